package com.zallarix.lib.showlargeimage.showimage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallarix.lib.image.ImageLoaderHolder;
import com.zallarix.lib.util.ToastUtils;

import java.util.ArrayList;

/**
 * Browser of large images, opened by LargeImageLauncher: a pager of the images, one per page.
 * Until the first page has shown its image, the preview (showPreview) covers the pager. A tap
 * closes the browser; a long press opens the menu of the image shown, when the subclass has one.
 */
public abstract class ShowLargeImageActivity extends Activity {

    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_INDEX = "index";

    protected ImageView previewImageView;
    protected ViewPager viewPager;
    protected ScaleImageViewAlbumAdapter adapter;
    protected ArrayList<OnImageInfo> imageInfos;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageLoaderHolder.getInstance().init(getApplication());
        ToastUtils.init(this);

        imageInfos = (ArrayList<OnImageInfo>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        if (imageInfos == null) {
            imageInfos = new ArrayList<OnImageInfo>();
        }
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (index < 0 || index >= imageInfos.size()) {
            index = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewImageView = new ImageView(this);
        previewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(previewImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        showPreview(imageInfos.isEmpty() ? null : imageInfos.get(index));

        adapter = new ScaleImageViewAlbumAdapter(this, imageInfos);
        adapter.viewPager = viewPager;
        adapter.setOnReadyListener(new PreviewHideListener(this));
        adapter.setClickListener(new CloseClickListener(this));
        adapter.setLongClickListener(new MenuLongClickListener(this));
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
    }

    /**
     * Shows what is at hand for imageInfo (null when there are no images) in previewImageView.
     */
    protected abstract void showPreview(OnImageInfo imageInfo);

    protected abstract Bitmap getDefaultBitmap();

    protected abstract boolean isMenuEnabled();

    protected abstract String[] getMenuItems(OnImageInfo image);

    /**
     * view is the tapped row, a TextView holding the item's text.
     */
    protected abstract void onMenuItemClick(OnImageInfo image, AdapterView<?> parent, View view, int position, long id);

    final void showMenu() {
        if (!isMenuEnabled() || imageInfos.isEmpty()) {
            return;
        }
        OnImageInfo image = imageInfos.get(viewPager.getCurrentItem());
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getMenuItems(image)));
        list.setOnItemClickListener(new MenuItemClickListener(this, dialog, image));
        dialog.setContentView(list);
        dialog.show();
    }

    static final class PreviewHideListener implements ScaleImageViewAlbumAdapter.OnReadyListener {
        final ShowLargeImageActivity activity;

        PreviewHideListener(ShowLargeImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReady() {
            activity.previewImageView.setVisibility(View.GONE);
        }
    }

    static final class CloseClickListener implements View.OnClickListener {
        final ShowLargeImageActivity activity;

        CloseClickListener(ShowLargeImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    static final class MenuLongClickListener implements View.OnLongClickListener {
        final ShowLargeImageActivity activity;

        MenuLongClickListener(ShowLargeImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View v) {
            activity.showMenu();
            return true;
        }
    }

    static final class MenuItemClickListener implements AdapterView.OnItemClickListener {
        final ShowLargeImageActivity activity;
        final Dialog dialog;
        final OnImageInfo image;

        MenuItemClickListener(ShowLargeImageActivity activity, Dialog dialog, OnImageInfo image) {
            this.activity = activity;
            this.dialog = dialog;
            this.image = image;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dialog.dismiss();
            activity.onMenuItemClick(image, parent, view, position, id);
        }
    }
}
