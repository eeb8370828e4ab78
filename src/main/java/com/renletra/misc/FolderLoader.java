package com.renletra.misc;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renletra.obj.ImageItem;
import com.renletra.obj.ImageItemList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from the media store, folder by folder, for the album screens. The
 * folder list starts with one holding every picture (path "-1"); each other folder has its bucket
 * id as path and its name as title.
 */
public class FolderLoader {

    /**
     * Marks a listener of a loader.
     */
    public interface LoadCallback {
    }

    static final String ALL_FOLDER_ID = "-1";
    static final String ALL_FOLDER_TITLE = "所有图片";

    private LinkedHashMap<String, ImageItemList> folders = null;

    /**
     * Empties the folders read before.
     */
    public void init() {
        folders = new LinkedHashMap<String, ImageItemList>();
    }

    /**
     * Newest pictures first in each folder. Rows without a file path are skipped. An unreadable
     * media store gives only the empty "-1" folder.
     */
    public List<ImageItemList> loadFolders(Context context) {
        init();
        ImageItemList all = new ImageItemList();
        all.setPath(ALL_FOLDER_ID);
        all.setTitle(ALL_FOLDER_TITLE);
        all.setItems(new java.util.LinkedList<ImageItem>());
        folders.put(ALL_FOLDER_ID, all);

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || path.length() == 0) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.setImageId(cursor.getString(0));
                item.setImagePath(path);
                item.setThumbnailPath("");
                item.setDateAdded(String.valueOf(cursor.getLong(4)));
                item.setModifiedTime(cursor.getLong(5));

                String bucketId = cursor.getString(2);
                ImageItemList folder = folders.get(bucketId);
                if (folder == null) {
                    folder = new ImageItemList();
                    folder.setPath(bucketId);
                    String title = cursor.getString(3);
                    folder.setTitle(title == null ? "" : title);
                    folder.setItems(new java.util.LinkedList<ImageItem>());
                    folders.put(bucketId, folder);
                }
                folder.addItem(item);
                all.addItem(item);
            }
        } catch (Exception e) {
            Logger.error("FolderLoader", "media store not readable: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<ImageItemList>(folders.values());
    }
}
