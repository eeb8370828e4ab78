package com.renletra.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.renletra.R;
import com.renletra.adapter.FolderListAdapter;
import com.renletra.manager.AppManager;
import com.renletra.misc.FolderLoader;
import com.renletra.misc.Logger;
import com.renletra.misc.PermissionController;
import com.renletra.session.ImageSelector;
import com.renletra.widget.bar.PageHeadBar;

/**
 * 相册文件夹列表，结果返回给调用者
 */
public class PhotoAlbumForResultActivity extends BaseActivity {

    private static final String TAG = PhotoAlbumForResultActivity.class.getSimpleName();

    FolderListAdapter adapter = null;
    ImageSelector cache = null;

    /**
     * 最多能够选择的图片数量
     */
    int maxNum;
    boolean fromFlag;

    private PageHeadBar headBar = null;
    private ListView folderList = null;
    private PermissionController permissionController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_photo_album);

        cache = AppManager.getInstance(this).getImageSelector();
        maxNum = getIntent().getIntExtra("max_num", 9);
        fromFlag = getIntent().getBooleanExtra("from", false);

        headBar = (PageHeadBar) findViewById(R.id.page_head_bar);
        folderList = (ListView) findViewById(R.id.photo_album_list);

        // The folders are read only once storage may be read; a denial leaves the screen.
        permissionController = new PermissionController();
        permissionController.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new PhotoAlbumForResultPermissionListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拦截事件
     */
    void interceptMenu() {
        headBar.setLeftBtnOnClickListener(new PhotoAlbumForResultCancelListener(this));
        headBar.setRightLayoutOnClickListener(0, new PhotoAlbumForResultCancelListener(this));
    }

    /**
     * 读取相册文件夹
     */
    void initialize() {
        adapter = new FolderListAdapter(this, new FolderLoader().loadFolders(this));
        adapter.setSelectListener(new PhotoAlbumForResultFolderListener(this));
        folderList.setAdapter(adapter);
    }

    @Override
    protected boolean interceptBack() {
        // The caller receives RESULT_CANCELED before the activity exits.
        setResult(RESULT_CANCELED);
        exitActivity();
        return super.interceptBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The grid was started under the caller's "code". A confirmed grid passes its result up and
        // this screen closes; a cancelled one leaves the folder list open.
        if (requestCode == getIntent().getIntExtra("code", 3)) {
            Logger.d(TAG, "onActivityResult: " + resultCode);
            if (resultCode != RESULT_CANCELED) {
                setResult(resultCode);
                exitActivity();
            }
        }
    }
}
