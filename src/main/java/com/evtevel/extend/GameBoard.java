package com.evtevel.extend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renletra.misc.SdkWebViewClient;
import com.renletra.view.ForumView;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DY GameBoard Api
 * It's used to create interactive HTML-5 page on screen.
 */
public class GameBoard {
	/**
	 * Static state, so only one board exists at a time.
	 */
	static ForumView forumView = null;
	private static Activity activity = null;
	static FrameLayout contentLayer = null;
	static RelativeLayout boardLayout = null;
	
	/**
	 * Open Board View.
	 * @param currActivity current Activity
	 * @param url the url loaded when the board is open
	 * @param posX The x-position of the board
	 * @param posY The y-position of the board
	 * @param width width of the board
	 * @param height height of the board
	 * @param toBeShow pattern flag passed to the forum view
	 */
	public static void openBoard(Activity currActivity, final String url,
			final boolean toBeShow, int width, int height,
			int posX, final int posY) {
		int seekWeight = 0;
		Cocos2dxHelper.nativeLogToEngine("openDYGameBoard->width:"+width+";height;"+height+
				";posX:"+posX+";posY:"+posY+";isOther:"+toBeShow);
		
		// The first activity is kept; currActivity in later calls is ignored.
		if(activity == null) {
			activity = currActivity;
		}
		
		// Dropping both references makes the code below build a new layout for the new view.
		if(forumView != null) {
			if(contentLayer != null && boardLayout != null) {
				contentLayer.removeView(boardLayout);
			}
			forumView = null;
			boardLayout = null;
		}
		forumView = new ForumView(url); //创建展示社区的View
		// 设置结果反馈回调
		forumView.setResultListener(new GameBoardCloseHandler());
		// 设置Web事件监听（空实现）
		forumView.setWebEventListener(new GameBoardNoOpListener());
		//创建View
		if(contentLayer == null) {
			// The root frame is fetched once and reused, so activity must be a Cocos2dxActivity.
			contentLayer =
					((Cocos2dxActivity)activity).getRootFrame();	
		}
		if(boardLayout == null){
			boardLayout = new RelativeLayout(activity);
			//创建relativeLayout的布局参数，把板子限制在屏幕范围内
			if(posX >= Cocos2dxActivity.trueScreenWidth) {
				posX = 0;
			}
			if(width > Cocos2dxActivity.trueScreenWidth - posX) {
				width = Cocos2dxActivity.trueScreenWidth - posX;
			}
			if(height > Cocos2dxActivity.trueScreenHeight - posY) {
				height = Cocos2dxActivity.trueScreenHeight - posY;
			}
			// posY counts from the bottom edge. Screen height 720, height 400 and posY 100 give a
			// top margin of 220.
			int fixHeight = Cocos2dxActivity.trueScreenHeight - height - posY;
			ViewGroup.MarginLayoutParams rlParams1 =
					new ViewGroup.MarginLayoutParams(width, height);
			rlParams1.leftMargin = posX;
			rlParams1.topMargin = fixHeight;
			FrameLayout.LayoutParams srlParams1 = new FrameLayout.LayoutParams(rlParams1);
			//注意在创建view时，如果layer为透明，无法拦截到点击事件
			boardLayout.setOnTouchListener(new TouchBlocker());
			boardLayout.setBackgroundColor(Color.argb(0xFF, 0x00, 0x00, 0x00));
			//把relativeLayout布局加到绝对容器上
			contentLayer.addView(boardLayout, srlParams1);
		}
		// true maps to pattern 1 and false to 0.
		if(toBeShow) {
			seekWeight = 1;
		}
		else {
			seekWeight = 0;
		}
		forumView.setPattern(seekWeight);
		//创建论坛view
		forumView.createView(activity, boardLayout, width, height);
		//重新布局
		contentLayer.requestLayout();
	}
	
	/**
	 * Send parameters to javascript function
	 * @param funcName javascript function name
	 * @param data parameters sent to function
	 */
	public static void sendParamsToJs(String funcName, String data) {
		Log.d("DYGameBoard","sendParamsToDYGameBoardJS!");
		// Both calls need an open board and an activity; otherwise they only log.
		if(forumView != null && activity != null) {
			try {
				// data must be JSON object text. A parse failure is logged, not thrown.
				JSONObject jsObjData = new JSONObject(data);
				SdkWebViewClient.invokeJsFunction(funcName, jsObjData, new JsCallbackHandler());
			}
			catch(JSONException e) {
				Cocos2dxHelper.nativeLogErrToEngine("Exception->sendParamsToDYGameBoardJS:"+e.getMessage());
			}
		}
		else {
			String err = "Error:DYGameBoard->sendParamsToDYGameBoardJS:mForumView or mActivity is null!!";
			Cocos2dxHelper.nativeLogToEngine(err);
		}
	}
	
	/**
	 * Let javascript to callback this channelId function
	 * @param channelId  javascript function's id
	 * @param data parameters sent to function
	 */
	public static void callbackToJs(int channelId, String data) {
		Log.d("DYGameBoard","pythonCallbackToJS!");
		if(forumView != null && activity != null) {
			try {
				JSONObject jsObjData = new JSONObject(data);
				SdkWebViewClient.callbackToJs(activity, channelId, jsObjData);
			}
			catch(JSONException e) {
				e.printStackTrace();
				Cocos2dxHelper.nativeLogToEngine("Exception->callbackToJS:"+e.getMessage());
			}
		}
		else {
			String err = "Error:DYGameBoard->callbackToJS:mForumView or mActivity is null!!";
			Cocos2dxHelper.nativeLogToEngine(err);
		}
	}
	
	/**
	 * handle activity request's forward result
	 * @param requestCode request id
	 * @param resultCode result id
	 * @param data return data
	 */
	public static void forwardActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(forumView != null) {
			Log.d("DYGameBoard","onActivityResult!");
			forumView.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * handle key back event
	 * @param keyCode back key id
	 * @param event back key event
	 * @return raised or not
	 */
	public static boolean handleKeyBack(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back is consumed only while a board is open; true means it was handled.
		if (forumView != null && keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("DYGameBoard","onKeyBack!");
			forumView.onBackPressed();
			res = true;
		}
		return res;
	}
	
}
