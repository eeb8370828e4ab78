/*
 * Backs one page's GridView with that page's GridItem list. Each cell is inflated from a layout
 * supplied by the PagedGridMenu, and a GridItemHolder from host.createHolder binds the item to it.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renletra.widget.GridItem;
import com.renletra.widget.GridItemHolder;
import com.renletra.widget.PagedGridMenu;

import java.util.ArrayList;

/**
 * SDK_FUNCTIONS的Pager的Adapter
 * 包换各个操作控件
 */
public class ItemListAdapter extends BaseAdapter {
	
	/** 
	 * 上下文
	 */
	private Context context = null;
	/**
	 * PagedGridMenu对象
	 */
	private PagedGridMenu host = null;
	/**
	 * GridItem集合列表
	 */
	private ArrayList<GridItem> items = null;

	/**
	 * 构造方法
	 * @param host  PagedGridMenu对象
	 * @param items GridItem集合列表
	 */
	public ItemListAdapter(PagedGridMenu host, ArrayList<GridItem> items) {
		super();

		//获取上下文
		this.context = host.getContext();
		//初始化
		this.host = host;
		// This is the same list held by the page's PageItems, so changes to it appear after
		// notifyDataSetChanged.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder = null;
		// A new cell gets a fresh holder stored as its tag, while a recycled cell reuses its tag.
		// bind runs in both cases, so the cell always shows items.get(position).
		if (convertView == null) {
			//填充convertView，host.getItemCount()返回每个GridItemView的布局文件
			convertView = View.inflate(context, host.getItemCount(), null);
			//获取该convertView的视图持有者GridItemHolder
			holder = host.createHolder(convertView);
			//设置exertView的Tag是GridItemHolder
			convertView.setTag(holder);
		} else {
			//从convertView中获取GridItemHolder
			holder = (GridItemHolder) convertView.getTag();
		}
		//绑定
		holder.bind(items.get(position));
		//返回convertView
		return convertView;
	}	

}
