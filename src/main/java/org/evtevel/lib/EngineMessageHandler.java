/*
 * Carries out engine requests on the Handler's looper: handleMessage switches on Message.what to
 * show alert, exit, custom and multi-button dialogs, open URLs, browser dialogs and activities,
 * and system settings screens, and to create, move or remove one overlay WebView. Arguments arrive
 * either in message.obj (TitledMessage, AlertParams, DialogParams or a URL string) or in the
 * message Bundle. The activity is held weakly, and the browser and WebView branches check that it
 * is present and not finishing before touching the UI. The browserDialog and webView fields keep
 * the single open browser dialog and overlay WebView between messages, so opening replaces them
 * and closing releases them.
 */
package org.evtevel.lib;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevel.extend.DYUtility;
import com.evtevel.extend.DYWebBrowserActivity;
import com.evtevel.extend.DYWebBrowserDialog;
import com.evtevel.extend.FriendsWebViewClient;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class EngineMessageHandler extends Handler {
	/**
	 * Title and body text carried in message.obj for what codes 1 and 2.
	 */
	public static class TitledMessage{
		public String title;
		public String message;
		public TitledMessage(String t,String m)
		{
			this.title = t;
			this.message = m;
		}
	}
	   
	/**
	 * Arguments for what code 7; the length of buttons decides the layout in showButtonsDialog,
	 * and cancelable is passed straight to the builder.
	 */
	public static class AlertParams {
		public String title;
		public String message;
		public String[] buttons;
		public boolean cancelable;
		public AlertParams(String t,String m,String[] btns,boolean able)
		{
			this.message = m;
			this.title = t;
			this.buttons = btns;
			this.cancelable = able;
		}
	}
	/**
	 * Arguments for what code 3, handed field by field to ConfigDialog.
	 */
	public static class DialogParams{
		public String title;
		public String message;
		public int x;
		public int y;
		public int width;
		public int height;
	}
	
	/**
	 * Browser dialog currently shown, kept so that a new what-5 request dismisses the previous one
	 * before showing another.
	 */
	private DYWebBrowserDialog browserDialog = null;
    /**
     * Overlay WebView that what 9 creates lazily, what 11 resizes, and what 10 destroys; null
     * means none is attached to the overlay layout.
     */
    private WebView webView = null;

	/**
	 * Weak reference, so the handler does not keep the activity alive; get() can return null once
	 * the activity is collected.
	 */
	WeakReference<Cocos2dxActivity> activityRef;

	public EngineMessageHandler(Cocos2dxActivity instance)
	{
	    this.activityRef = new WeakReference<Cocos2dxActivity>(instance);
	}
	
	/**
	 * Dispatches on message.what, and unknown codes fall to default and are ignored. The dialog
	 * and view calls below must run on the thread that owns the activity's views, so this
	 * handler's looper has to be that thread.
	 */
	@Override
	public void handleMessage(Message message) {

	    switch (message.what) {
	    case 1: { // show dialog
	    	
	    	showAlertDialog(message);
	    	
	        break;
	    }
	    case 2: { // show exit dialog
	    	showExitDialog(message);
	        break;
	    }
	    case 3: // show custom dialog
	    {
	        showCustomDialog(message);
	        break;
	    }
	    case 4: // open url
	    {	        
	        // Any failure here, such as a non-string obj, a null activity or no app able to handle
	        // the ACTION_VIEW intent, is logged to the engine instead of being thrown.
	        try{
	            String url = (String)message.obj;
	            Intent intent = new Intent();  
	            intent.setAction(Intent.ACTION_VIEW);  
	            Uri content_url = Uri.parse(url);    
	            intent.setData(content_url);  
	            activityRef.get().startActivity(intent);
	        }
	        catch(Exception ex)
	        {
                Cocos2dxHelper.nativeLogErrToEngine("Exception->OpenUrl:"+ex.getMessage());
	        }
	        break;
	    }
	    case 5: // open web browser
	        if (browserDialog != null) //if a dialog opened,then close  this dialog first
	        {
	        	browserDialog.dismiss();
	        }
	        
			// The dialog is only built for a live activity that is not finishing; the Bundle's
			// width and height floats are truncated to ints.
			if (activityRef.get() != null && !activityRef.get().isFinishing()) {
				Bundle data = message.getData();
				browserDialog = new DYWebBrowserDialog(
						activityRef.get(), 
						data.getString("url"), 
						(int) data.getFloat("width"),
						(int) data.getFloat("height"), 
						data.getBoolean("navBarOn"),
						data.getBoolean("toolBarOn"), 
						data.getInt("origFPS"),
						data.getBoolean("hideCloseBtn"),
						data.getBoolean("useCache"));
				browserDialog.show();
			} else {
				Cocos2dxHelper.LogToEngine("Error! Cocos2dxHandler-->HANDLER_OPEN_WEB_BROWSER:mActivity is null!");
			}
	        break;
	    case 6: // open portrait web browser
	        if (activityRef.get() != null && !activityRef.get().isFinishing()) 
	        {
	        	Bundle data = message.getData();
		        // The whole Bundle is passed unchanged as intent extras to the portrait browser
		        // activity.
		        Intent i = new Intent(activityRef.get(), DYWebBrowserActivity.class);
		        i.putExtras(data);
		        activityRef.get().startActivity(i);
	        }else
            {
                    Cocos2dxHelper.LogToEngine("Error! Cocos2dxHandler-->HANDLER_OPEN_PORTRAIT_WEB_BROWSER:mActivity is null!");
            }
	        break;
	    case 7: // show alert dialog with buttons
	    {
	    	// obj must be an AlertParams; any other type throws ClassCastException out of
	    	// handleMessage.
	    	AlertParams params = (AlertParams)message.obj;
	    	showButtonsDialog(params.title,params.message,params.buttons,params.cancelable);
	    	break;
	    	
	    }
	    case 8: // open settings
	    {
			Intent intent = null;
			// arg1 picks the screen. Codes 0 to 8 map to a standard Settings action that is
			// launched after the switch, code 9 launches its own intent and returns, and any other
			// value returns without launching anything.
			switch(message.arg1)
	    	{
	    	case 0: //system settings
	    		intent = new Intent(Settings.ACTION_SETTINGS);
	    		break;
	    	case 1: //flight mode
	    		intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
	    		break;
	    	case 2: //wireless
	    		intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	    		break;
	    	case 3: //wifi setting
	    		intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
	    		break;
	    	case 4: //APN
	    		intent = new Intent(Settings.ACTION_APN_SETTINGS);
	    		break;
	    	case 5: //input methods
	    		intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
	    		break;
	    	case 6: //sound
	    		intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
	    		break;
	    	case 7: // manage applications
                intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                break;
	    	case 8: // Location / GPS settings
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                break;
	    	case 9: // app settings
			    // For certain device brands a vendor permission-editor screen is tried first. Each
			    // try returns on success, and any exception falls through to the next try and
			    // finally to the standard application details screen.
			    String manufacturer = Build.BRAND;
			    // The brand is lowercased with Locale.ENGLISH so the comparison does not depend on
			    // the case rules of the device's locale.
			    if (TextUtils.equals(manufacturer.toLowerCase(Locale.ENGLISH), "redmi") || TextUtils.equals(manufacturer.toLowerCase(Locale.ENGLISH), "xiaomi")){
			        try {
			            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permission.PermissionsEditorActivity");
			            intent.putExtra("extra_pkgname", activityRef.get().getPackageName());
			            activityRef.get().startActivityForResult(intent,2008);
			            return;
			        } catch (Exception ex) {
			        }

			        // The second try uses a different activity class in the same package and is
			        // reached only if the first start threw.
			        try {
			            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			            intent.putExtra("extra_pkgname", activityRef.get().getPackageName());
			            activityRef.get().startActivityForResult(intent,2008);
			            return;
			        } catch (Exception ex) {
			        }
			    
			    } else if (TextUtils.equals(manufacturer.toLowerCase(Locale.ENGLISH), "meizu")){
			        try {
			            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			            intent.addCategory(Intent.CATEGORY_DEFAULT);
			            intent.putExtra("packageName", activityRef.get().getPackageName());
			            activityRef.get().startActivityForResult(intent,2008);
			            return;
			            
			        } catch (Exception ex) {
			        }
			        
			    } else if (TextUtils.equals(manufacturer.toLowerCase(Locale.ENGLISH), "huawei")  || TextUtils.equals(manufacturer.toLowerCase(Locale.ENGLISH), "honor")){
			        try {
			            intent = new Intent();
			            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            intent.putExtra("packageName", activityRef.get().getPackageName());
			            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
			            intent.setComponent(comp);
			            activityRef.get().startActivityForResult(intent,2008);
			            return;
			        } catch (Exception ex) {
			        }
			    }
			    
			    // The explicit null check is made only here; in the vendor branches above, a null
			    // activity throws inside the try blocks and their catches move on to the next
			    // attempt.
			    Cocos2dxActivity act = activityRef.get();
			    if (act == null)
			        return;
			    // Fallback for every brand: the standard details screen for this package,
			    // addressed by a package: URI built with Uri.fromParts.
			    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			    intent.setData(Uri.fromParts("package", act.getPackageName(), null));
			    act.startActivityForResult(intent,2008);
	    		return;
	    	default:
	    		return;
	    	}
			// Reached only for arg1 values 0 to 8, each of which sets intent.
			activityRef.get().startActivity(intent);
	        break;  
	    }
	    case 9:{ // open web view
	        if (activityRef.get() != null && !activityRef.get().isFinishing())
	        {
	            // The WebView is created and added to the overlay layout only once; later what-9
	            // messages reuse it and just reposition it, reconfigure it and reload.
	            if(webView == null)
	            {
	                webView = new WebView(activityRef.get());
	                RelativeLayout frame = activityRef.get().getOverlayLayout();
	                ViewGroup.LayoutParams defParams = new ViewGroup.LayoutParams(
	                        ViewGroup.LayoutParams.WRAP_CONTENT,
	                        ViewGroup.LayoutParams.WRAP_CONTENT);
	                webView.setLayoutParams(defParams);
	                frame.addView(webView);
	            }
	            
	            Window window = activityRef.get().getWindow();
	            // The display size in pixels bounds the requested rectangle; a missing width or
	            // height defaults to the full screen, and a missing position defaults to 0.
	            int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
	            int screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
	            
	            Bundle data = message.getData();
	            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(webView.getLayoutParams());
	            int width = (int) data.getFloat("width",(float) screenWidth);
	            int height = (int) data.getFloat("height",(float) screenHeight);
	            int posX = (int) data.getFloat("posX", 0);
	            int posY = (int) data.getFloat("posY", 0);
	            // Example: on a 1080x1920 screen with posX 900, width 500, height 400 and posY
	            // 200, width is clamped to 180 and the top margin becomes 1920 - 200 - 400 = 1320.
	            // A posX at or beyond the screen width resets to 0, and negative values are left
	            // as they are.
	            if(posX >= screenWidth)
	                posX = 0;
	            if(width > screenWidth - posX)
	                width = screenWidth - posX;
	            if(height > screenHeight - posY)
	                height = screenHeight - posY;
	            // posY is measured from the bottom; convert it to a top margin
	            posY = screenHeight - posY - height;
	            
	            mlp.leftMargin = posX;
	            mlp.topMargin = posY;
	            mlp.width = width;
	            mlp.height = height;
	            // The margin params are wrapped in RelativeLayout params because the overlay
	            // parent is a RelativeLayout; leftMargin and topMargin place the view from the
	            // top-left corner.
	            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
	            
	            webView.setLayoutParams(lp);
	            webView.requestLayout();
	            
	            WebSettings settings = webView.getSettings();
	            
	            settings.setJavaScriptEnabled(true);
	            settings.setAllowFileAccess(true);
	            settings.setDomStorageEnabled(true);
	            // useCache chooses normal caching or LOAD_NO_CACHE; false also wipes history, form
	            // data and the cache further down.
	            if(data.getBoolean("useCache"))
	                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	            else 
	                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	            settings.setUseWideViewPort(true);
	            settings.setSupportZoom(true);
	            settings.setBuiltInZoomControls(true);    
	            settings.setSavePassword(false);
	            settings.setSaveFormData(false);
	            
	            String append_useragent = "DyMessenger/1.3";
	            // A fixed token is appended directly to the default user agent, with no separator.
	            String user_agent = settings.getUserAgentString() + append_useragent;
	            settings.setUserAgentString(user_agent);
	                        
	            // These settings are applied by method name through DYUtility.invokeMethod, with
	            // explicit parameter types, not by direct calls.
	            DYUtility.invokeMethod(webView, "removeJavascriptInterface", new Class[] {String.class }, new Object[] { "searchBoxJavaBridge_" });
	            DYUtility.invokeMethod(settings, "setPluginsEnabled", new Class[] {boolean.class }, new Object[] { Boolean.TRUE });
	            DYUtility.invokeMethod(settings, "setPluginState", new Class[] {PluginState.class }, new Object[] { PluginState.ON });
	            DYUtility.invokeMethod(settings, "setPluginsEnabled", new Class[] {boolean.class }, new Object[] { Boolean.TRUE });
	            DYUtility.invokeMethod(settings, "setAllowUniversalAccessFromFileURLs", new Class[] {boolean.class }, new Object[] { Boolean.FALSE });
	            DYUtility.invokeMethod(settings, "setAllowFileAccessFromFileURLs", new Class[] {boolean.class }, new Object[] { Boolean.FALSE });
	            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	            if(!data.getBoolean("useCache"))
	            {
	                webView.clearHistory();
	                webView.clearFormData();
	                webView.clearCache(true);
	            }
	            
	            // The download and chrome handlers get this handler as owner, and every listener
	            // is set before loadUrl, so the first page load already uses them.
	            webView.setDownloadListener(new DownloadHandler(this));
	            webView.setWebChromeClient(new WebChromeHandler(this));
	            webView.setWebViewClient(new FriendsWebViewClient(webView));
	            webView.loadUrl(data.getString("url"));
	            // bgColor defaults to white when the Bundle does not contain it.
	            webView.setBackgroundColor(data.getInt("bgColor", Color.WHITE));

	            webView.requestFocus();
	        }else
	        {
	                Cocos2dxHelper.LogToEngine("Error! Cocos2dxHandler-->HANDLER_OPEN_WEB_VIEW:mActivity is null!");
	        }
	    }
	        break;
	    case 10:{ // close web view
	        if (activityRef.get() != null && !activityRef.get().isFinishing())
	        {
	            if(webView != null)
	            {
	                // The view is removed from the overlay, destroyed, and the field is cleared so
	                // the next what 9 builds a fresh WebView; focus then returns to the GL surface
	                // view if one exists.
	                RelativeLayout frame = activityRef.get().getOverlayLayout();
	                frame.removeView(webView);
	                webView.destroy();
	                webView = null;
	                frame.requestLayout();
	                if(Cocos2dxActivity.getGLSurfaceView() != null)
	                {
	                    Cocos2dxActivity.getGLSurfaceView().requestFocus();
	                }
	            }
	        } else
	        {
	            Cocos2dxHelper.LogToEngine("Error! Cocos2dxHandler-->HANDLER_CLOSE_WEB_VIEW:mActivity is null!");	            
	        }
	        break;
	    }
	    case 11:{ // update web view position and size
	        if (activityRef.get() != null && !activityRef.get().isFinishing())
	        {
	            if(webView != null)
	            {
	                // Only an existing WebView is updated, using the same clamping and
	                // bottom-based y conversion as what 9, without reloading or changing its
	                // settings.
	                Window window = activityRef.get().getWindow();
	                int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
	                int screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
	                
	                Bundle data = message.getData();
	                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(webView.getLayoutParams());
	                int width = (int) data.getFloat("width",(float) screenWidth);
	                int height = (int) data.getFloat("height",(float) screenHeight);
	                int posX = (int) data.getFloat("posX", 0);
	                int posY = (int) data.getFloat("posY", 0);
	                
                    if(posX >= screenWidth)
                        posX = 0;
                    if(width > screenWidth - posX)
                        width = screenWidth - posX;
                    if(height > screenHeight - posY)
                        height = screenHeight - posY;
                    // posY is measured from the bottom; convert it to a top margin
                    posY = screenHeight - posY - height;
                    
                    mlp.leftMargin = posX;
                    mlp.topMargin = posY;
                    mlp.width = width;
                    mlp.height = height;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
	                
	                webView.setLayoutParams(lp);
	                webView.requestLayout();
	                webView.requestFocus();
	            }
	        } else
	        {
	            Cocos2dxHelper.LogToEngine("Error! Cocos2dxHandler-->HANDLER_CLOSE_WEB_VIEW:mActivity is null!");               
	        }
	        break;
	    }	        
	    default:
	        break;
	    }

	}
	
	/**
	 * Single-button alert; touching outside does not close it, but the back key still can, since
	 * only setCanceledOnTouchOutside is turned off.
	 */
	private void showAlertDialog(Message message) {
		Cocos2dxActivity ctx = activityRef.get();
		TitledMessage tm = (TitledMessage)message.obj;
		AlertDialog dialog = new AlertDialog.Builder(ctx,Resource.Style.Theme_AppCompat_Light_Dialog_Alert)
			.setTitle(tm.title)
	        .setMessage(tm.message)
	        .setPositiveButton("Ok", new DismissClickListener(this))
	        .create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
	}
	
    /**
     * Alert whose Ok button finishes the activity; setCancelable(false) blocks both back and
     * outside touches, so that button is the only way out.
     */
    private void showExitDialog(Message message) {

    	Cocos2dxActivity ctx = activityRef.get();
        TitledMessage tm = (TitledMessage)message.obj;
        AlertDialog dialog =
                new AlertDialog.Builder(ctx,Resource.Style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(tm.title)
                    .setMessage(tm.message)
                    .setPositiveButton("Ok", new FinishActivityClickListener(this))
                    .create();
        dialog.setCancelable(false);
        dialog.show();
    
    }
    

    /**
     * obj must be a DialogParams; its text, position and size are passed to ConfigDialog as they
     * are.
     */
    private void showCustomDialog(Message message)
    {
    	DialogParams params = (DialogParams)message.obj;
    	ConfigDialog cd = new ConfigDialog(activityRef.get(),params.title,params.message,params.x,params.y,params.width,params.height);
        cd.show();
    }

  	
    /**
     * The layout depends on buttons.length. An empty array is logged and no dialog is shown, one
     * or two entries become positive and negative buttons that report 0 and 1, and three or more
     * become a list whose click reports the item index.
     */
    private void showButtonsDialog(String title, String message,String[] buttons,boolean cancelable)
    {
    	if(buttons.length == 0)
    	{
            Cocos2dxHelper.nativeLogToEngine("Engine Error-->showAlertDialog: buttons size is zero!!");
            return;
    	}
		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(),Resource.Style.Theme_AppCompat_Light_Dialog_Alert);
		if(buttons.length < 3)
		{
			if(buttons.length >= 1)
			{
				// Inside this branch the length is always 1 or 2, so the title and message are
				// always set here.
				builder.setTitle(title).setMessage(message);
				builder.setPositiveButton(buttons[0], new PositiveClickListener(this));
			}
			if(buttons.length >= 2)
				builder.setNegativeButton(buttons[1],new NegativeClickListener(this));
		}
		else
		{
			// 3 or more than 3 buttons
			LinearLayout ll = new LinearLayout(activityRef.get());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT));
			TextView tv = new TextView(activityRef.get());
			LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);

			// 3dp side margins are converted to pixels, and text size 22 is given in dip units.
			tvparams.leftMargin = tvparams.rightMargin = DYUtility.dpToPx(activityRef.get(),3.0F);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
			ll.addView(tv,tvparams);

			builder.setTitle(title)
			.setView(ll)
			.setOnKeyListener(new BackKeyListener(this))
			.setItems(buttons, new ItemClickListener(this));
			tv.setText(message);
		}
		// The caller's cancelable flag applies to both layouts, but in the list layout the back
		// key is still consumed by BackKeyListener.
		builder.setCancelable(cancelable);
        builder.show();
    }
    
}
