/*
 * Wraps a FolderListAdapter reference as a FolderLoader.LoadCallback and declares no callback
 * methods of its own.
 */
package com.renletra.adapter;

import com.renletra.misc.FolderLoader;

class FolderAdapterListener implements FolderLoader.LoadCallback {
	final FolderListAdapter adapter;

	FolderAdapterListener(FolderListAdapter adapter) {
		this.adapter = adapter;
	}
}
