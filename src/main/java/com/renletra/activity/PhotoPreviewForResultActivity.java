/*
 * Shows a swipeable full-screen preview of images and returns a cancel result when the user backs
 * out. onCreate picks the list from the "type" extra: a copy of the shared ImageSelector's
 * selected map (1), a copy of its pending map (2), or items built from a "urls" string list (3).
 * The pager then opens at the "index" extra. PreviewPagerAdapter inflates each page and
 * loadPageImage fills it through the image loader. showPreview and showGifPreview choose between
 * the zoomable PhotoView, a background decode task, and a WebView page that renders the file.
 */
package com.renletra.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.image.ImageLoaderHolder;
import com.renletra.R;
import com.renletra.manager.AppManager;
import com.renletra.misc.BitmapUtils;
import com.renletra.misc.DisplayUtils;
import com.renletra.misc.OrderedCache;
import com.renletra.misc.ZoomOutPageTransformer;
import com.renletra.obj.ImageItem;
import com.renletra.task.MyAsyncTask;
import com.renletra.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 图片预览器
 */

public class PhotoPreviewForResultActivity extends BaseActivity {

    private static final String TAG = PhotoPreviewForResultActivity.class.getSimpleName();

    private static DisplayImageOptions displayOptions = null;

    private AppManager manager = null;
    /**
     * Shared image-selection state from AppManager; types 1 and 2 take their items from it.
     */
    com.renletra.session.ImageSelector session = null;
    /**
     * Preview list addressed by position through valueAt; its size gives both the page count and
     * the total shown on screen.
     */
    com.renletra.misc.OrderedCache<String, ImageItem> items = null;

    /**
     * Set only in onCreate from the "index" extra; it picks the first page and, for type 1, the
     * starting select icon.
     */
    private int currentIndex = 0; // 当前位置
    e_2 imageLoader = null;

    /**
     * Item source code: 1 selected, 2 pending, 3 URL list; onCreate overwrites this default with
     * the "type" extra, which itself defaults to 1.
     */
    int type = 3;

    private View positionLayout = null;
    private ImageView animationView = null;
    TextView positionText = null;

    ViewPager pager = null;
    private RelativeLayout rootLayout = null;
    private RelativeLayout selectedLayout = null;
    private ImageView selectedBox = null;
    private Button sendButton = null;
    /**
     * Holds the PhotoView of whichever page loadPageImage handled last, which need not be the
     * visible page because neighbouring pages are loaded too.
     */
    private PhotoView photoView = null;
    /**
     * Pages currently attached to the pager: added in instantiateItem, removed in destroyItem.
     */
    private HashSet<ViewGroup> pageViews = new HashSet<ViewGroup>();
    private HashMap<String, Object> extras = new HashMap<String, Object>();

    /**
     * A single instance shared by every large-image WebView that showWebPreview sets up.
     */
    private View.OnTouchListener touchListener = new ResultTouchListener(this);

    /**
     * Items must be chosen before initialize runs, because initialize sizes the pager and the
     * on-screen total from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sdk_activity_photo_preview);

        manager = AppManager.getInstance(this);
        session = manager.getImageSelector();

        type = getIntent().getIntExtra("type", 1);
        /**
         * 获取传递过来的值
         */
        switch (type) {
            case 1:
                items = session.getSelectedMap().copy();
                break;
            case 2:
                items = session.getPendingMap().copy();
                break;

            case 3:
                ArrayList<String> urlList = getIntent().getStringArrayListExtra("urls");
                // A missing "urls" extra leaves this cache empty, which gives a pager with zero
                // pages.
                items = new OrderedCache<String, ImageItem>();
                if (urlList != null) {
                    ImageItem item = null;
                    for (int i = 0; i < urlList.size(); i++) {
                        String url = urlList.get(i);
                        item = new ImageItem();
                        // For a URL list the URL serves as both id and path; the other fields get
                        // empty or zero values.
                        item.setImageId(url);
                        item.setImagePath(url);
                        item.setDateAdded("");
                        item.setThumbnailPath("");
                        item.setModifiedTime(0);
                        // The list position is appended to each key, so a URL listed twice, e.g.
                        // "a.jpg" at positions 0 and 2, becomes keys "a.jpg0" and "a.jpg2" and
                        // keeps both pages instead of the second replacing the first.
                        items.put(url + i, item);
                    }
                }
                break;
            default:
                break;
        }

