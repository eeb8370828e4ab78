/*
 * Receives clicks from the face grid, casts each GridItem to FaceAdapter.FaceItem and branches on
 * its type code, keeping a reference to the adapter it was built for.
 */
package com.renletra.widget.bar;

import com.renletra.widget.GridItem;
import com.renletra.widget.GridItemClickListener;

class FaceClickListener implements GridItemClickListener {
    final FaceAdapter adapter;

    FaceClickListener(FaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(GridItem item) {
        // An item that is not a FaceItem makes this cast throw ClassCastException.
        FaceAdapter.FaceItem vo = (FaceAdapter.FaceItem) item;
        switch (vo.getType()) {
            case FaceAdapter.FACE_ITEM_TYPE_FACE:
                break;
            case FaceAdapter.FACE_ITEM_TYPE_DELETE:
                break;
            default:
                break;
        }
    }
}
