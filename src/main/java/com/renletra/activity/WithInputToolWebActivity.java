/*
 * Hosts a WebView page with a footer input bar. onCreate reads the URL from the intent, and
 * initViews then configures the WebView, registers eleven named JavaScript bridge objects, loads
 * the page and starts with the footer bar hidden. Page progress, titles and errors come in through
 * MyWebChromeClient and MyWebViewClient, which switch the progress bars, loading bar, refresh
 * layout and header title. A file request from the page stores filePathCallback and shows
 * FileChooseMenu; openFilePicker and openCamera start the picker or the camera.
 * handleActivityResult uses the shared filePathCallback and cameraPath either to return a Uri to
 * the page or to add the photo to the shared ImageSelector. replyToWeb sends the pending images as
 * base64 together with text to the page's replyc2web function, then clears the selection.
 */
package com.renletra.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.AppResources;
import com.renletra.manager.AppManager;
import com.renletra.misc.ImageUtils;
import com.renletra.misc.LegacyUriResolver;
import com.renletra.misc.Logger;
import com.renletra.misc.MyFileProvider;
import com.renletra.misc.PermissionController;
import com.renletra.misc.SdkWebViewClient;
import com.renletra.misc.UriCompat;
import com.renletra.obj.ImageItem;
import com.renletra.session.ImageSelector;
import com.renletra.widget.CCResizeLayout;
import com.renletra.widget.FileChooseMenu;
import com.renletra.widget.JSKit;
import com.renletra.widget.bar.InputFootBar;
import com.renletra.widget.bar.PageHeadBar;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields and methods left package-private, such as webView, toolBar, filePathCallback, openCamera
 * and openFilePicker, are visible to the same-package listener classes this activity builds with
 * itself.
 */
public class    WithInputToolWebActivity extends BaseActivity {

    /**
     * 日志TAG
     */
    private static final String TAG = WithInputToolWebActivity.class.getSimpleName();

    /**
     * 标题栏
     */
    private PageHeadBar headBar = null;

    /**
     * 带动画的加载栏
     */
    private RelativeLayout loadingBar = null;
    /**
     * Back and close icons on the loading bar; interceptMenu attaches their click listeners.
     */
    private ImageView loadingBack = null;
    private ImageView loadingClose = null;

    /**
     * WebView
     */
    WebView webView = null;

    /**
     * 进度条
     */
    private ProgressBar loadingProgressBar = null;
    /**
     * Hidden at start and on every page start; onReceivedError shows it with the underlined
     * tap-to-refresh text whose listener is set in initViews.
     */
    private RelativeLayout refreshLayout = null;
    private TextView refreshText = null;
    /**
     * Inner progress bar that takes WebView's 0-100 progress directly; it is reset to 0 on each
     * page start and hidden at 100.
     */
    private ProgressBar progressBar = null;

    /**
     * 文件选择菜单
     */
    FileChooseMenu fileChooseMenu = null;

    /**
     * 根布局，监听尺寸变化
     */
    CCResizeLayout resizeLayout = null;

    /**
     * 当前加载的URL地址
     */
    private String currentUrl = null;

    private boolean initialized = false;

    private String originalUrl = null;

    /**
     * 初始链接
     */
    String initialUrl = null;

    /**
     * 进入类型
     */
    private int enterType = 0;

    /**
     * 工具栏
     */
    InputFootBar toolBar = null;

    /**
     * 相机图片路径
     */
    private String cameraPath = "";

    /**
     * 动画
     */
    private TranslateAnimation slideInAnimation = null;
    /**
     * Both animations are built once in initAnimations and reused for every show and hide of the
     * footer bar.
     */
    private TranslateAnimation slideOutAnimation = null;

    private boolean pendingFlag = false;

    /**
     * 给JS的回调
     */
    ValueCallback<Uri> filePathCallback = null;

