/*
 * Hosts a web page inside a caller's RelativeLayout, with an input foot bar that slides in and out
 * below it. createView inflates the layout, configures the WebView, registers the JavaScript
 * bridges, loads the stored url and builds the InputFootBar, in that order. Page progress, titles,
 * load errors and certificate prompts pass through the inner chrome and view clients, which switch
 * the progress bars, loading bar and retry link on and off. Upload requests from the page wait in
 * fileCallback or fileCallbackArray, and camera shots wait in cameraPath, until the host forwards
 * onActivityResult. That method resolves them, or sends selected images to the page's replyc2web
 * function. The host must also route onBackPressed here.
 */
package com.renletra.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.AppResources;
import com.renletra.manager.AppManager;
import com.renletra.emoticon.EmoticonPool;
import com.renletra.session.ImageSelector;
import com.renletra.misc.Callback;
import com.renletra.misc.CallbackHolder;
import com.renletra.misc.DisplayUtils;
import com.renletra.misc.ImageUtils;
import com.renletra.misc.LegacyUriResolver;
import com.renletra.misc.Logger;
import com.renletra.misc.MyFileProvider;
import com.renletra.misc.PermissionController;
import com.renletra.misc.SdkWebViewClient;
import com.renletra.misc.UriCompat;
import com.renletra.obj.ImageItem;
import com.renletra.widget.CCResizeLayout;
import com.renletra.widget.FileChooseMenu;
import com.renletra.widget.JSKit;
import com.renletra.widget.bar.InputFootBar;
import com.renletra.widget.bar.PageHeadBar;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* Web browser view with an input tool bar
*/
public class ForumView {
    
    static final String TAG = ForumView.class.getSimpleName();

	private RelativeLayout container;
    private PageHeadBar headBar;
    private ProgressBar topProgressBar;
    RelativeLayout loadingBar;
    private ProgressBar progressBar;
    private ImageView loadingBack;
    private ImageView loadingClose;
    RelativeLayout refreshLayout;
    private TextView refreshText;
    WebView webView;
    private String currentUrl;
    private MyWebViewClient webViewClient;
    /**
     * Loading-bar mode read by both clients on each page event. With 0 the loading bar is hidden
     * when a page finishes, unless keepLoadingBar is set. Any other value shows it at each page
     * start, and neither client hides it again.
     */
    private int pattern = 0;
    private String lastUrl = null; 

    private EmoticonPool sessionManager;
    
    /**
     * Address set by setUrl, already trimmed and given a scheme; initView loads it once.
     */
    String url = null;
    InputFootBar barController = null;
    
    /**
     * Absolute path of the jpg the camera app is told to write. launchCamera sets it before
     * starting the camera, and onActivityResult reads it and, on the page-callback branches, sets
     * it to null.
     */
    private String cameraPath = ""; //used for the camera to take photo
    
    private TranslateAnimation showAnimation = null;
    private TranslateAnimation hideAnimation = null;
    
    private boolean pendingFlag = false;
    /**
     * Read only in initView, so it must be set before createView to decide whether the head bar is
     * shown.
     */
    boolean headBarVisible = false;
    
    /**
     * Single-Uri upload callback from the openFileChooser overloads. It is delivered and cleared
     * in onActivityResult, which checks fileCallbackArray first.
     */
    ValueCallback<Uri> fileCallback = null;
    /**
     * Array upload callback from onShowFileChooser; while non-null, every activity result goes to
     * handleLollipopResult.
     */
    ValueCallback<Uri[]> fileCallbackArray = null;
    
    Activity activity;
    CCResizeLayout resizeLayout;
    View rootView;
    /**
     * Reset to false on every page start; while true, a page finishing in pattern 0 leaves the
     * loading bar visible.
     */
    boolean keepLoadingBar = false;
    FileChooseMenu fileChooserMenu;
    

    public ForumView(String url)
    {
        setUrl(url);
    }
    
    /**
     * @param callback
     */
    public void setResultListener(Callback callback)
    {
    	// The callback is stored in AppManager, not on this view; closeWebView runs it once and
    	// then resets AppManager.
    	AppManager.setStateListener(callback);
    }

