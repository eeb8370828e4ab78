/*
 * Decodes a local image file off the main thread and shows it in an ImageView, or shows an error
 * message if decoding fails. doInBackground decodes the file, and on OutOfMemoryError clears the
 * activity's image loader memory cache and tries once more. onPostExecute either shows the bitmap,
 * hides the error text and binds the long-click handler through the activity, or sets the
 * read-failed message and shows the error text in place of the image.
 */
package com.renletra.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletra.AppResources.ResString;
import com.renletra.misc.BitmapUtils;
import com.renletra.misc.Logger;
import com.renletra.task.MyAsyncTask;

class PhotoLoadTask extends MyAsyncTask<Void, Bitmap, Bitmap> {
    final PhotoPreviewActivity activity;
    final String imagePath;
    final ImageView imageView;
    final String imageKey;
    final TextView errorText;

    PhotoLoadTask(PhotoPreviewActivity activity, String imagePath, ImageView imageView, String imageKey, TextView errorText) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.imageView = imageView;
        this.imageKey = imageKey;
        this.errorText = errorText;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            // Both attempts pass the same 2000 and 3000 arguments, so the retry differs only in
            // the memory freed by the cache clear.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(this.imagePath, 2000, 3000);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // release memory held by the image loader and retry once
            this.activity.imageLoader.clearMemoryCache();
            try {
                return BitmapUtils.decodeSampledBitmap(this.imagePath, 2000, 3000);
            } catch (OutOfMemoryError e2) {
                // A null result is the only failure signal that onPostExecute receives.
                return null;
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result != null) {
            // INVISIBLE, not GONE, so the hidden view keeps its layout space.
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageBitmap(result);
            // The long-click handler is bound only after a successful decode, so a failed image
            // gets no long-press action.
            this.activity.bindLongClick(this.imageView, this.imageKey, this.imagePath);
            this.errorText.setVisibility(View.INVISIBLE);
            Logger.debug("QiSH", "read picture " + this.imagePath + " onPostExecute set bitmap");
            return;
        }
        // Failure branch: the image view is hidden and the error text takes its place.
        Logger.error("QiSH", "read picture onPostExecute bitmap is NULL");
        this.errorText.setText(ResString.web_sdk_picture_read_failed);
        this.imageView.setVisibility(View.INVISIBLE);
        this.errorText.setVisibility(View.VISIBLE);
    }
}
