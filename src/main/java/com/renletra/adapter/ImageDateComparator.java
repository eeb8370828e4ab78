/*
 * Orders images newest first by negating the comparison of their added dates. Every item must have
 * a non-null date, since compareTo is called on it.
 */
package com.renletra.adapter;

import com.renletra.obj.ImageItem;

import java.util.Comparator;

class ImageDateComparator implements Comparator {
	final FolderListAdapter adapter;

	ImageDateComparator(FolderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByDate((ImageItem) arg0, (ImageItem) arg1);
	}

	public int compareByDate(ImageItem left, ImageItem right) {
		return -(left.getDateAdded().compareTo(right.getDateAdded()));
	}
}
