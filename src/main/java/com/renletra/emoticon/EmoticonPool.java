/*
 * Loads the emoticon images bundled in an asset ZIP into memory, grouped by numeric group id,
 * behind a lazily created shared instance. Construction builds one empty group per id from the
 * static EmoticonIndex tables, then streams the archive and appends each image's bytes to the
 * group named in its entry name. Callers reach the loaded groups through getEmoticonMap. Load time
 * is logged, and an I/O failure is printed rather than thrown, leaving whatever groups were filled
 * so far.
 */
package com.renletra.emoticon;

import android.content.Context;

import com.renletra.album.EmoticonData;
import com.renletra.album.EmoticonIndex;
import com.renletra.album.ItemGroup;
import com.renletra.misc.ImageUtils;
import com.renletra.misc.Logger;
import com.renletra.misc.OrderedCache;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EmoticonPool {

    private static String archiveName = "emotion.zip";
    private OrderedCache<Integer, ItemGroup> emoticonMap;
    /**
     * Shared instance, created on the first getInstance call; the context passed later is ignored.
     */
    public static EmoticonPool instance;

    public static EmoticonPool getInstance(Context context) {
        if (instance == null) {
            instance = new EmoticonPool(context);
        }
        return instance;
    }

    /**
     * Runs the whole load synchronously, so the first getInstance call pays for reading and
     * decompressing the archive.
     */
    public EmoticonPool(Context context) {
        long t = System.currentTimeMillis();
        try {
            loadArchive(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.log("EmoPool", "time cost:" + (System.currentTimeMillis() - t));
    }

    /**
     * initIndex must run first: the loop below adds items to groups it assumes already exist in
     * the map. Calling this again rebuilds the map from scratch, dropping earlier items.
     */
    public void loadArchive(Context context) throws IOException {
        initIndex();
        // Try-with-resources closes the ZIP and the underlying asset stream even if reading fails
        // midway.
        try (ZipInputStream inputStream = new ZipInputStream(context.getAssets().open(archiveName))) {
            ZipEntry entry = inputStream.getNextEntry();
            while (entry != null) {
                // entry names have the form "<groupId>_<name>"
                String[] nameList = entry.getName().split("_");
                // Only names that split into exactly two parts are loaded: "3_smile.png" gives id
                // 3, while "3_a_b.png" (three parts) or a name without an underscore is skipped.
                if (nameList.length == 2) {
                    // ZipInputStream yields only the current entry's data until getNextEntry is
                    // called, so this reads one image.
                    byte[] fileBytes = ImageUtils.readAllBytes(inputStream);
                    int id = Integer.parseInt(nameList[0]);
                    EmoticonData emoticonData = new EmoticonData();
                    emoticonData.bytes = fileBytes;
                    // Items are appended in archive order, so a group's item order follows the
                    // order of entries in the ZIP.
                    emoticonMap.get(id).items.add(emoticonData);
                }
                entry = inputStream.getNextEntry();
            }
        }
    }

    /**
     * EmoticonIndex.ids, indices and names are parallel arrays read at the same position i; i is
     * also handed to ItemGroup as its second argument.
     */
    private void initIndex() {
        emoticonMap = new OrderedCache<>();
        for (int i = 0; i < EmoticonIndex.ids.length; i++) {
            int id = Integer.parseInt(EmoticonIndex.ids[i]);
            ItemGroup itemGroup = new ItemGroup(id, i);
            itemGroup.indices = EmoticonIndex.indices[i];
            itemGroup.name = EmoticonIndex.names[i];
            emoticonMap.put(id, itemGroup);
        }
    }

    public OrderedCache<Integer, ItemGroup> getEmoticonMap() {
        return emoticonMap;
    }
}
