/*
 * Forwards a tap on a grid cell to the PagedGridMenu and then refreshes the page's grid.
 */
package com.renletra.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * SDK_FUNCTIONS中的Item单击的监听器
 */
class ItemClickListener implements AdapterView.OnItemClickListener{
	final CCGridPagerAdapter.PageView pageView;
	final CCGridPagerAdapter pageAdapter;
	final ItemListAdapter itemAdapter;
	
	ItemClickListener(CCGridPagerAdapter.PageView pageView, CCGridPagerAdapter pageAdapter, ItemListAdapter itemAdapter){
		this.pageView = pageView;
		this.pageAdapter = pageAdapter;
		this.itemAdapter = itemAdapter;
	}

	/**
	 * position is relative to this page's grid, not to the full item list. notifyDataSetChanged
	 * makes each visible cell rebind, so state changed by the menu shows at once.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//调用PagedGridMenu对象的handleItemClick方法
		pageAdapter.menu.handleItemClick(position);
		//通知
		itemAdapter.notifyDataSetChanged();
	}
}
