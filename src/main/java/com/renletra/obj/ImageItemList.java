/*
 * Holds a titled image collection kept newest-first by modified time, with an optional size cap.
 * Only addItem keeps order, cap and count in step; setItems installs a list as given, unsorted.
 */
package com.renletra.obj;

import java.util.LinkedList;

public class ImageItemList {
	private String title;
	private String path;
	private LinkedList<ImageItem> items; // 所拥有的的图片
	private int count = 0; // 图片的个数
	/**
	 * -1, the default, means no cap; any value from 0 up limits the list after each addItem.
	 */
	private int maxSize = -1;

	public ImageItemList() {
		super();
	}

	public int getCount() {
		return count;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public LinkedList<ImageItem> getItems() {
		return items;
	}

	public void setItems(LinkedList<ImageItem> items) {
		this.items = items;
	}

	public void incrementCount() {
		count++;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void addItem(ImageItem item) {
		if (item == null) {
			return;
		}
		if (items == null) {
			items = new LinkedList<ImageItem>();
		}
		int size = items.size();
		if (size == 0) {
			items.add(item);
		} else if (items.getLast().getModifiedTime() < item.getModifiedTime()) {
			boolean hasAdd = false;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getModifiedTime() < item.getModifiedTime()) {
					hasAdd = true;
					items.add(i, item);
					break;
				}
			}
			if (!hasAdd) {
				items.addLast(item);
			}
		} else {
			items.addLast(item);
		}

		if (maxSize >= 0) {
			// The tail holds the oldest items, so with maxSize 3 the list [9,6,5,2] drops 2.
			while (items.size() > maxSize) {
				items.removeLast();
			}
		}

		count = items.size();
	}
}
