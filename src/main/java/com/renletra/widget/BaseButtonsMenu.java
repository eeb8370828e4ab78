/*
 * Builds a bottom popup menu of up to nine rounded rows from one inflated layout. The constructor
 * binds a holder to each row and gives all rows one shared ButtonClickListener. populateItems then
 * fills each row's text, tags the row with its item index and decides which rows show. showMenu
 * restyles the visible rows before opening the popup. A tap reaches ButtonClickListener, which
 * reads the row tag, closes the menu and passes the index to itemClickListener if set, else to
 * onItemSelected.
 */
package com.renletra.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.AppResources;
import com.renletra.misc.OrderedCache;

/**
 * 基本的项目列表菜单，样子如下：
 * I ------------------ (top)
 * I II III (middle)
 * II ------------------ (middle)
 * III ------------------ (bottom)
 */
public abstract class BaseButtonsMenu extends PopupMenuBase {
    /**
     * 支持菜单项目的最大数目
     */
    private static final int MAX_MENU_ITEMS = 9;

    /**
     * Means no visible row has been found yet for first or last in updateBackgrounds.
     */
    private static final int INVALID_INDEX = -1;

    /**
     * Looks up one row and its parts. The row layout must contain the content, choose-icon and
     * separator ids, since findViewById returns null for an id it cannot find.
     */
    protected class MenuItemHolder {
        public RelativeLayout itemView;    // 整个项目窗口
        public TextView contentText;    // 项目的文本
        public ImageView chooseIcon;    // 选中标识图标
        public View separatorLine;    // 分隔线

        MenuItemHolder(View parent, int id) {
            itemView = (RelativeLayout) parent.findViewById(id);
            contentText = (TextView) itemView.findViewById(AppResources.Id.tv_content);
            chooseIcon = (ImageView) itemView.findViewById(AppResources.Id.iv_choose);
            separatorLine = itemView.findViewById(AppResources.Id.v_sep_line);
        }
    }

    /**
     * Maps each item index to its row holder. It is rebuilt on every populateItems call, and its
     * size bounds how many rows updateBackgrounds visits.
     */
    private OrderedCache<Integer, MenuItemHolder> itemMap = null;
    /**
     * Count of visible rows found by the last updateBackgrounds pass.
     */
    private int selectedCount = 0;
    /**
     * Rows in layout order. Position i here is the i-th entry passed to populateItems, not the
     * item index.
     */
    private MenuItemHolder[] items = null;

    protected BaseButtonsMenu(Context context, int layoutId) {
        super(context, layoutId);

        itemMap = new OrderedCache<Integer, MenuItemHolder>();

        items = new MenuItemHolder[MAX_MENU_ITEMS];

        ButtonClickListener listener = new ButtonClickListener(this);

        // Must hold exactly MAX_MENU_ITEMS ids, one per row in the layout, because the loop below
        // reads one id for each of the nine rows.
        int[] ids = {AppResources.Id.base_buttons_menu_item_1,
                AppResources.Id.base_buttons_menu_item_2,
                AppResources.Id.base_buttons_menu_item_3,
                AppResources.Id.base_buttons_menu_item_4,
                AppResources.Id.base_buttons_menu_item_5,
                AppResources.Id.base_buttons_menu_item_6,
                AppResources.Id.base_buttons_menu_item_7,
                AppResources.Id.base_buttons_menu_item_8,
                AppResources.Id.base_buttons_menu_item_9};

        MenuItemHolder holder = null;

        for (int i = 0; i < MAX_MENU_ITEMS; i++) {
            holder = new MenuItemHolder(contentView, ids[i]);
            items[i] = holder;

            holder.itemView.setOnClickListener(listener);
        }
    }

    /*
     * 填充项目, 注意：res的长度必须和indexes一样.
     */
    protected void populateItems(int[] indexes, int[] res) {
        // Cleared before the input checks, so bad input leaves the map empty while the row views
        // keep their earlier text and visibility.
        itemMap.clear();

        if (indexes == null || res == null || indexes.length == 0 ||
                indexes.length != res.length)
            return;

        // Hides every row so rows left from a longer earlier list vanish. Example: after five
        // items, populating two leaves rows 2 to 8 gone.
        for (int i = 0; i < items.length; i++) {
            items[i].itemView.setVisibility(View.GONE);
        }

        // Entries past the ninth are dropped. Example: indexes {0,1} with res {a,b} fill rows 0
        // and 1, tag them 0 and 1, and map key 0 to row 0 and key 1 to row 1.
        for (int i = 0; i < indexes.length && i < items.length; i++) {
            MenuItemHolder item = items[i];

            RelativeLayout itemView = item.itemView;

            item.contentText.setText(context.getString(res[i]));

            int index = indexes[i];
            // This tag is the value ButtonClickListener hands to the selection callback.
            items[i].itemView.setTag(Integer.valueOf(index));

            itemMap.put(Integer.valueOf(index), item);

            // This only switches rows on. Rows for which this returns false stay hidden.
            if (isItemVisible(index)) {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showMenu(View parent) {
        // Styling must follow any visibility change, since the first and last visible rows decide
        // where the rounded corners go.
        updateBackgrounds();

        showPopup(parent, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    /**
     * 子类可重写该方法来确定当前项目是否要显示
     */
    protected boolean isItemVisible(int i) {
        // By default every row shows. This is only consulted inside populateItems, so a changed
        // answer takes effect only after repopulating.
        return true;
    }

    /**
     * 根据visible设置底色及其分隔线显示状态
     */
    protected void updateBackgrounds() {
        // Recomputed from scratch on each call.
        selectedCount = 0;

        int first = INVALID_INDEX;
        int last = INVALID_INDEX;

        int total = itemMap.size();
        // Visits rows 0 to itemMap.size()-1, the rows filled by populateItems, and skips hidden
        // ones.
        for (int i = 0; i < total; i++) {
            MenuItemHolder item = items[i];
            if (item.itemView.getVisibility() != View.VISIBLE)
                continue;

            selectedCount++;
            // Each visible row shows its separator here; only the last one loses it below.
            item.separatorLine.setVisibility(View.VISIBLE);
            if (selectedCount == 1) {
                item.itemView.setBackgroundResource(AppResources.Drawable2.sdk_base_buttons_menu_round_corner_button_top);

                first = i;
            } else {
                item.itemView
                        .setBackgroundResource(AppResources.Drawable2.sdk_base_buttons_menu_round_corner_button_normal);
            }

            last = i;
        }

        // With no visible rows, nothing is restyled.
        if (selectedCount == 0)
            return;

        // Example: visible rows 0, 2 and 3 get top, normal and normal in the loop. Row 3 then
        // switches to bottom and hides its separator. A lone visible row gets the only-one
        // background instead.
        if (selectedCount == 1) {
            items[first].itemView
                    .setBackgroundResource(AppResources.Drawable2.sdk_base_buttons_menu_round_corner_button_only_one);
            items[last].separatorLine.setVisibility(View.INVISIBLE);
        } else {
            items[last].itemView
                    .setBackgroundResource(AppResources.Drawable2.sdk_base_buttons_menu_round_corner_button_bottom);
            items[last].separatorLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 点击某个项目后被调用
     */
    protected abstract void onItemSelected(int index);

    /**
     * Optional external handler. When it is non-null, ButtonClickListener calls it instead of
     * onItemSelected.
     */
    OnMenuItemSelectedListener itemClickListener = null;

    public interface OnMenuItemSelectedListener {
        public abstract void onItemSelected(int index);
    }
}