    public void setPattern(int pattern)
    {
    	// Only stored here; the clients read it on later progress, start and finish events, so set
    	// it before the first load.
    	this.pattern = pattern;
    	Logger.info(TAG, "WithInputToolWebActivity setPattern:" + this.pattern);
    }
    /**
     * @param callbackHolder
     */
    public void setWebEventListener(CallbackHolder callbackHolder)
    {
    }
    
    
    public View createView(Activity activity, RelativeLayout container, int width, int height)
    {
    	// Returns null without touching either argument when the activity or container is missing,
    	// so no view is built.
    	if(activity == null  || container == null)
    		return null;
    	
        // DisplayUtils is initialised with the caller's size before any view is inflated.
        DisplayUtils.init(activity, width, height);
        
        return initView(activity, container);
    }

    
    /**
     * Order matters here. The bridges are registered before loadUrl, so the first page can already
     * reach them. barController must exist before hideToolBar is called. The root is added to the
     * container only after it is fully wired. hideToolBar runs before initAnimations, so that
     * first call hands the bar a null hideAnimation.
     */
    private View initView(Activity activity, RelativeLayout container)
    {
        this.activity = activity;
        this.container = container;
        
    	AppManager.getInstance().initialized = true;

    	this.sessionManager = EmoticonPool.getInstance( activity);
        
        // Inflated with no parent; it is attached to the container further down and detached again
        // in closeWebView.
        rootView = View.inflate(activity, AppResources.Layout.sdk_activity_web_withinput, null);
        headBar = (PageHeadBar) rootView.findViewById(AppResources.Id.page_head_bar);
        loadingBar = (RelativeLayout)rootView.findViewById(AppResources.Id.loading_bar);
        loadingBack = (ImageView) rootView.findViewById(AppResources.Id.loading_back);
        loadingClose = (ImageView) rootView.findViewById(AppResources.Id.loading_close);
        headBar.setVisibility(headBarVisible ? View.VISIBLE : View.GONE);
        
        topProgressBar = (ProgressBar)rootView.findViewById(AppResources.Id.loading_progressbar);
        refreshLayout = (RelativeLayout)rootView.findViewById(AppResources.Id.rl_refresh);
        refreshText = (TextView)rootView.findViewById(AppResources.Id.tv_refresh);
        //hide the refresh button layout at default
        refreshLayout.setVisibility(View.GONE);
        // The retry text is wrapped in <u> and rendered through Html.fromHtml, so it shows
        // underlined like a link.
        String link = "<u>" + activity.getString(AppResources.ResString.web_sdk_click_to_retry) + "</u>";
        refreshText.setText(Html.fromHtml(link));
        
        ///init the web view
        webView = (WebView)rootView.findViewById(AppResources.Id.webbroswer);
        webViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());
        
        WebSettings setting = webView.getSettings();
        // Passwords and form data typed into pages are not stored by the WebView.
        setting.setSavePassword(false);
        setting.setSaveFormData(false);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        // Wide viewport plus overview mode makes the WebView honour the page's viewport and start
        // zoomed out to fit the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        setting.setLoadsImagesAutomatically(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Lets page script open windows without a user gesture.
        setting.setJavaScriptCanOpenWindowsAutomatically(true);

        // Database and DOM storage are on so pages can keep web storage data, and the app cache
        // goes in the activity's cache directory.
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
    	setting.setAppCachePath(activity.getCacheDir().getAbsolutePath());
    	setting.setAppCacheEnabled(true);
        setting.setAppCacheMaxSize(0x6400000L); // 100MB
        setting.setAllowFileAccess(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);

        //append the SDK identifier to the user agent
        setting.setUserAgentString(setting.getUserAgentString() + " DyMessenger/1.3");
        //allow mixed http and https content
        if (Build.VERSION.SDK_INT >= 21)
        	setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        
        /** add jsInterfaces */
        registerJsInterfaces();
        
