/*
 * Splits a flat list of GridItem into pages of cols × rows items and serves each page to a
 * ViewPager as a GridView. The constructor fills pageItems once. instantiateItem then builds a
 * PageView for a position the first time it is asked for, backs it with an ItemListAdapter over
 * that page's list, and caches it in pageViews. Each PageView's click, long-click and touch
 * listeners share its drag fields and report to the PagedGridMenu held in menu. In loop mode, a
 * leading page mirrors the last page and a trailing page mirrors the first.
 */
package com.renletra.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.renletra.AppResources;
import com.renletra.widget.GridItem;
import com.renletra.widget.PagedGridMenu;

import java.util.ArrayList;

/**
 * 滑动窗口Adapter
 * 重写PagerAdapter
 */
public class CCGridPagerAdapter extends PagerAdapter {

	/**
	 * 网格视图组件
	 */
	class PageView {
		private View rootView = null;
		GridView gridView = null;
		/**
		 * longPressPosition and touchPosition are positions within this page's grid, -1 until set.
		 * dragging is set by ItemLongClickListener and cleared by GridTouchListener on release or
		 * cancel.
		 */
		public int longPressPosition = -1;
		public int touchPosition = -1;
		boolean dragging = false;

		/**
		 * Each of the three listeners receives this PageView, so they all read and write the same
		 * drag state.
		 */
		public PageView(ItemListAdapter itemAdater) {
			//加载滑动窗口的每页视图
			rootView = View.inflate(context, AppResources.Layout.sdk_function_view_item, null);
			//获取网格视图组件
			gridView = (GridView) rootView.findViewById(AppResources.Id.grid);
			//设置网格视图组件的列数
			gridView.setNumColumns(columns);
			//设置网格视图的Adapter
			gridView.setAdapter(itemAdater);
			
			//设置网格视图的item点击监听
			gridView.setOnItemClickListener(new ItemClickListener(this, CCGridPagerAdapter.this, itemAdater));

			//设置网格视图的item长按监听
			gridView.setOnItemLongClickListener(new ItemLongClickListener(this, CCGridPagerAdapter.this));

			//设置网格视图的TouchListener
			gridView.setOnTouchListener(new GridTouchListener(this, CCGridPagerAdapter.this));
		}

		public View getRootView() {
			return this.rootView;
		}
	}

	/**
	 * 页面的DataSource.
	 * 一个PageItems封装了一个滑动Page上的ItemList数据
	 */
	class PageItems {
		/**
		 * 每个page上的Item集合列表
		 */
		private ArrayList<GridItem> items = null;

		/**
		 * Constructor
		 */
		public PageItems() {
			items = new ArrayList<GridItem>();
		}

		public ArrayList<GridItem> getItems() {
			return items;
		}
	}


	/** 
	 * 上下文
	 */
	private Context context = null;

	/**
	 * PagedMenu对象
	 */
	PagedGridMenu menu = null;
	/**
	 * 网格视图的每页Item数量
	 */
	int itemsPerPage = 0;

	/** 
	 * 网格视图的列数
	 */
	private int columns = 0;

	/** 
	 * 总页数
	 */
	private int pageCount = 0;

	/** 
	 * 页视图集合
	 */
	private PageView[] pageViews = null;

	/** 
	 * 页Items集合
	 */
	private PageItems[] pageItems = null;


