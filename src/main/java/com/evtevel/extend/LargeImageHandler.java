/*
 * Handles messages from page JavaScript through the WVJB bridge. A JSON object whose "func"
 * matches the tested value opens a full-screen viewer over a list of image URLs and is answered at
 * once by echoing the request. Every other message is stored with a numeric id in
 * FriendsWebViewClient.callbacks and sent to the native engine with a type code, and the engine
 * answers later using that id. The id counter and the callback map are static state shared with
 * FriendsWebViewClient.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.lib.image.ImageLoaderHolder;
import com.renletra.misc.WVJBWebViewClient;
import com.zallarix.lib.showlargeimage.demo.BrowserLargeImageActivity;
import com.zallarix.lib.showlargeimage.loader.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.LargeImageLauncher;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.renletra.misc.DisplayUtils;

import java.util.ArrayList;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LargeImageHandler implements WVJBWebViewClient.WVJBHandler {
    /**
     * Reused across requests: it is cleared instead of reallocated, so the list passed to the
     * launcher is refilled by each call.
     */
    private ArrayList<OnImageInfo> imageInfos;

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
        Cocos2dxHelper.LogToEngine("js to android: " + data.toString());

        boolean show_image = false;
        JSONObject json = null;
        if (data instanceof JSONObject) {
            json = (JSONObject) data;
            if (json.has("func")) {
                String func = "";
                try {
                    func = json.getString("func");
                    if (func.equals("")) {
                        // The flag is set before "data" is parsed, so if a JSONException follows,
                        // the request still counts as handled: it is echoed back and not forwarded
                        // to the engine.
                        show_image = true;
                        // Expected shape: {"func": ..., "data": {"now": index of the image to
                        // open, "imgs": [url strings]}}.
                        JSONObject dJson = json.getJSONObject("data");
                        int now = dJson.getInt("now");
                        JSONArray imgsArray = dJson.getJSONArray("imgs");
                        String[] imgs = new String[imgsArray.length()];
                        for (int i = 0; i < imgsArray.length(); i++) {
                            imgs[i] = (String) imgsArray.get(i);
                        }

                        showLargeImages(imgs, null, now);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Cocos2dxHelper.LogToEngine("Exception-->js to android: " + e.getMessage());
                }

                // Only the image request is answered here; any other goes on to the engine, which answers it.
                if (show_image) {
                    jsCallback.callback(json);
                }
            }
        }

        // This path also covers a JSONObject without a "func" key, which is forwarded with type
        // code 2.
        if(!show_image){
            if (FriendsWebViewClient.callbacks != null) {
                // The callback is stored under the current id before the engine is told, so an
                // answer from the engine can find it.
                FriendsWebViewClient.callbacks.put(FriendsWebViewClient.nextCallbackId, jsCallback);

                // Type codes sent to the engine: 0 for Integer, 1 for String, 2 for a JSON object
                // or array. Any other type is stored under an id but not sent.
                if (data instanceof Integer) {
                    Cocos2dxHelper.nativeJsSendDataToPython(FriendsWebViewClient.nextCallbackId, 0, data.toString());
                }
                else if (data instanceof String) {
                    Cocos2dxHelper.nativeJsSendDataToPython(FriendsWebViewClient.nextCallbackId, 1, data.toString());
                }
                else if (data instanceof JSONObject) {
                    Cocos2dxHelper.nativeJsSendDataToPython(FriendsWebViewClient.nextCallbackId, 2, data.toString());
                }
                else if (data instanceof JSONArray) {
                    Cocos2dxHelper.nativeJsSendDataToPython(FriendsWebViewClient.nextCallbackId, 2, data.toString());
                }

                FriendsWebViewClient.nextCallbackId += 1;
                // Ids count up and restart at 0 once the counter reaches Integer.MAX_VALUE, so the
                // increment never overflows into negative ids.
                if (FriendsWebViewClient.nextCallbackId >= Integer.MAX_VALUE)
                    FriendsWebViewClient.nextCallbackId = 0;
            } else {
                // With no callback map, the JavaScript callback is never answered.
                Cocos2dxHelper.LogToEngine("Error：FriendsWebViewClient-->request s_callbacks is null!");
            }
        }
    }

    /**
     * Builds an ImageInfo for each non-empty URL and launches the viewer at imgViewIndex. That
     * index and each objId refer to positions in the original array, so empty entries do not shift
     * them. For example, ["a", "", "c"] with index 2 yields infos with objIds 0 and 2, and only
     * "c" gets the cache step.
     */
    private void showLargeImages(String[] imgs, View strecthImageView, int imgViewIndex){
        if (imageInfos == null) {
            imageInfos = new ArrayList<OnImageInfo>();
        } else {
            imageInfos.clear();
        }
        String url = null;
        String smallurl = null;

        ImageInfo info = null;

        // The thumbnail cache key is built for an 80x80 dp size, converted to pixels.
        int width = DisplayUtils.dipToPx(80.0f);
        int height = DisplayUtils.dipToPx(80.0f);

        for ( int pos=0; pos<imgs.length; ++pos) {
            url = imgs[pos];
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            info = new ImageInfo();
            smallurl = url;
            info.smallUrl = smallurl;
            info.url = url;
            info.objId = pos;
            imageInfos.add(info);

            // 构造出小图的loader key
            String sUrl = ImageUtils.normalizeUrl(url, 0);
            sUrl = ImageUtils.buildCacheKey(sUrl, false, width, height);
            info.cacheUrl = sUrl;
            // Only the image shown first gets a cached thumbnail. When it is missing and a view is
            // given, the view's bitmap is stored under that key if it is still usable.
            if (imgViewIndex == pos){
                // 尝试通过 loader key 找到缓存图片
                Bitmap cache = ImageLoaderHolder.getInstance().getBitmap(sUrl);
                if (cache == null) {
                    // 找不到，就从ImageView中尝试得到位图并放入缓存
                    if (strecthImageView != null) {
                        Drawable d = ((ImageView) strecthImageView).getDrawable();
                        if (d != null && d instanceof BitmapDrawable) {
                            cache = ((BitmapDrawable)d).getBitmap();
                        }

                        if (cache != null && !cache.isRecycled()) {
                            ImageLoaderHolder.getInstance().putBitmap(sUrl, cache);
                        }
                    }
                }
            }

        }
        LargeImageLauncher.launch(Cocos2dxHelper.getActivity(), BrowserLargeImageActivity.class, imageInfos, imgViewIndex);
    }
}
