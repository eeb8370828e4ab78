/*
 * Comparator for the result-mode album that sorts ImageItems newest first by negating the order of
 * their added dates.
 */
package com.renletra.activity;

import com.renletra.obj.ImageItem;

import java.util.Comparator;

class PhotoAlbumForResultDateComparator implements Comparator {

    final PhotoAlbumForResultFolderListener parent;

    PhotoAlbumForResultDateComparator(PhotoAlbumForResultFolderListener parent) {
        this.parent = parent;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate((ImageItem) o1, (ImageItem) o2);
    }

    public int compareByDate(ImageItem o1, ImageItem o2) {
        // For added dates 3 and 7, compareTo gives -1, which is negated to 1, so the date-7 item
        // sorts ahead.
        return -o1.getDateAdded().compareTo(o2.getDateAdded());
    }

}
