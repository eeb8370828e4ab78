/*
 * Delete button handler for one pending photo cell; it removes that item from the shared selection
 * store and redraws the adapter so the cells and the add placeholder update.
 */
package com.renletra.widget.bar;

import android.view.View;

import com.renletra.obj.ImageItem;

class ImageDeleteListener implements View.OnClickListener {
    final ImagePrepareBar.ImageViewHolder holder;
    final ImageItem item;

    ImageDeleteListener(ImagePrepareBar.ImageViewHolder holder, ImageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.owner.photoStore.deselectPending(item);
        holder.owner.adapter.notifyDataSetChanged();
    }
}
