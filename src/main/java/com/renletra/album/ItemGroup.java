package com.renletra.album;

import java.util.ArrayList;
import java.util.List;

/**
 * One emoticon: its id, its place in EmoticonIndex, its frames in archive order, the ticks of each
 * frame and its name.
 */
public class ItemGroup {

    public int id;
    public int position;
    public List<EmoticonData> items = new ArrayList<EmoticonData>();
    public int[] indices;
    public String name;

    public ItemGroup(int id, int position) {
        this.id = id;
        this.position = position;
    }

    /**
     * The frame that stands for the emoticon in text: its first one, or null with no frames.
     */
    public EmoticonData getCurrentItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The frame shown in the emoticon grid.
     */
    public EmoticonData getIcon() {
        return getCurrentItem();
    }
}
