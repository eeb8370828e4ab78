/*
 * Sorts ImageItems newest first by negating the natural order of their added dates.
 */
package com.renletra.activity;

import com.renletra.obj.ImageItem;

import java.util.Comparator;

class PhotoAlbumDateComparator implements Comparator {

    final PhotoAlbumFolderListener parent;

    PhotoAlbumDateComparator(PhotoAlbumFolderListener parent) {
        this.parent = parent;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate((ImageItem) o1, (ImageItem) o2);
    }

    public int compareByDate(ImageItem o1, ImageItem o2) {
        // Dates 5 and 9 compare as -1, negated to 1, so the item added later comes first.
        return -o1.getDateAdded().compareTo(o2.getDateAdded());
    }

}
