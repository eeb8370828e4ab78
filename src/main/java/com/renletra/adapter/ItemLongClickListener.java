/*
 * Starts a drag on long press. It sets the page's dragging flag and longPressPosition, activates
 * InputFootBar, and reports the pressed cell with a point above it to the PagedGridMenu.
 * GridTouchListener then follows the finger.
 */
package com.renletra.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.renletra.widget.bar.InputFootBar;

/**
 * SDK_FUNCTIONS的Item LongClick监听器
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CCGridPagerAdapter.PageView pageView;
	final CCGridPagerAdapter pageAdapter;   //pageAdapted包含PagedMenu对象

	ItemLongClickListener(CCGridPagerAdapter.PageView pageView, CCGridPagerAdapter pageAdapter) {
		this.pageView = pageView;
		this.pageAdapter = pageAdapter;
	}

	/**
	 * requestDisallowInterceptTouchEvent passes up through every ancestor, so the ViewPager
	 * holding this page stops treating the later moves as a page swipe.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//设置GridView的父控件不能拦截触摸事件
		pageView.gridView.getParent().requestDisallowInterceptTouchEvent(true);
		//设置page的拖动，也就是长按事件，为true
		pageView.dragging = true;
		//记录GridView的LongPressed的item的position
		pageView.longPressPosition = position;
		//设置InputFootBar的状态
		InputFootBar.setActive(true);
				
		//声明存储(X,Y)坐标的数据
		int[] location = new int[2];
		//获取当前的position的item对应的子控件
		pageView.gridView.getChildAt(position).getLocationInWindow(location);
				
		//如果长按是第一列
		if (position % 7 == 0) { // first column
			//调用PagedMenu的handleItemSelect方法
			pageAdapter.menu.handleItemSelect(position, location[0], location[1]
					- pageView.gridView.getChildAt(pageView.longPressPosition).getHeight() * 2, true);
		} 
		else {
			//调用PagedMenu的handleItemSelect方法
			pageAdapter.menu.handleItemSelect(position, location[0]
					- pageView.gridView.getChildAt(pageView.longPressPosition).getWidth() / 4, location[1]
					- pageView.gridView.getChildAt(pageView.longPressPosition).getHeight() * 2, true);
		}

		// Returning true consumes the long press, so the grid does not also deliver an item click
		// when the finger lifts.
		return true;
	}
}
