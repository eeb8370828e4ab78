/*
 * Forwards page selections to PagedGridMenu.updateIndicator. In style 1 it also moves the pager
 * off its blank first and last pages once scrolling stops.
 */
package com.renletra.widget;

import android.support.v4.view.ViewPager;

class PagedGridPageListener implements ViewPager.OnPageChangeListener {

    final PagedGridMenu menu;

    PagedGridPageListener(PagedGridMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 循环样式下，停在首尾占位页时跳回对应的真实页
        if (state == 0 && menu.pageStyle == 1) {
            // Example with pageCount 5: stopping on page 4 jumps to page 1, and stopping on page 0
            // jumps to page 3. Neither jump is animated.
            if (menu.viewPager.getCurrentItem() == menu.pageCount - 1) {
                menu.viewPager.setCurrentItem(1, false);
            } else if (menu.viewPager.getCurrentItem() == 0) {
                menu.viewPager.setCurrentItem(menu.pageCount - 2, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        menu.updateIndicator(position);
    }

}
