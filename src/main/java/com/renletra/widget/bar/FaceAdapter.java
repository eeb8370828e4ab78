/*
 * Builds the emoticon picker grid. The constructor turns every entry of the shared EmoticonPool
 * map into a FaceItem and splits them into pages of 20 faces, each closed by a delete item. It
 * pads the last page with blank items and hands the whole list to setupPages. FaceViewHolder then
 * draws each item by its type code: face icons are decoded from bytes and drawn at double size,
 * while delete, send and blank items use fixed drawables. Clicks on the grid go to a
 * FaceClickListener that holds this adapter.
 */
package com.renletra.widget.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.renletra.AppResources;
import com.renletra.album.ItemGroup;
import com.renletra.emoticon.EmoticonPool;
import com.renletra.widget.GridItem;
import com.renletra.widget.GridItemHolder;
import com.renletra.widget.PagedGridMenu;

import java.util.ArrayList;

public class FaceAdapter extends PagedGridMenu {

	EmoticonPool faceManager;

    public FaceAdapter(Context context) {
        super(context);
        faceManager = EmoticonPool.getInstance(context);
        ArrayList<GridItem> faces = new ArrayList<GridItem>();
        int pages = 0;
        int itemIndex = 0;

        // every page holds 20 faces followed by a delete button
        for(int i=0; i<faceManager.getEmoticonMap().size(); i++) {

            // When 20 faces have filled the current page, a delete item closes it and the current
            // face starts the next page. With 45 emoticons, delete items go in after faces 20 and
            // 40, and the loop ends with itemIndex at 5.
            if(itemIndex == 20) {
				faces.add(new FaceItem(FACE_ITEM_TYPE_DELETE, null));
				pages++;
                itemIndex = 0;
                faces.add(new FaceItem(FACE_ITEM_TYPE_FACE, (ItemGroup) faceManager.getEmoticonMap().valueAt(i)));
                itemIndex++;
            } else {
                faces.add(new FaceItem(FACE_ITEM_TYPE_FACE, (ItemGroup) faceManager.getEmoticonMap().valueAt(i)));
                itemIndex++;
            }
        }
		// Pads the last page to 21 items: blanks fill positions itemIndex through 19 and the
		// delete item takes position 20. In the 45-emoticon case that adds 15 blanks and one
		// delete, giving 63 items, or three full pages. With no emoticons the page is 20 blanks
		// plus a delete; with exactly 20 only the delete is added.
		while(itemIndex < (20+1)) {
			if(itemIndex == (20)) {
				// delete button
				faces.add(new FaceItem(FACE_ITEM_TYPE_DELETE, null));
			} else {
				// blank item
				faces.add(new FaceItem(FACE_ITEM_TYPE_BLANK, null));
			}
			itemIndex++;
		}

        // 7 times 3 is the 21 items that each page was built with above.
        setupPages(7, 3, faces, 1);
        setOnItemClickListener(new FaceClickListener(this));
    }

    public static final int FACE_ITEM_TYPE_FACE = 0;
	public static final int FACE_ITEM_TYPE_DELETE = 1;
	public static final int FACE_ITEM_TYPE_SEND = 2;
	public static final int FACE_ITEM_TYPE_BLANK = 3;
    
	class FaceItem extends GridItem {
		ItemGroup face;
		private int type = FACE_ITEM_TYPE_FACE;
		
		public FaceItem(int type, ItemGroup face) {
			this.type = type;
			this.face = face;
		}
		
		public ItemGroup getFace() {
			return face;
		}
		
		public int getType() {
			return type;
		}
	}
	
	/**
	 * Only face items carry an ItemGroup; delete and blank items were created with a null face, so
	 * callers must check getType first.
	 */
	public String getFaceText(FaceItem item) {
		return item.face.name;
	}

	@Override
	public GridItemHolder createHolder(View view) {
		return new FaceViewHolder(view);
	}

    @Override
    public int getItemCount() {
        return AppResources.Layout.sdk_face_item;
    }

    class FaceViewHolder extends GridItemHolder {
		private ImageView image = null;
		
		public FaceViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(AppResources.Id.face);
		}
		
		@Override
		public void bind(GridItem item) {
			FaceItem faceItem = (FaceItem) item;
			switch (faceItem.getType()) {
				case FACE_ITEM_TYPE_FACE:
					// If decoding returns null, the view's image is left as it was; otherwise the
					// bitmap is copied at twice its width and height with filtering on.
					Bitmap face = BitmapFactory.decodeByteArray(faceItem.face.getIcon().bytes, 0, faceItem.face.getIcon().bytes.length);
					if (face != null) {
						Matrix matrix = new Matrix();
						matrix.postScale(2, 2);
						Bitmap bitmap = Bitmap.createBitmap(face, 0, 0, face.getWidth(), face.getHeight(), matrix, true);
						if (bitmap != null) {
							image.setImageBitmap(bitmap);
						}
					}
					
					break;
					
				case FACE_ITEM_TYPE_DELETE:
					image.setImageResource(AppResources.Drawable2.sdk_btn_del_face);
					break;
					
				case FACE_ITEM_TYPE_SEND:
					image.setImageResource(AppResources.Drawable2.sdk_send_face);
					break;
					
				case FACE_ITEM_TYPE_BLANK:
					image.setImageResource(AppResources.Drawable2.sdk_blank_face);
					break;
			}
		}

		
	}
}
