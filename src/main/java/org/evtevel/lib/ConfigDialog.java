package org.evtevel.lib;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title and a message in a window placed at (x, y) with the given size; a touch outside closes
 * it. A size of 0 or less keeps the content size.
 */
class ConfigDialog extends Dialog {
    final String title;
    final String message;
    final int x;
    final int y;
    final int width;
    final int height;

    ConfigDialog(Cocos2dxActivity activity, String title, String message, int x, int y, int width, int height) {
        super(activity);
        this.title = title;
        this.message = message;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(20);
        layout.addView(titleView);
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        window.setAttributes(params);
    }
}
