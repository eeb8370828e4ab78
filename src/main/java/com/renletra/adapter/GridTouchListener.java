/*
 * Follows a drag that starts with a long press on a grid cell. While the page's dragging flag is
 * set, each move onto a new cell reports that cell and a point above it to the PagedGridMenu.
 * Release or cancel clears the flag and reports an empty selection. The drag state is shared
 * through the PageView with ItemLongClickListener, which sets dragging.
 */
package com.renletra.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.renletra.widget.bar.InputFootBar;

/**
 * SDK_FUNCTION窗口的视图的TouchListener
 */
class GridTouchListener implements View.OnTouchListener {
	final CCGridPagerAdapter.PageView pageView;
	final CCGridPagerAdapter pageAdapter;	

	GridTouchListener(CCGridPagerAdapter.PageView pageView, CCGridPagerAdapter pageAdapter) {
		this.pageView = pageView;
		this.pageAdapter = pageAdapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		//TOUCH_CANCEL状态
		case MotionEvent.ACTION_CANCEL:{
			// Cancel resets even when no drag is active, unlike ACTION_UP.
			pageView.dragging = false;
			//InputFootBar失活
			InputFootBar.setActive(false);
			//调用PagedMenu
			pageAdapter.menu.handleItemSelect(0, 0, 0, false);
			break;
		}
		//TOUCH_UP事件
		case MotionEvent.ACTION_UP: {
			if (pageView.dragging) {
				pageView.dragging = false;
				//InputFootBar失活
				InputFootBar.setActive(false);
				//调用PagedMenu
				pageAdapter.menu.handleItemSelect(0, 0, 0, false);
			}
			break;
		}
		//MOVE事件
		case MotionEvent.ACTION_MOVE: {
			//通过pointToPosition方法，获取到当前的Touch Position
			pageView.touchPosition = pageView.gridView.pointToPosition((int) event.getX(), (int) event.getY());
			
			//如果是dragging状态，并且touchPosition在[0, itemsPerPage-1)之间，并且touchPosition不等于longPressPosition
			if (pageView.dragging && pageView.touchPosition >= 0 && pageView.touchPosition < pageAdapter.itemsPerPage-1
					&& pageView.touchPosition != pageView.longPressPosition) {
				// touchPosition is -1 off any cell, so the >= 0 test skips gaps. The != test
				// reports each cell only once while the finger stays on it.
				pageView.longPressPosition = pageView.touchPosition;
				int[] location = new int[2];
				pageView.gridView.getChildAt(pageView.longPressPosition).getLocationInWindow(location);
				
				//如果是第一列，那么调用PagedMenu的handleItemSelect方法
				if(pageView.touchPosition % 7 == 0){
					pageAdapter.menu.handleItemSelect(pageView.touchPosition, location[0], location[1]
							- pageView.gridView.getChildAt(pageView.longPressPosition).getHeight() * 2, true);
				}else{
					pageAdapter.menu.handleItemSelect(pageView.touchPosition, location[0]
							- pageView.gridView.getChildAt(pageView.longPressPosition).getWidth() / 4, location[1]
							- pageView.gridView.getChildAt(pageView.longPressPosition).getHeight() * 2, true);
				}
				
			}
			break;
		}
		}
		// Returning false leaves the events to the GridView, so its own click and long-click
		// handling still runs.
		return false;			
	}
	

}
