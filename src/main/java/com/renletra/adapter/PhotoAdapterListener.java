/*
 * Wraps a PhotoGridAdapter reference as a FolderLoader.LoadCallback and declares no callback
 * methods of its own.
 */
package com.renletra.adapter;

import com.renletra.misc.FolderLoader;

class PhotoAdapterListener implements FolderLoader.LoadCallback {
	final PhotoGridAdapter adapter;

	PhotoAdapterListener(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
}
