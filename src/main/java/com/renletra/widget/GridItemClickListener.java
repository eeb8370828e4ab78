/*
 * Receives the grid item tapped on the current page of a PagedGridMenu.
 */
package com.renletra.widget;

public interface GridItemClickListener {
	public void onItemClick(GridItem item);
}
