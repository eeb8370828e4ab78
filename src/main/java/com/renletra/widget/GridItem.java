package com.renletra.widget;

/**
 * Empty base type for grid items. Subclasses carry the data.
 */
public class GridItem {

	/**
	 * Called when the item is tapped. A plain item does nothing.
	 */
	public void onClick() {
	}
}
