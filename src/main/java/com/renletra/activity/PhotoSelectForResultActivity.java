/*
 * Grid picker started for a result, using the same layout and ImageSelector session flow. It reads
 * "max_num" (default 9) and the "from" flag, which clears the selection. It then builds a grid
 * whose adapter reports to this activity and is registered as the session listener, and wires the
 * header and footer handlers. Backing out sets RESULT_CANCELED. A non-cancel result for request
 * code 3 is passed up and this screen closes, so it closes together with the screen it started.
 */
package com.renletra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.R;
import com.renletra.adapter.PhotoGridAdapter;
import com.renletra.manager.AppManager;
import com.renletra.misc.Logger;
import com.renletra.widget.bar.PageHeadBar;

/**
 * 图片选择器
 */
public class PhotoSelectForResultActivity extends BaseActivity {

    private static final String TAG = PhotoSelectForResultActivity.class.getSimpleName();

    /**
     * 列表图标图片
     */
    private static Bitmap iconBitmap = null;

    private AppManager manager = null;

    com.renletra.session.ImageSelector session = null;
    /**
     * Set from the "from" extra; when true the session selection is cleared before the grid is
     * built.
     */
    boolean fromPreview;
    private PageHeadBar headBar = null;
    private GridView gridView = null;
    private RelativeLayout rootLayout = null;
    private RelativeLayout footLayout = null;
    private Button previewButton = null;
    private Button editButton = null;
    private Button sendButton = null;
    private RelativeLayout originalLayout = null;
    private ImageView originalBox = null;
    private TextView originalText = null;
    private PhotoGridAdapter gridAdapter = null;

    /**
     * 最多能够选择的图片数量
     */
    private int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sdk_icon_list_image);

        manager = AppManager.getInstance(this);
        session = manager.getImageSelector();

        setContentView(R.layout.sdk_activity_photo_select);

        maxNum = getIntent().getIntExtra("max_num", 9);
        fromPreview = getIntent().getBooleanExtra("from", false);
        if (fromPreview) {
            // Clears the session's selection before setupGrid runs restoreSelection.
            AppManager.getInstance().getImageSelector().clearAll();
        }

        // initViews must run first because setupGrid and interceptMenu use the views it binds; its
        // initialize call counts the selection before restoreSelection runs.
        initViews();
        setupGrid();

        interceptMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume so selection changes made through the shared session on another
        // screen show in the grid.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拦截事件
     */
    private void interceptMenu() {
        headBar.setLeftBtnOnClickListener(new PhotoSelectForResultBackListener(this));
        headBar.setRightLayoutOnClickListener(0, new PhotoSelectForResultCancelListener(this));
        previewButton.setOnClickListener(new PhotoSelectForResultPreviewListener(this));
        sendButton.setOnClickListener(new PhotoSelectForResultConfirmListener(this));
    }

    /**
     * 初始化列表
     */
    private void setupGrid() {
        /**
         * 恢复选择状态
         */
        session.restoreSelection();
        // restoreSelection runs before the adapter takes session.getSelectedItems; syncSelection
        // then runs once the adapter exists but before the grid receives it.
        gridAdapter = new PhotoGridAdapter(this, session.getSelectedItems());
        gridAdapter.setMaxSelection(maxNum);
        gridAdapter.setChangeListener(new PhotoSelectForResultRefreshListener(this));
        session.syncSelection();
        gridView.setAdapter(gridAdapter);
        // The session now holds the adapter as its listener.
        session.setListener(gridAdapter);
    }

    /**
     * 初始化控件,标题
     */
    private void initViews() {
        headBar = (PageHeadBar) findViewById(R.id.page_head_bar);
        gridView = (GridView) findViewById(R.id.photo_select_pull);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_photo_select_root);
        footLayout = (RelativeLayout) findViewById(R.id.foot_variable_rl);
        previewButton = (Button) findViewById(R.id.btn_preview);
        editButton = (Button) findViewById(R.id.btn_edit);
        sendButton = (Button) findViewById(R.id.btn_send);

        originalLayout = (RelativeLayout) findViewById(R.id.rl_original_photo);
        originalBox = (ImageView) findViewById(R.id.select_photo_box_original_photo);
        originalText = (TextView) findViewById(R.id.textView_original_photo);

        editButton.setVisibility(View.GONE);
        originalBox.setVisibility(View.GONE);
        originalText.setVisibility(View.GONE);

        refreshTitle();
        initialize();
    }

    private void refreshTitle() {
        String title = session.getTag();
        headBar.setTitle(title);
    }

    /**
     * 按已选数量刷新底部按钮
     */
    public void initialize() {

        // Example: with 2 selected, preview and confirm read their labels followed by "(2)", both
        // are enabled, and confirm turns light blue. With 0 they show plain labels and are
        // disabled.
        int selected = session.getSelectedCount();
        footLayout.setVisibility(View.VISIBLE);
        previewButton.setEnabled(selected > 0);
        previewButton.setText(getResString(R.string.web_sdk_preview) + (selected > 0 ? ("(" + selected + ")") : ""));

        sendButton.setBackgroundResource(selected > 0 ? R.drawable.sdk_btn_light_blue : R.drawable.sdk_btn_lightblue_enabled_false);
        String action = getResString(R.string.web_sdk_confirm) + (selected > 0 ? ("(" + selected + ")") : "");
        sendButton.setText(action);

        // Edit is enabled only when exactly one item is chosen, though initViews hides that
        // button.
        editButton.setEnabled(selected == 1);
        sendButton.setEnabled(selected >= 1);
    }

    @Override
    protected boolean interceptBack() {
        // The cancel result is set before exitActivity so the caller sees a cancel when the user
        // backs out.
        setResult(RESULT_CANCELED);
        exitActivity();
        return super.interceptBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 is handled; any other code is ignored and nothing is passed on.
        if (requestCode == 3) {
            Logger.d(TAG, "onActivityResult: " + resultCode);
            // A cancel from the child leaves this picker open. Any other code, e.g. RESULT_OK, is
            // passed to this activity's caller without the returned Intent, and the picker closes.
            if (resultCode != RESULT_CANCELED) {
                setResult(resultCode);
                exitActivity();
            }
        }
    }
}
