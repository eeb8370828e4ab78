/*
 * Handles clicks in the emotion grid by item type. A face is inserted at the caret as spannable
 * text, type 1 removes the last character and type 2 clears the input.
 */
package com.renletra.widget.bar;

import android.text.Editable;
import android.text.SpannableString;

import com.renletra.album.ItemGroup;
import com.renletra.session.SpanCache;
import com.renletra.widget.GridItem;
import com.renletra.widget.GridItemClickListener;

class ToolItemClickListener implements GridItemClickListener {
    final InputFootBar bar;

    ToolItemClickListener(InputFootBar bar) {
        this.bar = bar;
    }

    @Override
    public void onItemClick(GridItem item) {
        FaceAdapter.FaceItem faceItem = (FaceAdapter.FaceItem) item;

        switch (faceItem.getType()) {
            case 0: // face
                // The insert position is read from the selection start before the span is built.
                int index = bar.editText.getSelectionStart();
                Editable edit = bar.editText.getEditableText();
                bar.emotionPanel.getFaceText(faceItem);
                ItemGroup face = faceItem.getFace();

                SpanCache cache = bar.emotionManager.getCache();
                // The span is built from the face id and the bracketed name; a face named smile
                // becomes the text [smile]. When no span comes back, nothing is inserted.
                SpannableString span = cache.asSpannable(cache.getSpannable(String.valueOf(face.id), "[" + face.name + "]"));
                if (span != null) edit.insert(index, span);
                break;
            case 1: // back space
                bar.editText.deleteLastChar();
                break;
            case 2: // clean
                bar.editText.resetInput(false);
                break;
        }
    }
}
