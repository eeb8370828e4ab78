package com.renletra.widget;

import android.view.View;

public abstract class GridItemHolder {
    /**
     * The view is not kept here. Subclasses look up their own children.
     */
    public GridItemHolder(View view) {
    }

    /**
     * Template method of sub class to set contents on view holder.
     */
    public abstract void bind(GridItem item);
}