    /**
     * 创建页面
     *
     * @param msg 保存的状态
     */
    @Override
    protected void onCreate(Bundle msg) {
        super.onCreate(msg);
        Intent intent = getIntent();
        String url = intent.getStringExtra("key_url");
        // key_enter defaults to 0; the page clients hide the loading bar after a load only when
        // enterType is 0.
        enterType = intent.getIntExtra("key_enter", 0);
        // Must run before initViews, which loads initialUrl; a missing key_url turns into an empty
        // string instead of null.
        setInitialUrl(url);
        setContentView(AppResources.Layout.sdk_activity_web_withinput);
        // Built before initViews because initViews ends with initialize(), which hands
        // slideOutAnimation to the footer bar.
        initAnimations();
        initViews();
        // Runs last because it attaches listeners to webView, headBar, loadingBack and
        // loadingClose, which initViews looks up; called earlier, those fields would still be
        // null.
        interceptMenu();
    }

    /**
     * 消息通知
     * @param intent 意图
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when returnToWebWithPhoto reuses this instance; when key_photo is absent or
        // false nothing happens, and the toolBar check covers a call made before initViews.
        boolean isOpen = intent.getBooleanExtra("key_photo", false);
        if (isOpen && toolBar != null) {
            toolBar.openPhotoPanel();
        }
    }

    /**
     * 设置各控件事件
     */
    private void interceptMenu() {
        // Each listener holds this activity, so it can reach its views and methods; the head bar's
        // right layout at index 0 and its left button get separate close listeners.
        webView.setOnTouchListener(new WithInputToolWebTouchListener(this));
        headBar.setRightLayoutOnClickListener(0, new WithInputToolWebCloseListener(this));
        headBar.setLeftBtnOnClickListener(new WithInputToolWebCloseClickListener(this));
        loadingBack.setOnClickListener(new WithInputToolWebBackClickListener(this));
        loadingClose.setOnClickListener(new WithInputToolWebCloseAllClickListener(this));
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // 从下界到基准值
        slideInAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        // The Y offset goes from 1.0 (one full height of the view below its place) to 0, so the
        // bar slides up over 500 ms; slideOutAnimation runs the same path backwards.
        slideInAnimation.setDuration(500);

        // 从基准值回到下界
        slideOutAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        slideOutAnimation.setDuration(500);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        headBar = (PageHeadBar) findViewById(AppResources.Id.page_head_bar);
        loadingBar = (RelativeLayout) findViewById(AppResources.Id.loading_bar);
        loadingBack = (ImageView) findViewById(AppResources.Id.loading_back);
        loadingClose = (ImageView) findViewById(AppResources.Id.loading_close);
        // key_head defaults to true, so the title bar shows unless the caller passes false.
        boolean isHeadBarVisible = getIntent().getBooleanExtra("key_head", true);
        headBar.setVisibility(isHeadBarVisible ? View.VISIBLE : View.GONE);

        loadingProgressBar = (ProgressBar) findViewById(AppResources.Id.loading_progressbar);
        refreshLayout = (RelativeLayout) findViewById(AppResources.Id.rl_refresh);
        refreshLayout.setVisibility(View.GONE);
        refreshText = (TextView) findViewById(AppResources.Id.tv_refresh);
        // The localized refresh text is wrapped in <u> tags so that Html.fromHtml renders it
        // underlined.
        refreshText.setText(Html.fromHtml("<u>" + getResources().getString(AppResources.ResString.web_sdk_click_to_refresh) + "</u>"));

        webView = (WebView) findViewById(AppResources.Id.webbroswer);
        // Both clients are inner classes, so they change this activity's progress bars, loading
        // bar, refresh layout and title directly.
        webViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        // 100 * 1024 * 1024 = 104857600 bytes, a 100 MB limit for the app cache kept under
        // getCacheDir().
        webSettings.setAppCacheMaxSize(100 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String currentUA = webSettings.getUserAgentString();
        // Keeps the system user agent and appends a space and a fixed token.
        webSettings.setUserAgentString(currentUA + " DyMessenger/1.0");

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The bridges are added before the first loadUrl below, so they are in place for the
        // initial page.
        registerJsInterfaces();

        progressBar = (ProgressBar) findViewById(AppResources.Id.loading_progress);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        // currentUrl starts as the trimmed initial URL; shouldOverrideUrlLoading and
        // onPageFinished overwrite it later.
        currentUrl = initialUrl;
        webView.loadUrl(currentUrl);

        resizeLayout = (CCResizeLayout) findViewById(AppResources.Id.webbroswer_view);
        // The footer bar is built on the resize layout with a bar listener and a panel listener;
        // the keyboard listener set on the same layout reacts to its size changes.
        toolBar = new InputFootBar(this, resizeLayout,
                new WithInputToolWebBarListener(this),
                new WithInputToolWebPanelListener(this));
        resizeLayout.setCCResizeLayoutCallBack(new WithInputToolWebKeyboardListener(this));
        refreshText.setOnClickListener(new WithInputToolWebReloadClickListener(this));
        // Runs at the end of setup, so the footer bar starts hidden until showToolBar is called.
        initialize();
    }

    /**
     * 注册JS接口
     */
    private void registerJsInterfaces() {
        // web调用客户端的接口
        JSKit dismissToolKit = new JSKit(this, new WebDismissToolListener(this));
        // Each JSKit wraps one listener that holds this activity; the string passed to
        // addJavascriptInterface is the global name page scripts use to call it, so those names
        // have to match the page letter for letter.
        JSKit replyWebKit = new JSKit(this, new WebShowInputToolListener(this));
        JSKit replyWithParamKit = new JSKit(this, new WebShowInputToolWithParamListener(this));
        JSKit newSwitchKit = new JSKit(this, new WebSwitchNewWebViewListener(this));
        JSKit hideSoftInputKit = new JSKit(this, new WebHideSoftInputListener(this));
        JSKit hideToolsKit = new JSKit(this, new WebHideToolsListener(this));
        JSKit hideInputAndToolsKit = new JSKit(this, new WebHideInputAndToolsListener(this));
        JSKit hideInputAndSoftKit = new JSKit(this, new WebHideInputAndSoftListener(this));
        JSKit switchPhotoPreviewKit = new JSKit(this, new WebSwitchPhotoPreviewListener(this));
        JSKit closeCurrentKit = new JSKit(this, new WebCloseCurrentListener(this));
        JSKit closeAllKit = new JSKit(this, new WebCloseAllListener(this));
        webView.addJavascriptInterface(closeCurrentKit, "closecurrentweb2c");
        webView.addJavascriptInterface(newSwitchKit, "newswitchweb2c");
        webView.addJavascriptInterface(switchPhotoPreviewKit, "switchphotopreviewweb2c");
        webView.addJavascriptInterface(replyWebKit, "replyweb2c");
        webView.addJavascriptInterface(replyWithParamKit, "replywithparamweb2c");
        webView.addJavascriptInterface(dismissToolKit, "dissmisstoolweb2c");
        webView.addJavascriptInterface(closeAllKit, "closeallweb2c");
        webView.addJavascriptInterface(hideSoftInputKit, "hidesoftinputweb2c");
        webView.addJavascriptInterface(hideToolsKit, "hidefunctionviewweb2c");
        webView.addJavascriptInterface(hideInputAndToolsKit, "hideinputandtoolsweb2c");
        webView.addJavascriptInterface(hideInputAndSoftKit, "hideinputandsoftsweb2c");
    }

    /**
     * 重写后退处理
     */
    @Override
    protected boolean interceptBack() {
        // Back walks the WebView history first and exits the activity only when there is none
        // left; the superclass result is returned in both cases.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exitActivity();
        }
        return super.interceptBack();
    }

