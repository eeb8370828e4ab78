/*
 * Holds the photo picker's selection state. The displayed list of items keeps per-item selected
 * flags, while two caches keyed by image path record the live selection and a saved copy.
 * snapshotSelection and restoreSelection copy between the live and saved caches, so a screen can
 * start editing from a snapshot and roll back later. syncSelection reapplies the live cache onto
 * the displayed list's flags. Changes to the live selection notify the registered grid adapter.
 */
package com.renletra.session;

import com.renletra.adapter.PhotoGridAdapter;
import com.renletra.misc.OrderedCache;
import com.renletra.obj.ImageItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageSelector {

    private String tag = "";
    /**
     * The list being shown; its flags are set by setSelectedItems, syncSelection and the select
     * methods.
     */
    private LinkedList<ImageItem> selectedItems = null;
    /**
     * Live selection, keyed by image path, so two items with the same path count once.
     */
    private OrderedCache<String, ImageItem> selectedCache = null;
    /**
     * Saved copy of the live selection; only deselectPending edits it directly.
     */
    private OrderedCache<String, ImageItem> pendingCache = null;
    private PhotoGridAdapter listener = null;
    /**
     * Placeholder with an empty path, zero time and the "empty_id" id.
     */
    private ImageItem defaultItem;

    public ImageSelector() {
        selectedItems = new LinkedList<>();
        selectedCache = new OrderedCache<>();
        pendingCache = new OrderedCache<>();
        initDefaultItem();
    }

    private void initDefaultItem() {
        defaultItem = new ImageItem();
        defaultItem.setImageId("empty_id");
        defaultItem.setImagePath("");
        defaultItem.setDateAdded("");
        defaultItem.setThumbnailPath("");
        defaultItem.setModifiedTime(0);
    }

    /**
     * The cast requires a LinkedList; any other List throws ClassCastException. All flags are
     * cleared, so call syncSelection afterwards to mark items already in the live cache.
     */
    public void setSelectedItems(List<ImageItem> items) {
        selectedItems = (LinkedList<ImageItem>) items;
        for (ImageItem item : selectedItems) {
            item.setSelected(false);
        }
    }

    /**
     * Copies, so later selection changes do not alter the snapshot.
     */
    public void snapshotSelection() {
        pendingCache = selectedCache.copy();
    }

    public void restoreSelection() {
        selectedCache = pendingCache.copy();
    }

    /**
     * Only sets flags to true; items not in the cache keep whatever flag they had.
     */
    public void syncSelection() {
        for (int i = 0; i < selectedItems.size(); i++) {
            ImageItem item = selectedItems.get(i);
            if (selectedCache.containsKey(item.getImagePath())) {
                item.setSelected(true);
            }
        }
    }

    public LinkedList<ImageItem> getSelectedItems() {
        return selectedItems;
    }

    public int getSelectedCount() {
        return selectedCache.size();
    }

    public int getPendingCount() {
        return pendingCache.size();
    }

    public OrderedCache<String, ImageItem> getSelectedMap() {
        return selectedCache;
    }

    public OrderedCache<String, ImageItem> getPendingMap() {
        return pendingCache;
    }

    /**
     * Paths are returned in the cache's index order.
     */
    public List<String> getPendingPaths() {
        List<String> pendingPaths = new ArrayList<>();
        for (int i = 0; i < pendingCache.size(); i++) {
            ImageItem item = pendingCache.valueAt(i);
            pendingPaths.add(item.getImagePath());
        }
        return pendingPaths;
    }

    /**
     * Adding an item whose path is already selected replaces the stored item.
     */
    public void selectItem(ImageItem item) {
        item.setSelected(true);
        selectedCache.put(item.getImagePath(), item);
        if (null != listener) {
            listener.notifyChanged();
        }
    }

    public void deselectItem(ImageItem item) {
        item.setSelected(false);
        selectedCache.remove(item.getImagePath());
        if (null != listener) {
            listener.notifyChanged();
        }
    }

    public void deselectPending(ImageItem item) {
        item.setSelected(false);
        pendingCache.remove(item.getImagePath());
        if (null != listener) {
            listener.notifyChanged();
        }
    }

    /**
     * Compares by identity, so an equal but distinct ImageItem is not found and gives -1.
     */
    public int indexOf(ImageItem item) {
        if (item == null || selectedItems == null) {
            return -1;
        }
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the placeholder if it is null.
     */
    public ImageItem getDefaultItem() {
        if (defaultItem == null) {
            initDefaultItem();
        }
        return defaultItem;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setListener(PhotoGridAdapter listener) {
        this.listener = listener;
    }

    /**
     * Empties both caches but leaves item flags and the displayed list unchanged.
     */
    public void clearAll() {
        selectedCache.clear();
        pendingCache.clear();
    }
}
