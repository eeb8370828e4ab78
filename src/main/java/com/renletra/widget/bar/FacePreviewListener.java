/*
 * Shows a floating preview of a face item when the emotion grid reports a selection. It fills the
 * bar's animated view and caption and moves the preview box to the offsets it is given.
 */
package com.renletra.widget.bar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renletra.album.ItemGroup;
import com.renletra.widget.GridItem;
import com.renletra.widget.GridItemSelectListener;

class FacePreviewListener implements GridItemSelectListener {
    final InputFootBar bar;

    FacePreviewListener(InputFootBar bar) {
        this.bar = bar;
    }

    @Override
    public void onItemSelected(GridItem item, int moveWidth, int moveHeight, boolean select) {
        FaceAdapter.FaceItem faceItem = (FaceAdapter.FaceItem) item;
        // Only type 0 items are previewed; other item types fall through with no change.
        switch (faceItem.getType()) {
            case 0: // face
                ItemGroup face = faceItem.getFace();

                bar.emotionView.setFrames(face.items, face.indices);
                PreviewDismissTask task = new PreviewDismissTask(this);

                bar.faceSignText.setText(face.name);
                // The new params copy the current ones, so width and height stay the same while
                // only the margins change.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) bar.facePreview
                        .getLayoutParams());
                // The top margin sits 20 px above the reported height; for example, moveWidth 100
                // and moveHeight 300 give a left margin of 100 and a top margin of 280.
                layoutParams.setMargins(moveWidth, moveHeight - 20, 0, 0);
                bar.facePreview.setLayoutParams(layoutParams);
                if (select) bar.facePreview.setVisibility(View.VISIBLE);
                else bar.facePreview.setVisibility(View.GONE);
                (new PreviewDelayThread(this, task)).start();
                break;
        }
    }
}
