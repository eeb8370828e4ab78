/*
 * Builds an inline emoticon image span from the shared EmoticonPool. The image name is read as a
 * numeric group id, the current item of that group is decoded to a bitmap, scaled by the screen
 * density times a fixed factor, and wrapped in a bottom-aligned ImageSpan.
 */
package com.renletra.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.style.ImageSpan;

import com.renletra.album.ItemGroup;
import com.renletra.emoticon.EmoticonPool;
import com.renletra.misc.BitmapUtils;
import com.renletra.misc.DisplayUtils;

public class EmoticonSpan extends LazySpan {

    private String imageName = "";
    private String unusedText = "";
    private String description = "";
    private boolean fitToScreen = false;
    /**
     * Multiplied by the display density: at density 3.0 the bitmap is scaled by 1.5, at density
     * 2.0 by 1.0, which skips scaling.
     */
    private float scale = 0.5f;

    public EmoticonSpan(boolean fts) {
        super(0);
        this.fitToScreen = fts;
    }

    /**
     * Any "gif" substring becomes "png"; a name like "12" is kept unchanged.
     */
    public void setImageName(String name) {
        if (name.indexOf("gif") != -1) {
            this.imageName = name.replace("gif", "png");
        } else {
            this.imageName = name;
        }
    }

    public void setDescription(String text) {
        this.description = text;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    @Override
    protected Object createSpan(Context context) {
        Bitmap imgFile = null;
        try {
            int index = Integer.parseInt(imageName);
            imgFile = BitmapFactory.decodeByteArray(((ItemGroup)EmoticonPool.getInstance(context).getEmoticonMap().get(index)).getCurrentItem().bytes, 0, ((ItemGroup)EmoticonPool.getInstance(context).getEmoticonMap().get(index)).getCurrentItem().bytes.length);
            if (imgFile == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        Bitmap bitmap = null;
        float density = DisplayUtils.getDensity() * scale;
        if (density != 1.0f) {
            bitmap = BitmapUtils.scale(imgFile, density);
        } else {
            bitmap = imgFile;
        }
        ImageSpan retVal = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BOTTOM);
        return retVal;
    }
}