    /**
     * 设置初始链接
     *
     * @param v 链接
     */
    public void setInitialUrl(String v) {
        // Null becomes an empty string, then surrounding whitespace is trimmed, e.g. "  x  "
        // becomes "x", so loadUrl never receives null.
        initialUrl = v;
        if (initialUrl == null) {
            initialUrl = "";
        }
        initialUrl = initialUrl.trim();
    }

    /**
     * 刷新标题
     *
     * @param title 标题
     */
    private void refreshTitle(String title) {
        Logger.info("临时测试, 刷新标题, title=" + title + ", title=" + webView.getTitle());
        // When no title is passed, the WebView's own title is used instead.
        String t = title;
        if (t == null) {
            t = webView.getTitle();
        }
        // Empty titles, about:blank, and titles matching "chars.chars/chars" (such as "a.b/c") are
        // skipped, and the header keeps its previous title.
        if (t != null && t.length() != 0 && !t.equals("about:blank") && !t.matches("[\\s\\S]+\\.[\\s\\S]+\\/[\\s\\S]+")) {
            headBar.setTitle(t);
        }
    }

    /**
     * 对外可调用
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("WebBrowser", "onActResult, requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + (data == null ? "null" : data.getData() + ", SDK=" + android.os.Build.VERSION.SDK_INT) + ", handleMsg=" + filePathCallback + ", cameraPath=" + cameraPath);
        // Request codes 1 and 65538 take the camera branch and 2 and 65537 the picker branch; any
        // other code is ignored.
        if (requestCode == 1 || requestCode == 65538) {// 相机
            // With no page callback pending, whether a file exists at cameraPath decides, not
            // resultCode: an existing photo is added to the shared ImageSelector and the photo
            // panel opens.
            if (filePathCallback == null) {
                File cameraFile = new File(cameraPath);
                if (cameraFile.exists()) {
                    // 筛选中添加
                    ImageItem imageItem = new ImageItem();
                    // The camera path serves as id, image path and thumbnail path; the date is
                    // empty and the modified time is 0.
                    imageItem.setImageId(cameraPath);
                    imageItem.setImagePath(cameraPath);
                    imageItem.setDateAdded("");
                    imageItem.setThumbnailPath(cameraPath);
                    imageItem.setModifiedTime(0);

                    AppManager.getInstance(this).getImageSelector().selectItem(imageItem);
                    // Called after selectItem, so the new photo is already selected when the
                    // snapshot is taken.
                    AppManager.getInstance(this).getImageSelector().snapshotSelection();
                    Logger.info("WebBrowser", "SIZE=" + AppManager.getInstance(this).getImageSelector().getSelectedCount());
                    toolBar.openPhotoPanel();
                }
            } else {
                Uri result = null;
                if (resultCode == RESULT_OK) {
                    String file = cameraPath;
                    File cameraFile = new File(file);
                    if (cameraFile.exists()) {
                        result = Uri.parse("file://" + file);
                        Logger.debug("WebBrowser", result.toString());
                    }
                }
                Logger.info("WebBrowser", "onActResultWebView " + cameraPath);
                // cameraPath is cleared before the result is handed over and filePathCallback
                // right after, so a later result cannot call this callback again.
                cameraPath = null;
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        } else if (requestCode == 2 || requestCode == 65537) {// 图片
            // Picker results are used only when a page callback is pending; otherwise they are
            // dropped.
            if (filePathCallback != null) {
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                    Logger.debug("WebBrowser", "StartsWith:" + (result != null && result.toString().startsWith("content://")));
                    if (result != null && result.toString().startsWith("content://")) {
                        if (android.os.Build.VERSION.SDK_INT >= 19) {
                            result = UriCompat.toFileUri(this, result);
                        } else {
                            result = LegacyUriResolver.toFileUri(this, result);
                        }
                        Logger.debug("WebBrowser", result.toString());
                    }
                }
                // The callback is called even on cancel or missing data, with null, so the page
                // learns that the pick has ended.
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }
    }

    /**
     * 选择文件
     *
     * @param type 选择的类型(比如image/*, video/*, audio/*)
     */
    final void openFilePicker(String type) {
        String filterType = (type == null || type.equals("")) ? "*/*" : type;
        Intent pickIntent = new Intent();
        pickIntent.setAction(Intent.ACTION_PICK);
        pickIntent.setType(filterType);
        startActivityForResult(pickIntent, 2);
    }

