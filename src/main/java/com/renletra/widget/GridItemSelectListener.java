/*
 * Receives a selected grid item together with top and left values and a delete flag.
 */
package com.renletra.widget;

public interface GridItemSelectListener {
	public void onItemSelected(GridItem item, int top, int left, boolean isDel);
}
