/*
 * Builds the horizontal strip of photos waiting to be sent, backed by the shared ImageSelector
 * from AppManager. PhotoAdapter reads the pending map on every call and appends one placeholder
 * cell. ImageViewHolder binds each cell to an image, preferring the thumbnail file, and wires its
 * delete button. Thumbnail paths are recorded in thumbnailPaths so ThumbnailLoadListener can fall
 * back to the original file, and taps are handled by ImageItemClickListener through the
 * package-private fields.
 */
package com.renletra.widget.bar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renletra.AppResources;
import com.renletra.manager.AppManager;
import com.renletra.misc.Logger;
import com.renletra.obj.ImageItem;
import com.renletra.session.ImageSelector;
import com.renletra.widget.HorizontalListView;
import com.renletra.widget.PhotoChannelMenu;
import com.zallarix.lib.image.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.e_2;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Hashtable;

public class ImagePrepareBar {
    Activity activity;
    private View rootView;
    private HorizontalListView photoList;
    PhotoAdapter adapter;
    ImageSelector photoStore;

    /**
     * Maps an original image path to its thumbnail path; it is filled in bind and read when a
     * thumbnail load fails.
     */
    Hashtable<String, String> thumbnailPaths;
    e_2 imageLoader;

    static DisplayImageOptions displayOptions = null;
    private static ImageLoaderConfiguration loaderOptions = null;

    PhotoChannelMenu.OnPhotoPathListener photoCallback;

    public ImagePrepareBar(Context context, PhotoChannelMenu.OnPhotoPathListener photorpath) {
        // The context is cast to Activity, so it must be one; it is used to inflate views and to
        // open menus and previews.
        this.activity = (Activity) context;
        this.photoCallback = photorpath;

        rootView = View.inflate(activity, AppResources.Layout.sdk_photo_prepare_view, null);
        photoList = (HorizontalListView) rootView.findViewById(AppResources.Id.content);
        adapter = new PhotoAdapter();
        photoList.setAdapter(adapter);

        photoStore = AppManager.getInstance().getImageSelector();

        thumbnailPaths = new Hashtable<>();

        // The holder is initialised with the application before its loader field is read.
        ImageLoaderHolder.getInstance().init(activity.getApplication());
        imageLoader = ImageLoaderHolder.getInstance().imageLoader;

        photoList.setOnItemClickListener(new ImageItemClickListener(this));
    }

    public View getView2() {
        return rootView;
    }

    public int getPhotoCount() {
        return photoStore.getPendingCount();
    }

    /**
     * The adapter keeps no copy of the selection, so notifying it makes every cell re-read the
     * store.
     */
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    class PhotoAdapter extends BaseAdapter {
        private PhotoAdapter() {}

        @Override
        public int getCount() {
            // One extra cell holds the add placeholder while fewer than nine photos are pending; 3
            // pending give 4 cells, while 9 give 9 cells with no add cell.
            int count = photoStore.getPendingCount();
            if (count < 9) count++;
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Positions below the pending count map by index into the pending map, and the next
            // position returns the store's default item; with 2 pending, position 2 is the
            // placeholder.
            if (position + 1 <= photoStore.getPendingCount()) {
                return photoStore.getPendingMap().valueAt(position);
            }
            return photoStore.getDefaultItem();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view2, ViewGroup viewGroup) {
            ImageViewHolder holder;

            // Recycled rows keep their holder in the view tag, so inflation and view lookups
            // happen only for new rows.
            if (view2 != null) {
                holder = (ImageViewHolder) view2.getTag();
            } else {
                view2 = View.inflate(activity, AppResources.Layout.sdk_photo_prepare_item, null);
                holder = new ImageViewHolder(view2);
                view2.setTag(holder);
            }


            ImageItem imageItem = (ImageItem) getItem(i);
            holder.bind(imageItem);
            holder.bindDelete(imageItem, i);
            return view2;
        }
    }


    /**
     * 占位ImageItem 的 ID 为 "empty_id"，显示为添加图标。
     */
    class ImageViewHolder {
        /**
         * Reference to the outer bar, used by the delete and load listeners to reach the store,
         * adapter, loader and path map.
         */
        final ImagePrepareBar owner = ImagePrepareBar.this;
        ImageView photoView;
        private ImageView deleteView;

        public ImageViewHolder(View convertView) {
            photoView = (ImageView) convertView.findViewById(AppResources.Id.imageView_photo);
            deleteView = (ImageView) convertView.findViewById(AppResources.Id.imageView_delete);
        }

        public void bindDelete(ImageItem imageItem, int index) {
            deleteView.setOnClickListener(new ImageDeleteListener(this, imageItem));
        }

        public void bind(ImageItem imageItem) {
            if (imageItem != null) {
                String imagePath = imageItem.getImagePath();
                String thumbnailPath = imageItem.getThumbnailPath();
                Logger.d("test", "ImageGridAdapter, loadImage, image=" + imagePath + ", thum=" + thumbnailPath);

                boolean isDefaultItem = "empty_id".equals(imageItem.getImageId());
                // The placeholder shows no delete button.
                deleteView.setVisibility(isDefaultItem ? View.GONE : View.VISIBLE);
                // The background is cleared first because a recycled cell may still carry the add
                // icon.
                photoView.setBackgroundResource(0);

                if (isDefaultItem) {
                    // The bitmap is cleared so an image left over from a recycled cell does not
                    // cover the add icon background.
                    photoView.setImageBitmap(null);
                    photoView.setBackgroundResource(AppResources.Drawable2.sdk_add_icon);

                } else if (thumbnailPath == null || thumbnailPath.length() == 0) {
                    // With no thumbnail, the original file is passed as a file URI together with
                    // the fallback listener, which only logs.
                    imageLoader.a("file://" + imagePath, "", photoView, displayOptions, new FallbackLoadListener(this));

                } else {
                    // The pair is stored before the call so that a failed thumbnail load can find
                    // the original again.
                    thumbnailPaths.put(imagePath, thumbnailPath);
                    imageLoader.a("file://" + thumbnailPath, "", photoView, displayOptions, new ThumbnailLoadListener(this));
                }
            }
        }
    }

}