    /**
     * 校验相机权限
     */
    final void checkCameraPermission() {
        // Opens the camera at once when CAMERA is granted; otherwise it requests the permission,
        // with a listener that holds this activity.
        if (!PermissionController.hasAllPermissions(this, new String[]{Manifest.permission.CAMERA})) {
            // 尝试去获取权限
            PermissionController permissionController = new PermissionController();
            permissionController.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    new WithInputToolWebPermissionListener(this));
        } else {
            // 直接打开相机
            openCamera();
        }
    }

    /**
     * 打开相机
     */
    final void openCamera() {
        String state = Environment.getExternalStorageState();
        // The camera starts only when external storage is mounted; otherwise dispatchToWeb
        // receives the SD-card-not-found string.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                String sdDir = Environment.getExternalStorageDirectory().getPath();
                // Without both storage permissions the photo goes under the app-specific external
                // files directory instead of the shared storage root.
                if (!PermissionController.hasAllPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    sdDir = getExternalFilesDir(null).getPath();
                    Logger.debug("WithInputToolWeb", "change external to internal");
                }
                Logger.debug("path is", sdDir);
                // Photos are saved to <root>/cache/, and the folder is created if it does not
                // exist yet.
                String tempPath = sdDir + File.separator + "cache" + File.separator;
                File tempFile = new File(tempPath);
                if (!tempFile.exists()) {
                    tempFile.mkdirs();
                }

                Intent imageIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The file name is "p" plus the current millis plus ".jpg"; e.g. millis 12345
                // gives p12345.jpg.
                String fileFullName = System.currentTimeMillis() + ".jpg";
                fileFullName = "p" + fileFullName;
                File imgFile = new File(tempFile, fileFullName);
                // The path is stored before the camera starts because handleActivityResult reads
                // cameraPath to find the photo.
                setCameraPath(imgFile.getAbsolutePath());
                Logger.info("WebBrowser", "activateCamera " + imgFile.getAbsolutePath());
                Uri cameraUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    cameraUri = MyFileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imgFile);
                } else {
                    cameraUri = Uri.fromFile(imgFile);
                }

                imageIntent.putExtra("orientation", 0);
                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // Request code 1 sends the result to the camera branch of handleActivityResult.
                startActivityForResult(imageIntent, 1);
            } catch (ActivityNotFoundException ex) {
                // 保存图片的路径没找到
                Logger.error(TAG, "catch exception: " + ex.getMessage());
                // Any failure, including a missing camera app, is logged and reported with the
                // same save-path-not-found string.
                dispatchToWeb(getResources().getString(AppResources.ResString.web_sdk_save_path_not_found));
            } catch (Exception ex) {
                // 出异常
                Logger.error(TAG, "catch exception: " + ex.getMessage());
                dispatchToWeb(getResources().getString(AppResources.ResString.web_sdk_save_path_not_found));
            }
        } else {
            dispatchToWeb(getResources().getString(AppResources.ResString.web_sdk_sdcard_not_found));
        }
    }

    /**
     * 显示文件选择菜单
     *
     * @param type 选择的类型(比如image/*, video/*, audio/*)
     */
    private void showFileChooseMenu(String type) {
        Logger.info("WebBrowser", "WithInputToolWebActivity(activateFileChooserMenu): TYPE = " + type);
        View parent = getWindow().getDecorView();
        // The menu is created once and reused; an existing one is dismissed before it is shown
        // again for the new type.
        if (fileChooseMenu == null) {
            fileChooseMenu = new FileChooseMenu(this,
                    new WithInputToolWebChooseFileListener(this),
                    AppResources.Layout.sdk_webview_file_choose_menu);
        } else {
            fileChooseMenu.dismiss();
        }
        fileChooseMenu.showMenu(type, parent);
    }

    /**
     * 设置相机路径
     *
     * @param path 路径
     */
    public void setCameraPath(String path) {
        cameraPath = path;
    }

    /**
     * 页面返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.warn("拍照回调：request=" + requestCode + " result=" + resultCode);
        // Result handling runs before the superclass call.
        handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示输入工具栏
     *
     * @param showFoot      showBar的第一个开关
     * @param showPanel     showBar的第二个开关
     * @param showSoftInput showBar的第三个开关
     */
    public void showToolBar(boolean showFoot, boolean showPanel, boolean showSoftInput) {
        // The footer bar gets the slide-in animation together with the three flags, in the order
        // given.
        toolBar.showBar(slideInAnimation, showFoot, showPanel, showSoftInput);
    }

    /**
     * 隐藏输入工具栏
     */
    public void initialize() {
        toolBar.hideBar(slideOutAnimation);
    }

    /**
     * 回复
     *
     * @param content 回复内容
     */
    public void replyToWeb(String content) {
        // Builds {"images": [...], "content": ...}, where images holds one base64 data URI per
        // pending item, in the order of getPendingMap.
        JSONObject jsonObject = new JSONObject();
        ImageSelector imageSelector = AppManager.getInstance(this).getImageSelector();
        AppManager.getInstance(this).getSpanProvider((Context) this);
        try {
            // 先把选中的图片加进去
            JSONArray unselectedArray = new JSONArray();
            for (int j = 0; j < imageSelector.getPendingCount(); ++j) {
                ImageItem importantImageItem = (ImageItem) imageSelector.getPendingMap().valueAt(j);
                String importantImagePath = importantImageItem.getImagePath();
                String importantStringImage = ImageUtils.toBase64DataUri(importantImagePath);
                // An image that cannot be read is left out of the array, and the page receives the
                // read-failed string instead.
                if (importantStringImage == null) {
                    dispatchToWeb(getResources().getString(AppResources.ResString.web_sdk_picture_read_failed));// 文件读取失败
                } else {
                    unselectedArray.put(importantStringImage);
                }
            }
            jsonObject.put("images", unselectedArray);
            jsonObject.put("content", content);
        } catch (Exception e) {
            // If a step throws, the trace is printed and whatever was already put into jsonObject
            // is still sent.
            e.printStackTrace();
        }
        // 转义后放入JS单引号字符串
        String jsArgument = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
        String imageUrl = "javascript:replyc2web('" + jsArgument + "')";
        Logger.error("sendMsgToWeb url : " + imageUrl);
        webView.loadUrl(imageUrl);
        // 清空暂存，刷新列表
        imageSelector.clearAll();
        toolBar.refreshPhotoPanel();
    }


    /**
     * Inner class, so it can update the progress views and write file-chooser callbacks into
     * filePathCallback.
     */
    class MyWebChromeClient extends WebChromeClient {

        /**
         * 处理进度信息
         *
         * @param view     web视图
         * @param progress 进度
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            WithInputToolWebActivity.this.setProgress(progress * 1000);
            // At 100, both progress bars hide, and the loading bar too when enterType is 0; below
            // 100 only the inner bar moves, e.g. 42 sets it to 42.
            if (progress >= 100) {
                loadingProgressBar.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
                if (enterType == 0) {
                    loadingBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }

        /**
         * 接收标题
         *
         * @param view  视图
         * @param title 标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title goes through refreshTitle's filters, so blank or URL-like titles leave the
            // header unchanged.
            WithInputToolWebActivity.this.refreshTitle(title);
        }

        /**
         * 接收touch图标url
         */
        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            Logger.debug("WebBrowser", "webViewOpt, receiveTouchIconUrl, url=" + url + ", precomposed=" + precomposed);
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        /**
         * 打开文件0-3.0
         *
         * @param uploadMsg 文件路径
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // These overloads are not overrides; all of them end in the two-argument form, and
            // this one passes an empty accept type.
            Logger.debug("WebBrowser", "WebBroswerView, Android version 3.0-");
            openFileChooser(uploadMsg, "");
        }

        /**
         * 打开文件3.0+
         *
         * @param uploadMsg      文件路径
         * @param acceptedFileTs 文件类型
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptedFileTs) {
            Logger.debug("WebBrowser", "WebBroswerView, Android version 3.0+" + acceptedFileTs);
            filePathCallback = uploadMsg;
            showFileChooseMenu("image/*");
        }

        /**
         * 打开文件4.1+
         *
         * @param uploadMsg      文件路径
         * @param acceptedFileTs 文件类型
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptedFileTs, String capture) {
            Logger.debug("WebBrowser", "WebBroswerView, Android version 4.1");
            openFileChooser(uploadMsg, acceptedFileTs);
        }

        /**
         * 打开文件5.0+
         *
         * @param view              web视图
         * @param uploadMsgs        文件路径
         * @param fileChooserParams 选择参数
         * @return 是否处理
         */
        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> uploadMsgs, FileChooserParams fileChooserParams) {
            Logger.debug("WebBrowser", "WebBroswerView, Android version 5.0+");
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    // Adapts the single-Uri result to the Uri[] this API expects: a Uri becomes a
                    // one-element array and null stays null.
                    uploadMsgs.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            }, "");
            // Returning true tells WebView that the callback will be called later.
            return true;
        }
    }

    /**
     * Web客户端，处理Web的相关事件
     */
    private MyWebViewClient webViewClient;

    class MyWebViewClient extends SdkWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView);
        }

        /**
         * 重写URL加载通报
         *
         * @param view WebView视图
         * @param url  当前链接
         * @return 是否拦截
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records the URL and gives the WebView focus before the superclass decides whether to
            // intercept the load.
            currentUrl = url;
            view.requestFocus();
            Logger.debug("WebBrowser", "webViewOpt, pageOverride, url=" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Web页面加载结束
         *
         * @param view     WebView视图
         * @param loadedUr 已加载URL
         */
        @Override
        public void onPageFinished(WebView view, String loadedUr) {
            // The progress bars hide here only when the WebView reports 100; onProgressChanged
            // hides them once it does.
            if (WithInputToolWebActivity.this.webView.getProgress() >= 100) {
                loadingProgressBar.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            if (enterType == 0) {
                loadingBar.setVisibility(View.GONE);
            }
            currentUrl = loadedUr;
            // The title is taken from the WebView rather than from a parameter and is filtered by
            // refreshTitle.
            String title = WithInputToolWebActivity.this.webView.getTitle();
            refreshTitle(title);
            Logger.debug("WebBrowser", "webViewOpt, pageFinished, progress=" + WithInputToolWebActivity.this.webView.getProgress() + ", url=" + loadedUr);
            super.onPageFinished(view, loadedUr);
        }

        /**
         * Web页面开始加载
         *
         * @param view     WebView视图
         * @param startUrl 开始加载的URL
         * @param favicon  icon图标
         */
        @Override
        public void onPageStarted(WebView view, String startUrl, Bitmap favicon) {
            // Every new page resets the state: the refresh layout hides, the inner bar restarts at
            // 0 and all loading views show.
            refreshLayout.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            Logger.debug("WebBrowser", "webViewOpt, pageStart, url=" + startUrl);
        }

        /**
         * 页面加载错误
         *
         * @param view        WebView视图
         * @param errorCode   错误码
         * @param description 失败描述
         * @param failingUrl  加载失败的URL
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Codes -10 and -3 go to the superclass handling; any other code reports a network
            // error, hides the progress views, loads about:blank and shows the refresh layout.
            boolean isIgnoredError = (errorCode == -10) || (errorCode == -3);
            boolean showErrorPage = !isIgnoredError;
            if(showErrorPage) {
                dispatchToWeb(getString(AppResources.ResString.web_sdk_network_error));
                loadingProgressBar.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
                WithInputToolWebActivity.this.webView.loadUrl("about:blank"); // 清除掉错误页面
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            Logger.debug("WebBrowser", "webViewOpt, pageError, errorCode=" + errorCode + ", desc=" + description + ", url=" + failingUrl);
        }

        /**
         * 证书认证失败，由用户选择是否继续
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.error("WebBrowser", "SslError " + error.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(WithInputToolWebActivity.this);
            builder.setMessage(AppResources.ResString.web_sdk_ssl_error);
            builder.setPositiveButton(AppResources.ResString.web_sdk_ssl_continue, new WebSslProceedListener(this, handler));
            builder.setNegativeButton(AppResources.ResString.web_sdk_ssl_cancel, new WebSslCancelListener(this, handler));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
