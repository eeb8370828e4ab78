/*
 * Paged grid of chat tools. The constructor only registers a ToolClickListener; pages are built
 * when setTools supplies the item list, which setupPages lays out. ToolViewHolder shows each
 * ToolItem's icon and label. For items marked exclusive it also shows a count badge taken from the
 * app-wide image selector.
 */
package com.renletra.widget.bar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletra.AppResources;
import com.renletra.manager.AppManager;
import com.renletra.widget.GridItem;
import com.renletra.widget.GridItemHolder;
import com.renletra.widget.PagedGridMenu;

import java.util.ArrayList;

public class ToolAdapter extends PagedGridMenu {

    private ArrayList<GridItem> tools = null;

    public ToolAdapter(Context context) {
        super(context);
        setOnItemClickListener(new ToolClickListener(this));
    }

    /**
     * Replaces the list and rebuilds the pages on every call, at 4 times 2, or 8 tools per page.
     * Items must be ToolItem instances, because bind and the click listener both cast to it.
     */
    public void setTools(ArrayList<GridItem> items) {
        this.tools = items;
        setupPages(4, 2, tools, 0);
    }

    @Override
    public GridItemHolder createHolder(View view) {
        return new ToolViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return AppResources.Layout.sdk_chat_tool_item;
    }


    class ToolViewHolder extends GridItemHolder {
        private ImageView icon = null;
        private TextView name = null;
        private TextView counter = null;

        public ToolViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(AppResources.Id.tool);
            name = (TextView) view.findViewById(AppResources.Id.name);
            counter = (TextView) view.findViewById(AppResources.Id.counter);
        }
        @Override
        public void bind(GridItem item) {
            ToolItem vo = (ToolItem) item;
            // An icon resource of -1 means no icon, so the bitmap is cleared and the view shows
            // nothing.
            if(vo.getIconRes() != -1)
                icon.setImageResource(vo.getIconRes());
            else
                icon.setImageBitmap(null);
            name.setText(vo.getText());
            // Only exclusive items show the counter, and only when at least one image is selected;
            // for example, 3 selected images show "3". Every other path sets the counter to GONE,
            // so a count written earlier into this view does not linger.
            if(vo.isExclusive()) {

                int selectCount = AppManager.getInstance().getImageSelector().getSelectedCount();
                if(selectCount > 0) {
                    counter.setVisibility(View.VISIBLE);
                    counter.setText(String.valueOf(selectCount));
                } else {
                    counter.setVisibility(View.GONE);
                }
            } else {
                counter.setVisibility(View.GONE);
            }
        }
    }

    interface ToolCallback {
        void onToolClick(ToolItem item);
    }
}
