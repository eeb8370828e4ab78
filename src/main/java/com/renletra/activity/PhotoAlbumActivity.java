package com.renletra.activity;

import android.Manifest;
import android.os.Bundle;
import android.widget.ListView;

import com.renletra.R;
import com.renletra.adapter.FolderListAdapter;
import com.renletra.manager.AppManager;
import com.renletra.misc.FolderLoader;
import com.renletra.misc.PermissionController;
import com.renletra.session.ImageSelector;
import com.renletra.widget.bar.PageHeadBar;

/**
 * 相册文件夹列表
 */
public class PhotoAlbumActivity extends BaseActivity {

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
                new PhotoAlbumPermissionListener(this));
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
        headBar.setLeftBtnOnClickListener(new PhotoAlbumBackClickListener(this));
        headBar.setRightLayoutOnClickListener(0, new PhotoAlbumBackClickListener(this));
    }

    /**
     * 读取相册文件夹
     */
    void initialize() {
        adapter = new FolderListAdapter(this, new FolderLoader().loadFolders(this));
        adapter.setSelectListener(new PhotoAlbumFolderListener(this));
        folderList.setAdapter(adapter);
    }

    @Override
    protected boolean interceptBack() {
        exitActivity();
        return super.interceptBack();
    }
}
