package com.renletra.adapter;

import android.view.View;

/**
 * A tap on a folder row reports the row's position, kept in the row's tag.
 */
class FolderCoverClickListener implements View.OnClickListener {
	final FolderListAdapter adapter;

	FolderCoverClickListener(FolderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		if (position != null && adapter.selectListener != null) {
			adapter.selectListener.onIndexSelected(position);
		}
	}
}
