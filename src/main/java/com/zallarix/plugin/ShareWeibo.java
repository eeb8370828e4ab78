/*
 * Connects the game to the Sina Weibo SDK for sharing, login, logout and misc calls, sending each
 * result to native code through ShareWrapper. configDeveloperInfo stores the app key and redirect
 * URL. Its first call installs the SDK once with those values and mScope. share, login, logout and
 * doMiscFunc queue their task classes on the main thread after their checks. Share responses come
 * back as intents through onCreate, onNewIntent or onActivityResult. These go to
 * handleWeiboResponse, which passes them to the static share handler and then to
 * WeiboShareListener. shareFromIntent builds the message to post from an intent's extras. Static
 * fields hold the activity, the latest instance and the SDK handlers.
 */
package com.zallarix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.evtevel.extend.DYUtility;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.Hashtable;

import org.evtevel.lib.Cocos2dxHelper;

public class ShareWeibo implements InterfaceShare {
	public static final String KEY_APP_KEY 			= "appKey";
	public static final String KEY_USER_ID 			= "userId";
	public static final String KEY_ACCESS_TOKEN		= "accessToken";
	public static final String KEY_REFRESH_TOKEN 	= "refreshToken";
	public static final String KEY_CODE				= "code";
	
	public static final int SHARE_TYPE_TEXT 	= 0; 
	public static final int SHARE_TYPE_IMAGE 	= 1;
	public static final int SHARE_TYPE_WEBLINK 	= 2;
	
	static Activity activity = null;
	static ShareWeibo instance = null;
	protected static boolean debugMode = false;
	protected static void logError(String log, Exception e) {
		Log.e("ShareWeibo", log,e);
		e.printStackTrace();
	}
	
	public static void LogD(String msg) {
		if(debugMode) {
			Log.d("ShareWeibo", msg);
		}
	}
	
	String appKey = "";
	private String redirectUrl = "";
	private boolean initialized = false;
	Hashtable<String, String> params = null;

	/**
	 * The listener is created lazily on the first response. The two handlers are public static so
	 * other code can set them, and they stay null until then.
	 */
	private static WeiboShareListener shareCallback = null;
	public static SsoHandler mSsoHandler = null;
        public static WbShareHandler mWeiboShareHandler = null;

	public ShareWeibo(Context context){
		activity = (Activity)context;
		instance = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo){
		LogD("configDeveloperInfo invoked " + devInfo.toString());
		
		try{
			// These write through the static instance, so the values land on the most recently
			// constructed ShareWeibo, not necessarily on this object.
			this.instance.appKey 		= devInfo.get(KEY_APP_KEY);
			this.instance.redirectUrl 	= devInfo.get("redirectUrl");
			LogD("app key : " + this.instance.appKey);
			LogD("redirect url : " + this.instance.redirectUrl);
			
			// WbSdk.install runs only on the first call, with the key and URL from that call.
			// Later calls change the stored strings but not the installed AuthInfo.
			if(!initialized){
				initialized = true;
				AuthInfo authInfo = new AuthInfo(activity, this.instance.appKey, this.instance.redirectUrl,mScope);			
				WbSdk.install(activity,authInfo);
			}
		}catch (Exception e) {
			logError("Developer info is wrong!", e);
		}
	}

	@Override
	public void share(Hashtable<String, String> params){
		LogD("share invoked " + params.toString());
		
		this.params = params;
		boolean isNetAvailable = DYUtility.isNetworkAvailable(activity);
		if(!isNetAvailable){
			shareResult(1, "Network error");
		}else if(!initialized){
			shareResult(1, "Initialize failed");
		}else{
			PluginWrapper.runOnMainThread(new WeiboShareTask(this));
		}
	}

	/**
	 * Responses are ignored until mWeiboShareHandler has been set. The same listener object is
	 * reused for every later response.
	 */
	public static void handleWeiboResponse(Intent intent) {
            if (null != mWeiboShareHandler) {
                if (null == shareCallback) {
                    shareCallback = new WeiboShareListener();
                }
                mWeiboShareHandler.doResultIntent(intent, shareCallback);
            }
	}

        final void shareFromIntent(Intent intent) {
        WeiboMultiMessage weiboMessage = null;
        //创建微博分享消息体
        weiboMessage = new WeiboMultiMessage();
		// A missing shareType falls back to text.
		int shareType = intent.getIntExtra("shareType", SHARE_TYPE_TEXT);
			
        // A shareType outside 0 to 2 matches no case, so an empty message is sent.
        switch (shareType) {
						
        case SHARE_TYPE_TEXT:
        {
            //文本信息
            TextObject textObject = new TextObject();
            textObject.text = intent.getStringExtra("shareText");
            // A missing text extra becomes an empty string in the text case.
            if(textObject.text == null){
                textObject.text = "";
            }
            weiboMessage.textObject = textObject;
        }
        break;
		
        case SHARE_TYPE_IMAGE:
        {
            //图片信息
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(BitmapFactory.decodeFile(intent.getStringExtra("imagePath")));
            weiboMessage.imageObject = imageObject;
			
            //文本信息
            TextObject textObject = new TextObject();
            // In the image case the text is not defaulted and stays null when the extra is
            // missing.
            textObject.text = intent.getStringExtra("shareText");
            weiboMessage.textObject = textObject;			
        }
        break;
		
        case SHARE_TYPE_WEBLINK:
        {
            String url = intent.getStringExtra("webLink");
            //文本信息
            TextObject textObject = new TextObject();
            String linkTitle = intent.getStringExtra("linkTitle");
            // The title is prefixed directly to the link with no separator. For example, a null
            // title and a link "u" give "u".
            textObject.text = (linkTitle == null ? "" : linkTitle) + url;			
            weiboMessage.textObject = textObject;
			
            String imagePath = intent.getStringExtra("imagePath");
			
            // imagePath is preferred and thumbPath is the fallback. With neither extra present,
            // the message carries text only.
            if(imagePath == null){
                imagePath = intent.getStringExtra("thumbPath");
            }			
			
            if(imagePath != null){
                //图片信息
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(BitmapFactory.decodeFile(imagePath));
                weiboMessage.imageObject = imageObject;			
            }
        }
        break;
        }
        // The handler is dereferenced here without a null check, so mWeiboShareHandler must be set
        // before this method runs.
        mWeiboShareHandler.shareMessage(weiboMessage, false);
        } 