        // The inner progress bar starts at 0 and hidden; onPageStarted shows it and
        // onProgressChanged advances it.
        progressBar = (ProgressBar)rootView.findViewById(AppResources.Id.loading_progress);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);

        // currentUrl starts as the stored url and is then updated by the view client on each
        // override and page finish.
        currentUrl = url;
        Logger.info(TAG, "WithInputToolWebActivity loadUrl:"+currentUrl);
        webView.loadUrl(currentUrl);

        //set this view for the tool bar controller
        resizeLayout = (CCResizeLayout)rootView.findViewById(AppResources.Id.webbroswer_view);
        // Both listeners wrap this view so bar actions can reach its methods; the bar also
        // receives the resize layout it sits in.
        barController = new InputFootBar(activity, rootView, resizeLayout
        		, new ToolbarActionListener(this)
        		, new ForumActionListener(this));
        // resizeLayout reports keyboard show and hide through this listener.
        resizeLayout.setCCResizeLayoutCallBack(new KeyboardVisibilityListener(this));
        
        //bind event listener for reloading url
        refreshText.setOnClickListener(new ReloadClickListener(this));
        hideToolBar();

        //add the view into the container
        container.addView(rootView);

        this.initAnimations();
        
        this.bindListeners();
        
        return rootView;
    }
    
    /**
     * Falls back to the WebView's own title when none is passed. Empty titles, "about:blank", and
     * any title that the pattern matches in full are skipped, so the head bar keeps its previous
     * text. The pattern is one or more characters, a dot, more characters, a slash, more
     * characters. For example "a.b/c" is skipped while "Forum home" is shown.
     */
    private void updateTitle(String title)
    {
        if(title == null)
        	title = webView.getTitle();
    	
    	if(title != null && title.length() != 0
		&& !title.equals("about:blank")
		&& !title.matches("[\\s\\S]+\\.[\\s\\S]+\\/[\\s\\S]+"))
    		headBar.setTitle(title);

    }
    
    private void bindListeners()
    {
        // Index 0 of the head bar's right layout gets the action listener, and the left button
        // dismisses.
        headBar.setRightLayoutOnClickListener(0, new ActionClickListener(this));
        headBar.setLeftBtnOnClickListener(new DismissClickListener(this));
        
        // The back and close icons on the loading bar get their own listeners, so they work while
        // the head bar is hidden.
        loadingBack.setOnClickListener(new BackClickListener(this));
        loadingClose.setOnClickListener(new CancelClickListener(this));
    }
    
    
    public void setUrl(String url)
    {
    	// A null url is replaced by "" before trimming, so the scheme check below always gets a
    	// string.
    	this.url = url;
    	if(url == null)
    		url = "";
    	this.url = url.trim();
    	this.url = fixUrlScheme(this.url);
    }
    
    
    ///WebView part===============================================================================
    ///add to the back press event
    final boolean closeWebView()
    {
        boolean bRet = false;
        
    	// rootView doubles as the "still open" flag. The first call detaches it and returns true,
    	// and any later call returns false. The state listener is run, and AppManager reset, only
    	// when a listener was set.
    	if(rootView != null)
    	{
            container.removeView(rootView);
            rootView = null;
            if (AppManager.getStateListener() != null)
            {
                AppManager.getStateListener().execute();
                AppManager.getInstance().reset();
            }
            bRet = true;
    	}
        
    	return bRet;
    }
    
    /**
     * Steps back in page history and hides the foot bar when history exists. It returns false
     * otherwise, so onBackPressed falls through to closing the view.
     */
    final boolean goBackInWebView()
    {
        Logger.info(TAG, "onWebViewBack: canGoBack=" + webView.canGoBack());
        boolean bRet = false;
    	if(webView.canGoBack())
        {
            webView.goBack();
            hideToolBar();
            bRet = true;
        }
        
        return bRet;
    }
    
    
    /**
     * prefixes "http://" when the url has no scheme
     * @param url
     * @return
     */
    private String fixUrlScheme(String url)
    {
    	if(url == null)
    		url = "";
    	
    	String samplePart = url;
    	URI uri = null;
    	String scheme = null;
    	try {
    		uri = new URI(samplePart);
    		scheme = uri.getScheme();
    	} catch (URISyntaxException e) {
    		e.printStackTrace();
        } catch (NullPointerException e) {
			e.printStackTrace();
		}

    	if(TextUtils.isEmpty(scheme))
    		url = "http://" + url;
    	
    	return url;
    }

    /**
     * Returns true when the result was consumed here, except that request 4 returns false even
     * after sending images. Codes other than 1, 2, 3, 4, 65537 and 65538 return false. Request 1
     * and 65538 are camera shots, 2 and 65537 are picked files, 3 opens the photo panel, and 4
     * pushes the selected images to the page.
     */
    public boolean onActivityResult(int requestCode, int resultCode, final Intent data)
    {
    	Logger.debug(TAG, "onActResult, requestCode=" + requestCode
        		+ ", resultCode=" + resultCode
        		+ ", data=" + (data == null ? "null" : (data.getData() + ", SDK=" + Build.VERSION.SDK_INT))
        		+ ", handleMsg=" + fileCallback 
        		+ ", cameraPath=" + cameraPath);
    	
        boolean bRet = false;
        
        
        // This check comes first. So while an array callback is pending, codes 3 and 4 are also
        // routed to handleLollipopResult, which returns false for them.
        if(fileCallbackArray != null) //set on Android 5.0+
        {
        	bRet = handleLollipopResult(requestCode, resultCode, data);
        }
        else if(requestCode == 2 || requestCode == 65537)//local file
        {
            // With no pending single callback a picked file has nowhere to go, and bRet stays
            // false.
            if(fileCallback == null)
            	;
            else
            {
                Uri result = null;
                if(data != null && resultCode == Activity.RESULT_OK)
                {
                	result = data.getData();
                	Logger.debug(TAG, "StartsWith:" + (result != null && result.toString().startsWith("content://")));
                	
                	if(result != null && result.toString().startsWith("content://"))
                	{
                		if(Build.VERSION.SDK_INT >= 19)
                			result = UriCompat.toFileUri(activity, result);
                		else
                			result = LegacyUriResolver.toFileUri(activity, result);
                	
                		Logger.debug(TAG, result.toString());
                	}
                }
                
                fileCallback.onReceiveValue(result);
                // Cleared so a later result cannot be delivered to the same callback twice.
                fileCallback = null;
                bRet = true;
            }
        }
        else if(requestCode == 1 || requestCode == 65538)//take photo
        {
            // No page upload is waiting, so the shot is added to the foot bar's own selection
            // instead. Here resultCode is not checked; only whether the file at cameraPath exists
            // decides. The id, path and thumbnail all use that path, and the method returns true
            // even when no file was written.
            if(fileCallback == null)
            {
            	String fileName = cameraPath;
    			File file = new File(fileName);
    			if (file.exists())
    			{
    				ImageItem imageItem = new ImageItem();
    				imageItem.setImageId(fileName);
    				imageItem.setImagePath(fileName);
    				imageItem.setDateAdded("");
    				imageItem.setThumbnailPath(fileName);
    				imageItem.setModifiedTime(0);
                    AppManager.getInstance().getImageSelector().selectItem(imageItem);
                    // The selection is snapshotted right after adding the item, before the photo
                    // panel opens to show it.
                    AppManager.getInstance().getImageSelector().snapshotSelection();
                    
                    Logger.info(TAG, "SIZE=" + AppManager.getInstance().getImageSelector().getSelectedCount());

                    barController.openPhotoPanel();
    			}
            	
            	bRet = true;
            }
            else
            {
                Uri result = null;
                if(resultCode == Activity.RESULT_OK)
                {
                	String fileName = cameraPath;
        			File file = new File(fileName);
        			if (file.exists())
        			{
        				fileName = "file://" + fileName;
        				result = Uri.parse(fileName);
        				Logger.debug(TAG, result.toString());
                    }
                }
                
        		Logger.info(TAG, "onActResultWebView " + cameraPath);
        		// cleared before the callback runs; launchCamera sets a fresh path for the next
        		// shot.
        		cameraPath = null;

        		fileCallback.onReceiveValue(result);
                fileCallback = null;

                bRet = true;
            }
        }
        else if(requestCode == 3)
        {
    		Logger.info(TAG, "onActResultWebView: showPhotoPrepare");
        	if(barController != null)
        		barController.openPhotoPanel();
        		
        	bRet = true;
        }
        else if(requestCode == 4)
        {
    		// Builds {"images":[...]} from the pending selection, with each path converted by
    		// ImageUtils into a base64 data URI. When conversion returns null the image is left
    		// out and a "picture too large" toast is shown, so three pending images with one too
    		// large send two.
    		JSONObject jsonObject = new JSONObject();
        	///add the images urls
        	ImageSelector imageSelector = AppManager.getInstance().getImageSelector();
        	Logger.info(TAG, "onActResultWebView: size=" + imageSelector.getPendingCount());
        	
        	
        	try {
        		JSONArray jsonArray = new JSONArray();
        		for(int i = 0; i < imageSelector.getPendingCount(); i++)
        		{
        			String imagePath = ((ImageItem) imageSelector.getPendingMap().valueAt(i)).getImagePath();
        			String base64Data = ImageUtils.toBase64DataUri(imagePath);
        			if(base64Data == null)
        				Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_picture_too_large), Toast.LENGTH_SHORT).show();
        			else
        				jsonArray.put(base64Data);
        		}
    			jsonObject.put("images", jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        	String json = jsonObject.toString();
        	///send the js message
        	Logger.info("dy_websdk", "ForumView, sdkInt: " + Build.VERSION.SDK_INT);
        	// evaluateJavascript exists from API 19; older versions run the same call by loading a
        	// javascript: url.
        	if(Build.VERSION.SDK_INT >= 19)
        	{
        		Logger.log("sendMsgToWeb evaJs : replyc2web('" + json + "')");
        		webView.evaluateJavascript("replyc2web('" + json + "')", null);
        	}
        	else
        	{
        		String url = "javascript:" + "replyc2web('" + json + "')";
            	Logger.log("sendMsgToWeb url : " + url);
            	webView.loadUrl(url);
        	}
        	
        	// The selection is cleared after sending, so the same images are not sent again.
        	imageSelector.clearAll();
        	
        	bRet = false;
        }
        
    	return bRet;
    }
    
    
    @TargetApi(21)
    private boolean handleLollipopResult(int requestCode, int resultCode, final Intent data)
    {
        boolean bRet = false;
        
        
        if(requestCode == 2 || requestCode == 65537)//local file
        {
        	Uri[] results = null;
            if(data != null && resultCode == Activity.RESULT_OK)
            {
            	String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null)
                {
                	results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++)
                    {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                
                for(int i = 0; results != null && i < results.length; i++)
                {
                    Uri uri = results[i];
                    if(uri != null && uri.toString().startsWith("content://"))
                	{
	                	if(Build.VERSION.SDK_INT >= 19)
	                		uri = UriCompat.toFileUri(this.activity, uri);
	                	else
	                		uri = LegacyUriResolver.toFileUri(this.activity, uri);
	                	results[i] = uri;
	                	Logger.debug(TAG, uri.toString());
                	}
                }
            }
            
            // Called even when results is null, so a cancelled pick still answers the page's
            // request.
            this.fileCallbackArray.onReceiveValue(results);
            fileCallbackArray = null;
            
            bRet = true;
        }
        else if(requestCode == 1 || requestCode == 65538)//take photo
        {
            Uri[] result = null;
            if(resultCode == Activity.RESULT_OK)
            {
            	String fileName = cameraPath;
    			File file = new File(fileName);
    			if (file.exists())
    			{
    				fileName = "file://" + fileName;
    				result = new Uri[]{Uri.parse(fileName)};
                }
            }
            
    		Logger.info(TAG, "onActResultWebView " + cameraPath);
    		this.fileCallbackArray.onReceiveValue(result);
    		Logger.info(TAG, "onActResultWebView onReceiveValue");
    		
    		cameraPath = null;
    		fileCallbackArray = null;

            bRet = true;
        }
        
    	return bRet;
    }
        
        final void openGalleryPicker(String filetype)
        {
        	if(filetype == null || filetype.equals(""))
        		filetype = "*/*";
        	
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
        	intent.setType(filetype);
            
            // The picker is started with request code 2 only when some app handles ACTION_PICK.
            // Otherwise only a toast is shown, and no activity result ever arrives for the pending
            // upload callback.
            if (intent.resolveActivity(activity.getPackageManager()) != null)
            	activity.startActivityForResult(intent, 2);
    		else
    		{
    			//no system app found
    			Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_intent_sys_app_failed), Toast.LENGTH_SHORT).show();
    		}
        }
        
        final void checkCameraPermission()
        {
        	String[] permissions = new String[] { Manifest.permission.CAMERA };
        	// With CAMERA already granted the camera starts at once; otherwise the grant result is
        	// handed to CameraPermissionListener.
        	if(!PermissionController.hasAllPermissions(activity, permissions))
        	{
        		PermissionController pc = new PermissionController();
        		pc.requestPermissions(activity, permissions, new CameraPermissionListener(this));
        	}
        	else
        		launchCamera();
        }
        
        /**
         * Requires mounted external storage, or it only shows a toast. The photo goes in a "cache"
         * folder under the storage root when both storage permissions are granted. Otherwise it
         * goes under the app's own external files directory. The file is named "p" plus the
         * current milliseconds and ".jpg", and its path is stored before the camera starts so
         * onActivityResult can find it.
         */
        final void launchCamera()
        {
            String sdcardState = Environment.getExternalStorageState();
            String path;
            
			if (sdcardState.equals(Environment.MEDIA_MOUNTED))
			{
				try
				{
					path = Environment.getExternalStorageDirectory().getPath();
					String[] permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
					if(!PermissionController.hasAllPermissions(activity, permissions))
					{
						path = activity.getExternalFilesDir(null).getPath();
						Logger.debug("test", "change external to internal");
					}
					
					Logger.debug("path is", path);
					
					String uploadPath = path + File.separator + "cache" + File.separator;
					File out = new File(uploadPath);
					// The folder is created on first use; the camera app writes into it, so it
					// must exist beforehand.
					if (!out.exists())
						out.mkdirs();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					String filename = "p" + System.currentTimeMillis() + ".jpg";
					File tmpFile = new File(out, filename);
					setCameraPath(tmpFile.getAbsolutePath());
					Logger.info(TAG, "activateCamera " + tmpFile.getAbsolutePath());

					Uri uri;
					if (Build.VERSION.SDK_INT >= 24) //Android 7, API 24
					{
				        String authority = "" + activity.getPackageName() + ".fileprovider";
				        uri = MyFileProvider.getUriForFile(activity, authority, tmpFile);
					}
					else
					{
						uri = Uri.fromFile(tmpFile);
					}
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					
					// Request code 1 routes the result to the camera branches of onActivityResult
					// and handleLollipopResult.
					activity.startActivityForResult(intent, 1);
				}
				catch (Exception e)
				{
					Logger.error(TAG, "catch exception: " + e.getMessage());
					Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_save_path_not_found), Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_sdcard_not_found), Toast.LENGTH_SHORT).show();
			}
        }
        
        private void showFileChooserMenu(String filetype)
        {
        	Logger.info(TAG, "WithInputToolWebActivity(activateFileChooserMenu): TYPE = " + filetype);

    		// One menu is created lazily and reused. If it already exists it is dismissed first,
    		// so a second request re-shows it rather than stacking another.
    		if (fileChooserMenu == null)
    			fileChooserMenu = new FileChooseMenu(activity, new FileChooserListener(this), AppResources.Layout.sdk_webview_file_choose_menu);
    		else
    			fileChooserMenu.dismiss();
    		
    		fileChooserMenu.showMenu(filetype, resizeLayout);
        }
	    
	    /**
	     * Each JSKit wraps one handler bound to this view and is exposed to page script under the
	     * global name given next to it. A page can only reach the handlers whose names its script
	     * uses exactly. Registration takes effect from the next page load, which is why initView
	     * does this before loadUrl.
	     */
	    private void registerJsInterfaces()
	    {
	        //about js bridge with dismiss tool bar
	        JSKit jskit = new JSKit(activity, new DismissInputHandler(this));
        	webView.addJavascriptInterface(jskit
        			, "dissmisstoolweb2c");
        	
	        //about js bridge with an Input tool bar
	        jskit = new JSKit(activity, new ShowInputToolHandler(this));
        	webView.addJavascriptInterface(jskit
        			, "replyweb2c");
	        //about js bridge with an Input tool bar, need to get parameters for the editext message
	        jskit = new JSKit(activity, new ShowInputToolWithParamHandler(this));
        	webView.addJavascriptInterface(jskit, "replywithparamweb2c");
        	
	        //about js bridge    for pageredirect
        	jskit =  new JSKit(activity, new SwitchNewWebViewHandler(this));
	        webView.addJavascriptInterface(jskit
	        , "newswitchweb2c");

	        //about js bridge	for hiding the soft input
        	jskit =  new JSKit(activity
        			, new HideSoftInputHandler(this));
        	webView.addJavascriptInterface(jskit
	        , "hidesoftinputweb2c");
	        
	        //dismiss only the tools above input panel
        	jskit =  new JSKit(activity
        			, new HideToolsHandler(this));
        	webView.addJavascriptInterface(jskit
	        , "hidefunctionviewweb2c");
        	
        	jskit =  new JSKit(activity
        			, new HideInputAndToolsHandler(this));
        	webView.addJavascriptInterface(jskit
	        , "hideinputandtoolsweb2c");
        	jskit =  new JSKit(activity
        			, new HideInputAndSoftHandler(this));
        	webView.addJavascriptInterface(jskit
	        , "hideinputandsoftsweb2c");
	        
	        //for preview current page
        	jskit =  new JSKit(activity
        			, new SwitchPhotoPreviewHandler(this));
        	webView.addJavascriptInterface(jskit
	        , "switchphotopreviewweb2c");
        	
        	jskit =  new JSKit(activity
        			, new CloseCurrentWebHandler(this));
	        webView.addJavascriptInterface(jskit
	        , "closecurrentweb2c");
        	
        	jskit =  new JSKit(activity
	        		, new CloseAllWebHandler(this));
		    webView.addJavascriptInterface(jskit
	        , "closeallweb2c");
        	
        	jskit =  new JSKit(activity
        			, new PhotoSelectHandler(this));
        	webView.addJavascriptInterface(jskit
	        , "photoselectweb2c");
	    }
	    
	    
	    ////animations===============================================================================
	    
	    private void initAnimations()
	    {
	        // Starts one full height of the bar below its resting place and slides up into view
	        // over 500 ms.
	        showAnimation = new TranslateAnimation(
	                Animation.RELATIVE_TO_SELF, 0.0f,
	                Animation.RELATIVE_TO_SELF, 0.0f,
	                Animation.RELATIVE_TO_SELF, 1.0f,
	                Animation.RELATIVE_TO_SELF, 0.0f);
	        showAnimation.setDuration(500);
	        
	        // The reverse: slides from the resting place down by its own height over 500 ms.
	        hideAnimation = new TranslateAnimation(
	                Animation.RELATIVE_TO_SELF, 0.0f,
	                Animation.RELATIVE_TO_SELF, 0.0f,
	                Animation.RELATIVE_TO_SELF, 0.0f,
	                Animation.RELATIVE_TO_SELF, 1.0f);
	        hideAnimation.setDuration(500);
	    }

	    public void setCameraPath(String name)
	    {
	    	Logger.info(TAG, "setTmpTakePhotoName: " + name);
	    	cameraPath = name;
	    }

	    
	    ////WebView part===============================================================================    

    	class MyWebChromeClient extends WebChromeClient
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
            	// Progress is also passed to the host activity's window progress.
            	activity.setProgress(newProgress);
            	
            	// At 100 both progress bars go away, and in pattern 0 the loading bar too unless
            	// keepLoadingBar is set; onPageFinished repeats this because the two callbacks can
            	// come in either order.
            	if(newProgress >= 100)
            	{
                	topProgressBar.setVisibility(View.INVISIBLE);
            		progressBar.setVisibility(View.GONE);
                	if(pattern == 0 && !keepLoadingBar)
                		loadingBar.setVisibility(View.GONE);
            	}
            	else
            		progressBar.setProgress(newProgress);
            	
            	super.onProgressChanged(view, newProgress);
            }
            
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                
                // The title goes through updateTitle, so url-like titles never reach the head bar.
                updateTitle(title);
                Logger.info(TAG, "MyWebChromeClient onReceivedTitle: " + title);
            }
            
            @Override
             public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed)
            {
                Logger.debug(TAG, "MyWebChromeClient webViewOpt, receiveTouchIconUrl, url=" + url + ", precomposed=" + precomposed);
            	super.onReceivedTouchIconUrl(view, url, precomposed);
            }
            
    		//hidden WebChromeClient callback, cannot be marked with @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Logger.debug(TAG, "MyWebChromeClient WebBroswerView, Android version 3.0-");
                openFileChooser(uploadMsg, "");
            }

            //hidden WebChromeClient callback, cannot be marked with @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Logger.debug(TAG, "MyWebChromeClient WebBroswerView, Android version 3.0+" + acceptType);

                fileCallback = uploadMsg;
                showFileChooserMenu("image/*");
            }

            //For Android 4.1+
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Logger.debug(TAG, "MyWebChromeClient WebBroswerView, Android version 4.1+");
                openFileChooser(uploadMsg, acceptType);
            }

            //Android 5.0+
			@Override
			public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams)
			{
                Logger.debug(TAG, "MyWebChromeClient WebBroswerView, Android version 5.0+");
				// Returning true tells the WebView this app now owns the callback and will answer
				// it, which happens in handleLollipopResult.
				fileCallbackArray = filePathCallback;
				showFileChooserMenu("image/*");
				return true;
			}
        }
	    
	    class MyWebViewClient extends SdkWebViewClient
		{
			final ForumView forumView = ForumView.this;

			public MyWebViewClient(WebView webView) {
				super(webView);
			}
			
		 @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
			    // Records the target and takes focus, then leaves the decision on loading to
			    // SdkWebViewClient.
			    currentUrl = url;
		        view.requestFocus();

            	Logger.debug(logTag, "webViewOpt, pageOverride, url=" + url);
		        return super.shouldOverrideUrlLoading(view, url);
		    }

    	    @Override
    	    public void onPageFinished(WebView page, String url)
    	    {
            	// The progress bars are hidden here only once progress has reached 100; below
            	// that, onProgressChanged hides them later.
            	if(webView.getProgress() >= 100)
            	{
                	topProgressBar.setVisibility(View.INVISIBLE);
            		progressBar.setVisibility(View.GONE);
            	}
                	
            	if(pattern == 0 && !keepLoadingBar)
            	{
    				Logger.debug(logTag, "webViewOpt, pageFinished loading bar GONE");
            		loadingBar.setVisibility(View.GONE);
            	}
            	currentUrl = url;
            	String title = webView.getTitle();
            	updateTitle(title);
            	
            	Logger.debug(logTag, "webViewOpt, pageFinished, progress=" + webView.getProgress() + ", url=" + url + ", pattern=" + pattern);
    	        // A finished about:blank page is treated as a failed load: the loading bar and the
    	        // retry link are shown.
    	        if(url.equals("about:blank"))
    	        {
    	            loadingBar.setVisibility(View.VISIBLE);
    	            refreshLayout.setVisibility(View.VISIBLE);
    	        }
    	        
    	        super.onPageFinished(page, url);
    	    }
    	    
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
            	// Every new page clears keepLoadingBar and the retry link, and restarts the
            	// progress bars from 0.
            	keepLoadingBar = false;
            	refreshLayout.setVisibility(View.GONE);
            	topProgressBar.setVisibility(View.VISIBLE);
            	progressBar.setProgress(0);
            	progressBar.setVisibility(View.VISIBLE);
            	if(pattern != 0)
            		loadingBar.setVisibility(View.VISIBLE);
            	
            	Logger.debug(logTag, "webViewOpt, pageStart, url=" + url);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
            	// Unsupported-scheme and unsupported-auth-scheme errors go silently to the base
            	// class. Any other error shows a network toast, hides the progress bars, and after
            	// 750 ms runs ShowPageRunnable on the thread that received the error. Both cases
            	// are logged.
            	boolean pageErr = errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME && errorCode != WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME;
                if(pageErr)
                {
                	Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_network_error), Toast.LENGTH_SHORT).show();
                	topProgressBar.setVisibility(View.INVISIBLE);
                	progressBar.setVisibility(View.GONE);
                	new Handler().postDelayed(new ShowPageRunnable(this), 750);
                }
                else
                	super.onReceivedError(view, errorCode, description, failingUrl);
                
                Logger.debug(logTag, "webViewOpt, pageError, errorCode=" + errorCode + ", desc=" + description + ", url=" + failingUrl);
            }
            
            /**
             * The load stays paused until a button is pressed: the proceed and cancel listeners
             * each hold the SslErrorHandler and answer it.
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
            	Logger.error(logTag, "SslError " + error.toString());

            	//let the user decide whether to continue
            	AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            	alertDialog.setMessage(AppResources.ResString.web_sdk_ssl_error);
            	alertDialog.setPositiveButton(AppResources.ResString.web_sdk_ssl_continue, new SslProceedListener(this, handler));
            	alertDialog.setNegativeButton(AppResources.ResString.web_sdk_ssl_cancel, new SslCancelListener(this, handler));
            	AlertDialog dialog = alertDialog.create();
            	dialog.show();
            }    	    	    
		}
	    
	    
	    public void showToolBar(boolean focusInput, boolean isMsgPanelShow, boolean isEmoticonPanel)
	    {
	        // The three flags pass straight to the bar together with the slide-up animation;
	        // barController exists only after createView.
	        barController.showBar(showAnimation, focusInput, isMsgPanelShow, isEmoticonPanel);
	    }
	    
	    public void hideToolBar()
	    {
	        barController.hideBar(hideAnimation);
	    }
	    
	    
	    /**
	     * Sends {"images":[...],"content":msg}, with images built the same way as for request 4.
	     * The whole JSON is passed to replyc2web as one string, so the page gets text it must
	     * parse. The selection is then cleared, and the foot bar and photo panel are refreshed so
	     * they stop showing the sent images.
	     */
	    public void sendMessageToWeb(String msg)
	    {
    		JSONObject jsonObject = new JSONObject();
    		///add the images urls
			ImageSelector imageSelector = AppManager.getInstance().getImageSelector();
			AppManager.getInstance().getSpanProvider(activity);
        	try {
        		JSONArray jsonArray = new JSONArray();
        		for(int i = 0; i < imageSelector.getPendingCount(); i++)
        		{
        			String imagePath = ((ImageItem) imageSelector.getPendingMap().valueAt(i)).getImagePath();
        			String base64Data = ImageUtils.toBase64DataUri(imagePath);
        			if(base64Data == null)
        				Toast.makeText(activity, activity.getString(AppResources.ResString.web_sdk_picture_too_large), Toast.LENGTH_SHORT).show();
        			else
        				jsonArray.put(base64Data);
        		}
    			jsonObject.put("images", jsonArray);
    			jsonObject.put("content", msg);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        	
        	///send the js message, passing the json as an escaped js string literal
        	String url = "javascript:" + "replyc2web(" + JSONObject.quote(jsonObject.toString()) + ")";
        	Logger.log("sendMsgToWeb url : " + url);
        	webView.loadUrl(url);
        	imageSelector.clearAll();
        	barController.refreshToolBar();
        	barController.refreshPhotoPanel();
	    }
	    
		/**
		 * @return whether handled, should be returned through the onBackPressed of the activity or fragment
		 */
		public boolean onBackPressed()
	    {
    		// Page history is tried first. When there is none, the result of closeWebView is
    		// returned, which is false once the view is already closed, so the host then handles
    		// back itself.
    		boolean bRet = true;
    		if(!goBackInWebView())
    		{
				Logger.info(TAG, "onBackKeyDown on back act");
				bRet = closeWebView();
    		}
    		
    		return bRet;
	    }

}
