/*
 * Grid picker over the shared ImageSelector, with a footer whose preview and confirm buttons show
 * the selected count. onCreate reads "max_num" (default 9) as the selection cap. When the "from"
 * flag is set it clears the whole selection first, then binds views, builds the grid and wires the
 * handlers. The adapter reports changes to this activity, and the session holds the adapter as its
 * listener. Backing out exits without setting a result.
 */
package com.renletra.activity;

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
import com.renletra.widget.bar.PageHeadBar;

public class PhotoSelectActivity extends BaseActivity {

    /**
     * Static, so the decoded bitmap outlives the instance; every onCreate decodes it again.
     */
    private static Bitmap placeholderBitmap = null;

    private AppManager manager = null;

    com.renletra.session.ImageSelector session = null;
    /**
     * True when the intent carries "from" as true; the session selection is then cleared before
     * the grid is built.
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
     * Selection cap handed to the adapter; 9 when the intent has no "max_num".
     */
    private int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sdk_icon_list_image);

        manager = AppManager.getInstance(this);
        session = manager.getImageSelector();

        setContentView(R.layout.sdk_activity_photo_select);

        maxNum = getIntent().getIntExtra("max_num", 9);
        fromPreview = getIntent().getBooleanExtra("from", false);
        if (fromPreview) {
            AppManager.getInstance(this).getImageSelector().clearAll();
        }

        // Order matters: setupGrid needs gridView and interceptMenu needs the header and buttons,
        // both bound by initViews. initViews already runs initialize, so the footer first shows
        // the count from before restoreSelection.
        initViews();
        setupGrid();

        interceptMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws cells on every resume so selection changes made on another screen through the
        // shared session appear in the grid.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拦截事件
     */
    private void interceptMenu() {
        headBar.setLeftBtnOnClickListener(new SelectClickListener(this));
        headBar.setRightLayoutOnClickListener(0, new LaunchClickListener(this));
        previewButton.setOnClickListener(new PreviewClickListener(this));
        sendButton.setOnClickListener(new PhotoSelectConfirmListener(this));
    }

    private void setupGrid() {
        /**
         * 恢复选择状态
         */
        session.restoreSelection();
        // restoreSelection runs before the adapter takes session.getSelectedItems. syncSelection
        // then runs after the adapter exists but before the grid receives it.
        gridAdapter = new PhotoGridAdapter(this, session.getSelectedItems());
        gridAdapter.setMaxSelection(maxNum);
        gridAdapter.setChangeListener(new PhotoSelectRefreshListener(this));
        session.syncSelection();
        gridView.setAdapter(gridAdapter);
        // From here on the session holds the adapter as its listener.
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

        // Example: with 3 selected, both buttons show their label followed by "(3)", both are
        // enabled, and confirm uses the light blue background. With 0 selected the labels carry no
        // count and both buttons are disabled.
        int selected = session.getSelectedCount();
        footLayout.setVisibility(View.VISIBLE);
        previewButton.setEnabled(selected > 0);
        previewButton.setText(getResString(R.string.web_sdk_preview) + (selected > 0 ? ("(" + selected + ")") : ""));

        sendButton.setBackgroundResource(selected > 0 ? R.drawable.sdk_btn_light_blue : R.drawable.sdk_btn_lightblue_enabled_false);
        String action = getResString(R.string.web_sdk_confirm) + (selected > 0 ? ("(" + selected + ")") : "");
        sendButton.setText(action);

        // Edit is enabled only for exactly one selection, though initViews hides the button.
        editButton.setEnabled(selected == 1);
        sendButton.setEnabled(selected >= 1);
    }

    @Override
    protected boolean interceptBack() {
        exitActivity();
        return super.interceptBack();
    }
}
