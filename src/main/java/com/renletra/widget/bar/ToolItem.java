/*
 * A grid cell for the tool panel that holds a label, an icon resource and a callback; clicking it
 * hands the item itself to the callback.
 */
package com.renletra.widget.bar;

import com.renletra.widget.GridItem;

public class ToolItem extends GridItem {
    private String text = null;
    private int iconRes = -1;
    private ToolAdapter.ToolCallback callback = null;

    /**
     * Set from the four-argument constructor and exposed only through isExclusive here; the
     * three-argument constructor leaves it false.
     */
    private boolean exclusive = false;

    public ToolItem(String text, int iconRes, ToolAdapter.ToolCallback callback, boolean exclusive) {
        this.text = text;
        this.iconRes = iconRes;
        this.callback = callback;
        this.exclusive = exclusive;
    }

    public ToolItem(String text, int iconRes, ToolAdapter.ToolCallback callback) {
        this.text = text;
        this.iconRes = iconRes;
        this.callback = callback;
        this.exclusive = false;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * With no callback, the click does nothing.
     */
    @Override
    public void onClick() {
        if (callback != null) callback.onToolClick(this);
    }
}
