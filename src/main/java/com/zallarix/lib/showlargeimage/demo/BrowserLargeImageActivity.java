/*
 * Supplies ShowLargeImageActivity with what this viewer shows: a preview bitmap, a fallback image
 * and a two-entry menu (save to phone, report). The preview tries two memory-cache lookups in turn
 * and falls back to an asset image. That asset is loaded once, kept in a field and recycled in
 * onDestroy.
 */
package com.zallarix.lib.showlargeimage.demo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renletra.misc.BitmapUtils;
import com.renletra.misc.DisplayUtils;
import com.zallarix.lib.image.ImageLoaderHolder;
import com.zallarix.lib.showlargeimage.loader.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ShowLargeImageActivity;
import com.zallarix.lib.util.ToastUtils;

public class BrowserLargeImageActivity extends ShowLargeImageActivity {
	private Bitmap defaultBitmap;	

	private String[] menuItems = { "保存到手机", "举报" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void showPreview(final OnImageInfo imageInfo) {
		if(imageInfo == null) {
			previewImageView.setImageBitmap(getDefaultBitmap());
		} else {
			// normalizeUrl with type 1 returns the URL unchanged. The cache key joins it with the
			// current screen width and height, so only a bitmap cached under exactly that
			// screen-sized key is found.
			final String originalPath = ImageUtils.normalizeUrl(imageInfo.getOriginalImageUrl(),1);
			Bitmap bmp = null;
			if(bmp == null || bmp.isRecycled()) {
				bmp = ImageLoaderHolder.getInstance().getBitmap(ImageUtils.buildCacheKey(originalPath, true,
						DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight()));
			}
			// The second lookup uses the image's own cache key. It runs only when the key is
			// non-null and the first lookup gave nothing usable.
			if((bmp == null || bmp.isRecycled()) && imageInfo.getCacheUrlKey() != null) {
				bmp = ImageLoaderHolder.getInstance().getBitmap(imageInfo.getCacheUrlKey());
			}
			// A missing or recycled bitmap falls back to the asset placeholder rather than leaving
			// the preview empty.
			if(bmp == null || bmp.isRecycled()) {
				bmp = getDefaultBitmap();
			}
			previewImageView.setImageBitmap(bmp);
		}
	}
	
	@Override
	protected Bitmap getDefaultBitmap() {
		// Loaded lazily on first use and reused afterwards; onDestroy recycles it, so it must not
		// be handed out after the activity is destroyed.
		if(defaultBitmap == null) {
			defaultBitmap = BitmapUtils.loadAssetBitmap(this, "showlargeimg_resource_cannotdelete/default_img.png");
		}
		return defaultBitmap;
	}

	@Override
	protected boolean isMenuEnabled() {
		return true;
	}

	@Override
	protected String[] getMenuItems(OnImageInfo image) {
		return new String[] { "保存到手机", "举报" };
	}

	@Override
	protected void onMenuItemClick(OnImageInfo image, AdapterView<?> parent, View view, int position, long id) {
		// Entries are matched by their displayed text against menuItems, so the strings returned
		// by getMenuItems must stay identical to that array. The clicked view must be a TextView
		// or the cast throws ClassCastException.
		String itemText = ((TextView) view).getText().toString();
		if (itemText.equals(menuItems[0])) {
			// A null or empty path from saveImage counts as failure; otherwise the toast shows the
			// saved location.
			String path = BitmapUtils.saveImage(this, image);
			if (TextUtils.isEmpty(path)) {
				ToastUtils.show("保存失败");
			} else {
				ToastUtils.show("已成功保存到" + path);
			}			
		} else if (itemText.equals(menuItems[1])) { // 举报
			reportImage(image);
		}
	}

	private void reportImage(OnImageInfo image) {
	}

	@Override
	protected void onDestroy() {
		// The activity owns defaultBitmap and recycles it before the superclass tears down.
		if(defaultBitmap != null) {
			defaultBitmap.recycle();
		}
		super.onDestroy();
	}
	

}