        currentIndex = getIntent().getIntExtra("index", 0);
        // 初始化视图
        initialize();

        // 拦截交互行为
        interceptMenu();
    }

    @Override
    protected boolean interceptBack() {
        // The result is set before exitActivity so the caller receives a cancel when the user
        // backs out.
        setResult(RESULT_CANCELED);
        exitActivity();
        return super.interceptBack();
    }

    /**
     * 初始化视图
     */
    private void initialize() {
        // Binds views and builds the pager; relies on items and currentIndex already being set by
        // onCreate.
        positionLayout = findViewById(R.id.position_layout);
        animationView = (ImageView) findViewById(R.id.animation);
        positionText = (TextView) findViewById(R.id.position);

        rootLayout = (RelativeLayout) findViewById(R.id.layout_photo_preview_root);
        selectedLayout = (RelativeLayout) findViewById(R.id.rl_selected);
        selectedBox = (ImageView) findViewById(R.id.box_selected);
        sendButton = (Button) findViewById(R.id.btn_send);

        ((TextView) findViewById(R.id.sum)).setText(String.valueOf(items.size()));

        // init runs before the imageLoader field is read; loadPageImage then uses that field for
        // every page.
        ImageLoaderHolder.getInstance().init(getApplication());
        imageLoader = ImageLoaderHolder.getInstance().imageLoader;

        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter goes in before setCurrentItem, since ViewPager ignores setCurrentItem when
        // it has no adapter.
        pager.setAdapter(new PreviewPagerAdapter());
        pager.setCurrentItem(currentIndex);

        // Keeps one page on each side of the current one, so at most three pages are instantiated
        // and loaded at a time.
        pager.setOffscreenPageLimit(1);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setPadding(0, DisplayUtils.dipToPx(25.0F, this), 0, 0);

        // Only type 1 items come from the selection, so only then is the select bar shown, with
        // its icon taken from the starting item's isSelected flag.
        if (type == 1) {
            rootLayout.setVisibility(View.VISIBLE);
            updateSelectIcon(items.valueAt(currentIndex).isSelected());
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 交互事件注册
     */
    private void interceptMenu() {

        // Needs pager, selectedLayout and sendButton, which initialize binds, so it must run after
        // initialize.
        pager.setOnPageChangeListener(new PageSelectedListener(this));
        selectedLayout.setOnClickListener(new SelectClickListener2(this));
        sendButton.setOnClickListener(new ConfirmClickListener(this));
    }

    void updateSelectIcon(boolean selected) {
        selectedBox.setImageResource(selected ? R.drawable.sdk_photo_selected : R.drawable.sdk_photo_unselect);
    }

    /**
     * 加载预览图
     *
     * @param position    当前位置
     * @param view        加载网格项视图
     * @param needLoading 是否需要加载图片
     */
    private void loadPageImage(int position, View view, boolean needLoading) {
        // Looks up every child by id inside the given page, so the same method serves fresh pages
        // and reloads from setPrimaryItem. Both WebViews start hidden, so a reloaded page shows
        // the PhotoView until a preview path makes one of them visible.
        photoView = (PhotoView) view.findViewById(R.id.image);
        photoView.setOnViewTapListener(new PhotoTapListener(this));

        WebView gifView = (WebView) view.findViewById(R.id.gif);
        gifView.setBackgroundColor(getResources().getColor(R.color.sdk_transparent));
        gifView.setVisibility(View.INVISIBLE);


        WebView largeView = (WebView) view.findViewById(R.id.large);
        largeView.setBackgroundColor(getResources().getColor(R.color.sdk_transparent));
        largeView.setVisibility(View.INVISIBLE);
        largeView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        TextView waitText = (TextView) view.findViewById(R.id.wait);
        TextView errorText = (TextView) view.findViewById(R.id.error);

        // Hands the item path, the PhotoView and a ResultLoadingListener carrying the error text
        // and both WebViews to imageLoader.a.
        imageLoader.a(items.valueAt(position).getImagePath(), "", photoView, displayOptions, new ResultLoadingListener(this, errorText,
                gifView, largeView));
    }

    /**
     * 加载图片
     */
    final void showPreview(ImageView photoView, final WebView gifView, final WebView webView, TextView errorText, final String url,
                                 final String path) {

        // Files that BitmapUtils.isLargeImage flags go to the WebView page; all others go to a
        // ResultLoadTask on MyAsyncTask's shared thread pool, so decoding stays off the UI thread.
        if (BitmapUtils.isLargeImage(path)) {
            showWebPreview(photoView, webView, url, path);
        } else {
            ResultLoadTask task = new ResultLoadTask(this, path, photoView, url, errorText);
            task.executeOnExecutor(MyAsyncTask.threadPoolExecutor, new Void[0]);
        }
    }

    /**
     * Uses the gif WebView only when the image fits the screen, and otherwise falls back to
     * showWebPreview. Usable width is the screen width minus both gif margins. Example: a 400x300
     * image with webWidth 1000 and screen height 1920 scales to 1000*300/400 = 750; since 400 <
     * 1000, 300 < 1920 and 750 < 1920, it takes the gif path.
     */
    final void showGifPreview(ImageView photoView, final WebView gifView, final WebView webView, TextView errorText, final String url,
                                 final String path) {
        errorText.setVisibility(View.INVISIBLE);

        // 优先gif形式,且gif只在小图下展示
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Fills only outWidth and outHeight from the file header, without allocating pixel memory.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);

        int width = bounds.outWidth;
        int height = bounds.outHeight;
        int webWidth = DisplayUtils.getScreenWidth() - getResources().getDimensionPixelOffset(
                R.dimen.sdk_normal_gif_webview_margin_left)
                - getResources().getDimensionPixelOffset(R.dimen.sdk_normal_gif_webview_margin_right);
        int webHeight = BitmapUtils.getScreenHeight(this);
        int webHeight2 = webWidth * height / width;
        if (width < webWidth && height < webHeight && webHeight2 < webHeight) {
            gifView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            // The long-click handler goes on the WebView's parent rather than on the WebView
            // itself.
            setSaveOnLongClick((View) gifView.getParent(), url, path);
            gifView.getSettings().setJavaScriptEnabled(true);
            gifView.getSettings().setUseWideViewPort(true);
            gifView.getSettings().setLoadWithOverviewMode(true);
            gifView.getSettings().setBuiltInZoomControls(false);
            gifView.getSettings().setDisplayZoomControls(false);
            gifView.getSettings().setSupportZoom(false);
            gifView.setVerticalScrollBarEnabled(false);
            gifView.setHorizontalScrollBarEnabled(false);
            // Builds a file URL from the absolute path, rewriting a /mnt/sdcard/ segment to
            // /sdcard/; the script embeds the same string as imgUrl.
            String imageUrl = "file://" + new File(path).getAbsolutePath().replace("/mnt/sdcard/", "/sdcard/");
            // The page loads the image through a script Image object, places it in a full-height
            // img and sizes the transparent hiddenBar, here fixed at 30 px wide with no offset. A
            // click on the body calls Android.toggleOverlayDisplay, a name the page expects the
            // WebView to expose.
            String html = "<html>\n<head>\n" + "     <style>\n"
                    + "          html,body{background:transparent;margin:0;padding:0;}"
                    + "          *{-webkit-tap-highlight-color:rgba(0, 0, 0, 0);}\n" + "     </style>\n"
                    + "     <script type=\"text/javascript\">\n" + "     var imgUrl = \"" + imageUrl + "\"" + ";" + "     var objImage = new Image();\n"
                    + "     var realWidth = 0;\n" + "     var realHeight = 0;\n" + "\n" + "     function onLoad() {\n" + "          objImage.onload = function() {\n"
                    + "               realWidth = objImage.width;\n" + "               realHeight = objImage.height;\n" + "\n"
                    + "               document.gagImg.src = imgUrl;\n" + "               onResize();\n" + "          }\n"
                    + "          objImage.src = imgUrl;\n" + "     }\n" + "\n" + "     function onResize() {\n" + "          var scale = 1;\n"
                    + "          var newWidth = document.gagImg.width;\n" + "          var newHeight = document.gagImg.height;\n"
                    + "          if (realHeight > newHeight) {\n" + "               scale = realHeight / newHeight;\n" + "          } else {\n"
                    + "               scale = newHeight / realHeight;\n" + "          }\n" + "\n" + "          hiddenHeight = Math.ceil(30 * 1);\n"
                    + "          document.getElementById('hiddenBar').style.width = hiddenHeight + \"px\";\n"
                    + "          document.getElementById('hiddenBar').style.marginTop = 0 + \"px\";\n" + "     }\n" + "     </script>\n" + "</head>\n"
                    + "<body onload=\"onLoad()\" onresize=\"onResize()\" onclick=\"Android.toggleOverlayDisplay();\">\n"
                    + "     <table style=\"width: 100%;height:100%;\">\n" + "          <tr style=\"height: 100%;\">\n"
                    + "               <td valign=\"middle\" align=\"center\" style=\"height: 100%;\">\n"
                    + "                    <div style=\"display:block\">\n"
                    + "                         <img name=\"gagImg\" src=\"\" height=\"100%\" style=\"\" />\n" + "                    </div>\n"
                    + "                    <div id=\"hiddenBar\" style=\"position:absolute; height: 100%; background: transparent;\"></div>\n"
                    + "               </td>\n" + "          </tr>\n" + "     </table>\n" + "</body>\n" + "</html>";
            // The asset base URL gives the page a file origin; the image itself comes from the
            // absolute file URL built above.
            gifView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
            gifView.setTag(new Object());
        } else {
            showWebPreview(photoView, webView, url, path);
        }
    }

    /**
     * Renders the file in the large-image WebView with pinch zoom on and the on-screen zoom
     * buttons hidden, and removes the PhotoView from layout. Reached for images isLargeImage flags
     * and for images too big for the gif view.
     */
    private void showWebPreview(ImageView photoView, final WebView webView, final String url, String path) {
        webView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        setSaveOnLongClick(webView, url, path);
        webView.setOnTouchListener(touchListener);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        final String imageUrl = "file://" + new File(path).getAbsolutePath().replace("/mnt/sdcard/", "/sdcard/");
        // Same page as the gif version except that hiddenBar scales with the image. scale is the
        // larger of real/shown height and its inverse, so a 3000 px image shown at 1500 px gives
        // scale 2: a bar 60 px wide, shifted up by 60 px.
        final String html = "<html>\n<head>\n" + "     <style>\n"
                + "          html,body{background:transparent;margin:0;padding:0;}          *{-webkit-tap-highlight-color:rgba(0, 0, 0, 0);}\n"
                + "     </style>\n" + "     <script type=\"text/javascript\">\n" + "     var imgUrl = \"" + imageUrl + "\"" + ";"
                + "     var objImage = new Image();\n" + "     var realWidth = 0;\n" + "     var realHeight = 0;\n" + "\n" + "     function onLoad() {\n"
                + "          objImage.onload = function() {\n" + "               realWidth = objImage.width;\n" + "               realHeight = objImage.height;\n"
                + "\n" + "               document.gagImg.src = imgUrl;\n" + "               onResize();\n" + "          }\n"
                + "          objImage.src = imgUrl;\n" + "     }\n" + "\n" + "     function onResize() {\n" + "          var scale = 1;\n"
                + "          var newWidth = document.gagImg.width;\n" + "          var newHeight = document.gagImg.height;\n"
                + "          if (realHeight > newHeight) {\n" + "               scale = realHeight / newHeight;\n" + "          } else {\n"
                + "               scale = newHeight / realHeight;\n" + "          }\n" + "\n" + "          hiddenHeight = Math.ceil(30 * scale);\n"
                + "          document.getElementById('hiddenBar').style.width = hiddenHeight + \"px\";\n"
                + "          document.getElementById('hiddenBar').style.marginTop = -hiddenHeight + \"px\";\n" + "     }\n" + "     </script>\n"
                + "</head>\n" + "<body onload=\"onLoad()\" onresize=\"onResize()\" onclick=\"Android.toggleOverlayDisplay();\">\n"
                + "     <table style=\"width: 100%;height:100%;\">\n" + "          <tr style=\"height: 100%;\">\n"
                + "               <td valign=\"middle\" align=\"center\" style=\"height: 100%;\">\n" + "                    <div style=\"display:block\">\n"
                + "                         <img name=\"gagImg\" src=\"\" height=\"100%\" style=\"\" />\n" + "                    </div>\n"
                + "                    <div id=\"hiddenBar\" style=\"position:absolute; height: 100%; background: transparent;\"></div>\n"
                + "               </td>\n" + "          </tr>\n" + "     </table>\n" + "</body>\n" + "</html>";
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        webView.setTag(new Object());
    }

    /**
     * Binds an ImageLongClickListener to the file path; showGifPreview passes the WebView's parent
     * here and showWebPreview passes the WebView itself.
     */
    void setSaveOnLongClick(final View target, final String url, final String path) {
        target.setOnLongClickListener(new ImageLongClickListener(this, path));

    }




    /**
     * 预览列表适配器
     */
    class PreviewPagerAdapter extends PagerAdapter {

        /**
         * The outer activity, held as a package-visible field of the adapter.
         */
        final PhotoPreviewForResultActivity activity = PhotoPreviewForResultActivity.this;

        /**
         * 布局填充器
         */
        private LayoutInflater inflater = null;

        private PreviewPagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key object, so a view matches
            // only its own key.
            return view.equals(obj);
        }

        /**
         * Inflates the page without attaching it and fills it through loadPageImage before it
         * joins the pager. It is then added at child index 0; ViewPager lays pages out by
         * position, not by child order.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.sdk_galleryactivity_item, container, false);
            loadPageImage(position, view, true);
            ((ViewPager) container).addView(view, 0);
            pageViews.add((ViewGroup) view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Only ViewGroup keys are handled: the page leaves the pager and pageViews, then
            // BitmapUtils.recycleViews runs on it with true.
            if (obj instanceof ViewGroup) {
                container.removeView((View) obj);
                pageViews.remove(obj);
                BitmapUtils.recycleViews((ViewGroup) obj, true);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object obj) {
            super.setPrimaryItem(container, position, obj);
            View view = (View) obj;
            if (view != null) {
                // ViewPager calls this each time it settles its primary page, so every call
                // re-tags the page "current_page" and installs a new FinishClickListener built on
                // this adapter.
                view.setTag("current_page");

                view.setOnClickListener(new FinishClickListener(this));

                // 图片尚未显示时重新加载
                if (((ImageView) view.findViewById(R.id.image)).getDrawable() == null) {
                    // needLoading is false here; while the PhotoView stays empty, each later call
                    // repeats this reload.
                    loadPageImage(position, view, false);
                }
            }
        }
    }
}