	@Override
	public void setDebugMode(boolean mode){
		debugMode = mode;
	}

	@Override
	public String getSDKVersion() {
		return "4.3.6";
	}
	
	@Override
	public String getPluginVersion() {
		return "2019.1.31";
	}

	public static void shareResult(int result, String msg){
		if(instance != null){
			ShareWrapper.sendShareResult(instance, result, msg);
			LogD("ShareWeibo result : " + result + " msg : " + msg);
		}
	}

	/**
	 * A comma-separated list of permission names passed to AuthInfo when the SDK is installed.
	 */
	public static final String mScope = "email,"
			+ "direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read,follow_app_official_microblog,"
			+ "invitation_write";

	@Override
	public void login(Hashtable<String, String> loginInfo) {
		LogD("Weibo login invoked " + loginInfo.toString());
		
		Hashtable<String, String> result = new Hashtable<String, String>();
		boolean isNetAvailable = DYUtility.isNetworkAvailable(activity);
		if(!isNetAvailable){
			result.put("errorMsg", "Network error");
			loginResult(1, result);
		}else if(!initialized){
			result.put("errorMsg", "Initialize failed");
			loginResult(1, result);
		}else{
			// The result table is handed to the auth task for it to fill.
			PluginWrapper.runOnMainThread(new WeiboAuthTask(this, result));
		}
	}

	@Override
	public void logout() {
		// Logout skips the network and initialization checks and always queues the task.
		PluginWrapper.runOnMainThread(new WeiboLogoutTask(this));
	}

	/**
	 * The result is logged even when it cannot be delivered.
	 */
	public static void loginResult(int result, Hashtable<String, String> loginRet) {
		LogD("ShareWeibo result : " + result);
		if (null == instance) {
			Cocos2dxHelper.LogToEngine("ShareWeibo-->loginResult:Error,mShareAdapter is null!");
		} else {
			ShareWrapper.sendLoginResult(instance, result, loginRet);
		}
	}

	public static void miscResult(final int result, final Hashtable<String, String> miscRet) {
		LogD("ShareWeibo result : " + result);
		if (null == instance) {
			Cocos2dxHelper.LogToEngine("ShareWeibo-->miscResult:Error,mShareAdapter is null!");
		} else {
			ShareWrapper.sendMiscResult(instance, result, miscRet);
		}
	}

	@Override
	public void doMiscFunc(Hashtable<String, String> params) {
		LogD("Weibo doMiscFunc invoked " + params.toString());
		Hashtable<String, String> ret = new Hashtable<String, String>();
		if (!DYUtility.isNetworkAvailable(activity)) {
			ret.put("errorMsg", "Network error");
			miscResult(1, ret);
		} else {
			// Like the other tasks, the repost task receives both the caller's params and the
			// table it fills. Only the network is checked first.
			PluginWrapper.runOnMainThread(new WeiboRepostTask(this, params, ret));
		}
	}

	/**
	 * The intent is handled only when the activity is being recreated, that is, when
	 * savedInstanceState is non-null.
	 */
	public static void onCreate(final Activity activity,final Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			ShareWeibo.handleWeiboResponse(activity.getIntent());
		}
	}

	public static void onNewIntent(final Intent intent) {
		ShareWeibo.handleWeiboResponse(intent);
	}

	/**
	 * The SSO handler gets the result first when one exists. The same data is then also offered to
	 * the share handler.
	 */
	public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (null != mSsoHandler) {
			//SSO 授权回调
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		ShareWeibo.handleWeiboResponse(data);
	}
   
	/**
	 * Maps the SDK share callbacks to codes 0 for success, 2 for cancel and 1 for failure.
	 */
	private static class WeiboShareListener implements WbShareCallback {

		@Override
		public void onWbShareSuccess() {
			LogD("sinaWB->onWbShareSuccess!");
			ShareWeibo.shareResult(0, "share success");
		}

		@Override
		public void onWbShareCancel() {
			LogD("sinaWB->onWbShareCancel!");
			ShareWeibo.shareResult(2, "Cancel");
		}

		@Override
		public void onWbShareFail() {
			LogD("sinaWB->onWbShareFail!");
			ShareWeibo.shareResult(1, "Share failed!!");
		}
		
	}
}
