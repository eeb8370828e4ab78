/*
 * Shows grid items on swipeable pages, with a row of dot indicators below. setupPages builds the
 * pager adapter and, for two or more pages, one dot per page. PagedGridPageListener then reports
 * each page change to updateIndicator, which moves the focused dot and tracks currentPage. Click
 * and select callbacks look up the item on currentPage by position. Style 0 is a plain run of
 * pages; in style 1 the first and last pages get no dot, and the listener jumps from them to a
 * real page.
 */
package com.renletra.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renletra.AppResources;
import com.renletra.adapter.CCGridPagerAdapter;
import com.renletra.misc.DisplayUtils;

import java.util.ArrayList;

public abstract class PagedGridMenu {
    private Context context;
    private View contentView = null;
    ViewPager viewPager = null;
    private LinearLayout pointList = null;
    private CCGridPagerAdapter adapter = null;
    /**
     * Stays -1 until setupPages runs; handleItemClick ignores taps while it is -1.
     */
    private int currentPage = -1;
    /**
     * Null until setupPages sees at least two pages; while null, updateIndicator returns at once.
     */
    private ImageView[] indicators = null;
    private GridItemClickListener clickListener = null;
    private GridItemSelectListener selectListener = null;
    /**
     * Page count from the adapter; PagedGridPageListener reads it for the style 1 jumps.
     */
    int pageCount = 0;
    /**
     * -1 before setup, 0 for plain pages, 1 for pages with blank first and last dots.
     */
    int pageStyle = -1;

    public abstract GridItemHolder createHolder(View itemview);

    public abstract int getItemCount();

    public PagedGridMenu(Context context) {
        this.context = context;
        // Inflated once here; the layout must contain the content pager and point_list ids.
        contentView = View.inflate(this.context, AppResources.Layout.sdk_function_view, null);
        viewPager = (ViewPager) contentView.findViewById(AppResources.Id.content);
        pointList = (LinearLayout) contentView.findViewById(AppResources.Id.point_list);
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return contentView;
    }

    protected void setupPages(final int row, final int col, final ArrayList<GridItem> items,
                              int style) {
        adapter = new CCGridPagerAdapter(this, row, col, items, style);

        viewPager.setAdapter(adapter);
        pageStyle = style;
        if (pageStyle == 1) {
            // Style 1 opens on page 1, the first page that has a dot.
            viewPager.setCurrentItem(1);
        }
        viewPager.setOnPageChangeListener(new PagedGridPageListener(this));
        // Keeps currentPage equal to the page chosen just above.
        currentPage = pageStyle == 1 ? 1 : 0;

        pageCount = adapter.getCount();
        // A single page shows no dots.
        if (pageCount >= 2) {
            // Each dot gets a 6 dp right margin as spacing.
            int margin = DisplayUtils.dipToPx(6.0F, context);
            pointList.removeAllViews();
            indicators = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, margin, 0);
                imageView.setLayoutParams(params);
                switch (pageStyle) {
                    case 0:
                        if (i == 0)
                            imageView.setImageResource(AppResources.Drawable2.sdk_page_indicator_focused);
                        else imageView.setImageResource(AppResources.Drawable2.sdk_page_indicator_unfocused);
                        break;
                    case 1:
                        // Example with pageCount 4: dots 0 and 3 get no image, dot 1 is focused
                        // and dot 2 is unfocused.
                        if (i == 0 || i == pageCount - 1) {
                            // 首尾两页的指示点不设置图片
                        } else if (i == 1)
                            imageView
                                    .setImageResource(AppResources.Drawable2.sdk_page_indicator_focused);
                        else imageView
                                .setImageResource(AppResources.Drawable2.sdk_page_indicator_unfocused);
                        break;
                }
                indicators[i] = imageView;
                pointList.addView(imageView);
            }
        }
    }

    public void setOnItemClickListener(GridItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemSelectedListener(GridItemSelectListener listener) {
        selectListener = listener;
    }

    public void handleItemClick(int position) {
        if (clickListener == null)
            return;
        if (currentPage == -1)
            return;
        // Position counts within the current page; the adapter maps the page and position to the
        // item.
        GridItem item = adapter.getGridItem(currentPage, position);
        clickListener.onItemClick(item);
    }

    public void handleItemSelect(int position, int top, int left, boolean isDel) {
        if (selectListener == null)
            return;
        GridItem item = adapter.getGridItem(currentPage, position);
        selectListener.onItemSelected(item, top, left, isDel);
    }

    final void updateIndicator(final int current) {
        // Guards against calls before setup or when there are no dots.
        if (adapter == null || indicators == null || adapter.getCount() == 0)
            return;

        int total = adapter.getCount();
        // Ignores negative pages and pages past the count.
        if (currentPage == -1 || current < 0 || current > total)
            return;

        switch (pageStyle) {
            case 0:
                // Example for style 0: moving from page 0 to page 2 unfocuses dot 0, focuses dot 2
                // and sets currentPage to 2.
                indicators[currentPage]
                        .setImageResource(AppResources.Drawable2.sdk_page_indicator_unfocused);
                indicators[current]
                        .setImageResource(AppResources.Drawable2.sdk_page_indicator_focused);
                currentPage = current;
                break;
            case 1:
                // Blank end pages leave the dots and currentPage unchanged. The listener then
                // jumps to a real page, and that page's selection updates the dots.
                if (current == 0 || current == pageCount - 1) {
                    break;
                }
                indicators[currentPage]
                        .setImageResource(AppResources.Drawable2.sdk_page_indicator_unfocused);
                indicators[current]
                        .setImageResource(AppResources.Drawable2.sdk_page_indicator_focused);
                currentPage = current;
                break;
        }

    }

}
