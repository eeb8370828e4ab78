/*
 * Handles tool grid clicks by logging the clicked ToolItem's text and then calling that item's own
 * onClick, so each tool carries its own behavior.
 */
package com.renletra.widget.bar;

import com.renletra.misc.Logger;
import com.renletra.widget.GridItem;
import com.renletra.widget.GridItemClickListener;

class ToolClickListener implements GridItemClickListener {
	final ToolAdapter adapter;
	
	ToolClickListener(ToolAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(GridItem item) {
        ToolItem vo = (ToolItem) item;
		Logger.log("tool " + vo.getText());
		vo.onClick();
	}

}