	/**
	 * Constructor
	 * 构造函数设置PagerAdapter的参数
	 * @param aMenu      传入PagedMenu
	 * @param cols       传入网格视图的列数
	 * @param rows       传入网格视图的行数
	 * @param items      传入网格视图的Item集合列表
	 * @param loopMode   传入PagerAdapter的滑动模式，0表示普通模式，1表示循环模式
	 */
	public CCGridPagerAdapter(PagedGridMenu aMenu, int cols, int rows, ArrayList<GridItem> items, int loopMode) {
		// pageCount is the ceiling of items.size() / (cols * rows): 10 items in a 2 × 2 grid give
		// 2 + 1 = 3 pages. cols * rows must be non-zero because it is a divisor, and an empty list
		// gives zero pages in mode 0.
		super();

		//初始化属性
		menu = aMenu;
		//初始化上下文
		context = menu.getContext();

		//获取ItemList的size
		int numItems = items.size();
		//获取每页的Item数量
		itemsPerPage = cols * rows;
		//获取滑动窗体的列数
		columns = cols;
		//计算总页数
		pageCount = numItems / itemsPerPage + ((numItems % itemsPerPage == 0) ? 0 : 1);

		//如果是Loop模式
		if (loopMode == 1) {
			// One leading and one trailing wrap page are added, so 3 content pages become 5.
			pageCount += 2;
		}

		//初始化PageView集合
		pageViews = new PageView[pageCount];
		//初始化PageItems集合
		pageItems = new PageItems[pageCount];

		//调用PagedGridItem集合填充PageItems集合
		switch (loopMode) {
		//纯滑动模式
		case 0: {
			//声明滑动的页码index
			int pageIndex = -1;
			
			//遍历ItemList
			//注意：count是指ItemList的Size，不是ViewPage的page总数
			for (int itemIndex = 0; itemIndex < numItems; itemIndex++) {
				//如果当前index是当前页的起始index
				if (itemIndex % itemsPerPage == 0) {
					//滑动窗体的页码 + 1
					pageIndex++;
					//创建当前动滑窗体页的PageItem
					pageItems[pageIndex] = new PageItems();
				}
				// pageIndex advances every itemsPerPage items, so every page but the last is full.
				// Only modes 0 and 1 fill pageItems; any other loopMode leaves every entry null.
				pageItems[pageIndex].getItems().add(items.get(itemIndex));
			}
			break;
		}
		//无限循环滑动模式
		case 1: {
			//itemIndex从前一页的起始index开始，为了向前循环
			int itemIndex = -itemsPerPage;
			//count = count + itemsPerPage，也就是总数量 + 1 页，为了向后循环
			numItems += itemsPerPage;
			//声明滑动的页码index
			int pageIndex = -1;
			// itemIndex runs from -itemsPerPage to items.size() + itemsPerPage - 1, and each
			// multiple of itemsPerPage starts a page. With 8 items and 4 per page: page 0 takes
			// indices -4..-1, which map to items 4..7; pages 1 and 2 take 0..7 directly; page 3
			// takes 8..11, which map to items 0..3.
			while (itemIndex < numItems) {
				if ((Math.abs(itemIndex) % itemsPerPage) == 0) {
					pageIndex++;
					pageItems[pageIndex] = new PageItems();
				}

				if (itemIndex < 0) {
					// numItems - itemsPerPage equals items.size() again here, so a negative
					// itemIndex counts back from the end of the list.
					pageItems[pageIndex].getItems().add(items.get(numItems - itemsPerPage + itemIndex));
				} else if (itemIndex >= items.size()) {
					// Indices past the end wrap to the start of the list.
					pageItems[pageIndex].getItems().add(items.get(itemIndex - items.size()));
				} else {
					pageItems[pageIndex].getItems().add(items.get(itemIndex));
				}
				itemIndex++;
			}
			break;
		}
		}		
	}

	/**
	 * 根据页码和Index获取GridItem
	 */
	public GridItem getGridItem(int pageNumber, int index) {
		// pageNumber indexes pageItems directly, so in loop mode pages 0 and pageCount - 1 are the
		// wrap pages.
		return pageItems[pageNumber].getItems().get(index);
	}

	/**
	 * 滑动Page销毁的回调
	 */
	@Override
	public void destroyItem(View view, int position, Object object) {
	}
	
	/**
	 * Pagerview更新的回调
	 */
	@Override
	public void finishUpdate(View view) {
	}
	
	/**
	 * 获取PageView的总页数
	 */
	@Override
	public int getCount() {
		return pageCount;
	}

	/**
	 * 实例化滑动窗体页的回调
	 */
	@Override
	public Object instantiateItem(View view, int position) {
		//从PageViews集合获取当前页的滑动窗体PageView
		PageView pageView = pageViews[position];
		//如果没有PageView，创建一个
		if (pageView == null) {
			//获取当前的PageItem的Items集合，初始化Adapter
			ItemListAdapter itemAdapter = new ItemListAdapter(menu, pageItems[position].getItems());
			//创建pageView；传给PageView的构造函数，
			pageView = new PageView(itemAdapter);
			// Because the view is cached, a position that is instantiated again returns the same
			// view without adding it twice. destroyItem leaves views in the pager, so they stay
			// attached.
			pageViews[position] = pageView;

			//给当前滑动的PageAdapter的PagerView加载视图
			((ViewPager) view).addView(pageView.getRootView(), 0);
		}
		// The root view itself is the page key, which is what isViewFromObject compares against.
		return pageView.getRootView();	
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	/**
	 * 恢复滑动页面状态的回调
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	
	/**
	 * save滑动窗体状态的回调
	 */
	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read.
		return null;
	}
	
	/**
	 * startUpdate更新的回调
	 */
	@Override
	public void startUpdate(View view) {
	}
}
