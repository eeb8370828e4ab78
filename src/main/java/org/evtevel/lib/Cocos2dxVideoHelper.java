/*
 * Routes static calls to Android video views. Each public static method packs its arguments into a
 * Message with a numeric code and sends it to the shared MessageHandler. The handler unpacks it
 * and calls the matching private method on its helper, so all view work runs on the thread whose
 * looper the handler was built on. Video widgets live in a SparseArray keyed by tag inside the
 * container FrameLayout. A rect, skip button or scaling mode sent before its widget exists is
 * stored and applied when addVideoWidget builds it. A system movie layer and a recording view are
 * each held in one field and replaced or released on request.
 */
package org.evtevel.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class Cocos2dxVideoHelper {
	/**
	 * Parent of every view this helper adds: widget containers, the system movie layout and the
	 * recording view.
	 */
	FrameLayout container = null;
	Cocos2dxActivity activity = null;
	/**
	 * Widgets by tag, filled by addVideoWidget and emptied by destroyVideoWidget and
	 * clearAllVideos. Most widget methods do nothing when the tag is absent; setWidgetRect and
	 * setSkipButton store the values instead.
	 */
	private SparseArray<VideoWidget> videoWidgets = null;
	private VideoRecordingView recordingView = null;
	/**
	 * Holds the single system movie layer; playSystemMovie removes the previous one before
	 * building another.
	 */
	RelativeLayout movieLayout = null;

	public static native void nativeExecuteVideoCallback(int eventType,
			int currentPosition);

	public static native void nativeVideoOnTouchCallback();

	public static native void nativeExecuteVideoRecordCallback(
			int recordingStatus, final String recordPath);

	/**
	 * Read only when addVideoWidget builds a widget, so a change reaches only widgets created
	 * afterwards.
	 */
	private static boolean autoClose = true;
	/**
	 * Shared by all helpers. Only createVideoWidget raises it (by one), removeVideoWidget lowers
	 * it and clearAllVideos resets it to 0.
	 */
	private static int widgetCount = 0;
	/**
	 * Set by each constructor, so static calls reach the helper built last. onPause and onResume
	 * skip sending while it is null.
	 */
	static MessageHandler messageHandler = null;

	/**
	 * Pending settings: kept while their widget doesn't exist yet, read by addVideoWidget, reset
	 * by clearAllVideos.
	 */
	private SkipButtonParams skipButtonParams = null;
	private VideoRect videoRectParams = null;
	/**
	 * Also updated for existing widgets; addVideoWidget reapplies it only when it differs from the
	 * default 1.
	 */
	private int scalingMode = 1;

	/**
	 * Wraps a call to nativeExecuteVideoCallback with fixed event type and position, so the call
	 * can be queued onto another thread.
	 */
	class DelayedCallback implements Runnable {
		private int eventType;
		private int currentPosition;

		public DelayedCallback(int eventType, int currentPosition) {
			this.eventType = eventType;
			this.currentPosition = currentPosition;
		}

		@Override
		public void run() {
			nativeExecuteVideoCallback(eventType, currentPosition);
		}
	}

	private class SkipButtonParams {
		public String path;

		public float posX;

		public float posY;

		float scaleX;

		float scaleY;
	}

	private class VideoRect {
		int left;

		int top;

		int right;

		int bottom;
	}

	/**
	 * msg.what selects the action and arg1 is the tag for widget actions. Extra values ride in
	 * arg2 (flags as 1/0, source type, seek time, mode), in obj (path, Rect, Float) or in a
	 * Bundle. The helper is held weakly so this static handler doesn't keep it alive.
	 */
	static class MessageHandler extends Handler {
		WeakReference<Cocos2dxVideoHelper> helperRef;

		MessageHandler(Cocos2dxVideoHelper helper) {
			helperRef = new WeakReference<Cocos2dxVideoHelper>(helper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				helperRef.get().addVideoWidget(msg.arg1);
				break;
			case 1:
				helperRef.get().destroyVideoWidget(msg.arg1);
				break;
			case 2:
				helperRef.get().setVideoSource(msg.arg1, msg.arg2,
						(String) msg.obj);
				break;
			// setVideoRect packs the four edges in a Rect since a Message has only two int args.
			case 3: {
				Cocos2dxVideoHelper helper = helperRef.get();
				Rect rect = (Rect) msg.obj;
				helper.setWidgetRect(msg.arg1, rect.left, rect.top, rect.right,
						rect.bottom);
			}
				break;
			case 4:
				helperRef.get().startWidget(msg.arg1);
				break;
			case 5:
				helperRef.get().pauseWidget(msg.arg1);
				break;
			case 6:
				helperRef.get().resumeWidget(msg.arg1);
				break;
			case 7:
				helperRef.get().stopWidget(msg.arg1);
				break;
			case 8:
				helperRef.get().seekWidgetTo(msg.arg1, msg.arg2);
				break;
			case 9: {
				Cocos2dxVideoHelper helper = helperRef.get();
				if (msg.arg2 == 1) {
					helper.setWidgetVisible(msg.arg1, true);
				} else {
					helper.setWidgetVisible(msg.arg1, false);
				}
			}
				break;
			case 10:
				helperRef.get().restartWidget(msg.arg1);
				break;
			case 11: {
				Cocos2dxVideoHelper helper = helperRef.get();
				if (msg.arg2 == 1) {
					helper.setWidgetKeepRatio(msg.arg1, true);
				} else {
					helper.setWidgetKeepRatio(msg.arg1, false);
				}
			}
				break;
			// Only right and bottom carry data here: the true width and height.
			case 12: {
				Cocos2dxVideoHelper helper = helperRef.get();
				Rect rect = (Rect) msg.obj;
				if (msg.arg2 == 1) {
					helper.setWidgetFullScreen(msg.arg1, true, rect.right,
							rect.bottom);
				} else {
					helper.setWidgetFullScreen(msg.arg1, false, rect.right,
							rect.bottom);
				}
			}
				break;
			case 13: {
				int w = msg.arg1;
				Bundle bundle = msg.getData();
				String path = bundle.getString("imagePath");
				float posX = bundle.getFloat("posX");
				float posY = bundle.getFloat("posY");
				float scaleX = bundle.getFloat("imageScaleX");
				float scaleY = bundle.getFloat("imageScaleY");
				helperRef.get().setSkipButton(w, path, posX, posY, scaleX,
						scaleY);
			}
				break;
			case 14:
				helperRef.get().clearAllVideos();
				break;
			case 15:
				if (helperRef != null) {
					helperRef.get().pauseAllVideos();
				}
				break;

			case 16:
				if (helperRef != null) {
					helperRef.get().resumeAllVideos();
				}
				break;
			case 17: {
				Cocos2dxVideoHelper helper = helperRef.get();
				Bundle bundle = msg.getData();
				helper.playSystemMovie(bundle.getString("path"),
						bundle.getBoolean("isNetUrl"), bundle.getFloat("scale"));
			}
				break;
			case 18:
				helperRef.get()
						.applyVideoSource(msg.arg1, msg.arg2, (String) msg.obj);
				break;
			case 19: {
				helperRef.get().setWidgetScalingMode(msg.arg1, msg.arg2);
				break;
			}
			case 20: {
				Cocos2dxVideoHelper helper = helperRef.get();
				helper.createRecordingView();
				break;
			}
			case 21: {
				helperRef.get().beginRecording(msg.obj.toString());
				break;
			}
			case 22: {
				helperRef.get().stopRecording();
				break;
			}
			case 23: {
				helperRef.get().releaseRecordingView();
				break;
			}
			case 24: {
				Cocos2dxVideoHelper helper = helperRef.get();
				Rect rect = (Rect) msg.obj;
				helper.setRecordingRect(rect.left, rect.top, rect.right,
						rect.bottom);
				break;
			}
			case 25: {
				Cocos2dxVideoHelper helper = helperRef.get();
				float volume = ((Float) msg.obj).floatValue();
				helper.setVideoVolume(msg.arg1, volume);
			}
				break;
			case 1000:
				helperRef.get().scheduleHideControls();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * Static senders other than onPause and onResume need this to have run first, since they send
	 * through the handler it creates.
	 */
	Cocos2dxVideoHelper(Cocos2dxActivity activity, FrameLayout container) {
		this.activity = activity;
		this.container = container;
		Cocos2dxVideoHelper.messageHandler = new MessageHandler(this);
		videoWidgets = new SparseArray<VideoWidget>();
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists before any
	 * widget is added, and every widget shares it.
	 */
	VideoWidget.CompletionListener completionListener = new WidgetCompletionListener(
			this);

	/**
	 * Queues code 15 so pauseAllVideos runs on the handler's thread; sends nothing when no helper
	 * has been built.
	 */
	public static void onPause() {
		if (Cocos2dxVideoHelper.messageHandler != null) {
			Message msg = new Message();
			msg.what = 15;
			Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
		}
	}

	/**
	 * Walks the SparseArray by index and pauses each widget; the null check skips keys whose value
	 * is null.
	 */
	private void pauseAllVideos() {
		if (videoWidgets != null) {
			for (int i = 0; i < videoWidgets.size(); i++) {
				int key = videoWidgets.keyAt(i);
				VideoWidget widget = videoWidgets.get(key);
				if (widget != null) {
					Log.d(VideoWidget.TAG, "video on Pause-->tag:" + key);
					widget.pause();
				}
			}
		}
	}

	public static void onResume() {
		if (Cocos2dxVideoHelper.messageHandler != null) {
			Message msg = new Message();
			msg.what = 16;
			Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
		}
	}

	private void resumeAllVideos() {
		if (videoWidgets != null) {
			for (int i = 0; i < videoWidgets.size(); i++) {
				int key = videoWidgets.keyAt(i);
				VideoWidget widget = videoWidgets.get(key);
				if (widget != null) {
					Log.d(VideoWidget.TAG, "video on Resume-->tag:" + key);
					widget.resumeVideo();
				}
			}
		}
	}

	/**
	 * Queues code 14; clearAllVideos then destroys every widget and drops the pending settings.
	 */
	public static void releaseVideoManager() {
		Log.d(VideoWidget.TAG, "releaseVideoManager!");
		Message msg = new Message();
		msg.what = 14;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void clearAllVideos() {
		// Goes from the last index down because destroyVideoWidget removes the entry, which would
		// shift later indices under a forward loop.
		for (int i = videoWidgets.size() - 1; i >= 0; i--) {
			destroyVideoWidget(videoWidgets.keyAt(i));
		}
		videoWidgets.clear();
		// Resetting the count lets the next createVideoWidget build a widget again.
		widgetCount = 0;
		skipButtonParams = null;
		videoRectParams = null;
		scalingMode = 1;
	}

	/**
	 * Allows one widget at a time. Example: with widgetCount 0 it sends code 0 with tag 0, returns
	 * 0 and leaves widgetCount at 1. A second call then sends nothing and returns 0 again until
	 * removeVideoWidget(0) or releaseVideoManager brings the count back to 0. The count rises
	 * before the handler builds the widget, so a call right after already gets 0 without a new
	 * message.
	 */
	public static int createVideoWidget() {
		int tag = 0;
		if (widgetCount <= 0) {
			Log.d(VideoWidget.TAG, "createVideoWidget-->tag:" + widgetCount);
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = widgetCount;
			Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
			tag = widgetCount++;
		}
		return tag;
	}

	/**
	 * Wraps the widget in its ContainerView, which fills the container with black. The tag is
	 * registered before the stored settings are applied, so setWidgetRect and setSkipButton find
	 * the widget and pass values to it instead of storing them again.
	 */
	private void addVideoWidget(int tag) {
		VideoWidget videoWidget = new VideoWidget(activity, tag);
		android.view.ViewGroup.LayoutParams Afilp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		VideoWidget.ContainerView containerView = videoWidget.new ContainerView(activity);
		container.addView(containerView, Afilp);
		videoWidget.setLayout(containerView);
		videoWidgets.put(tag, videoWidget);
		containerView.addView(videoWidget);
		containerView.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		videoWidget.setLayoutParams(param);
		videoWidget.setZOrderMediaOverlay(true);
		videoWidget.setOnCompletionListener(completionListener);
		videoWidget.setKeepRatio(true);
		videoWidget.setAutoClose(autoClose);

		container.requestLayout();
		// apply settings that arrived before the widget existed
		if ((videoRectParams != null)) {
			setWidgetRect(tag, videoRectParams.left, videoRectParams.top,
					videoRectParams.right, videoRectParams.bottom);
		}
		if (skipButtonParams != null) {
			setSkipButton(tag, skipButtonParams.path, skipButtonParams.posX,
					skipButtonParams.posY, skipButtonParams.scaleX,
					skipButtonParams.scaleY);
		}
		if (scalingMode != 1) {
			setWidgetScalingMode(tag, scalingMode);
		}
	}

	/**
	 * Frees the tag at once, on the engine's thread, so a create right after it builds a new widget.
	 * A tag that createVideoWidget never handed out leaves widgetCount unchanged.
	 */
	public static void removeVideoWidget(int tag) {
		Log.d(VideoWidget.TAG, "removeVideoWidget-->tag:" + tag);
		if (tag < widgetCount) {
			--widgetCount;
		}
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = tag;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * An unknown tag is ignored.
	 */
	private void destroyVideoWidget(int tag) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.releaseVideo();
			videoWidgets.remove(tag);
			// Removing the ContainerView also takes the widget inside it off screen; the layout
			// reference is then cleared.
			container.removeView(widget.getLayout());
			container.requestLayout();
			widget.setLayout(null);
		}
	}

	/**
	 * Source 0 is a file name and 1 a URL; setVideoSource ignores other values.
	 */
	public static void setVideoUrl(int tag, int source, String path) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = tag;
		msg.arg2 = source;
		msg.obj = path;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void setVideoSource(int w, int source, String path) {
		VideoWidget widget = videoWidgets.get(w);
		if (widget != null) {
			switch (source) {
			case 0:
				widget.setVideoFileName(path);
				break;
			case 1:
				widget.setVideoURL(path);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uses code 18 with source 0, so applyVideoSource either starts this file or appends it to the
	 * widget's playlist.
	 */
	public static void playMovieWithFile(int tag, String fullPath) {
		Log.d(VideoWidget.TAG, "playMovieWithFile-->tag:" + tag + ";url:"
				+ fullPath);
		Message msg = new Message();
		msg.what = 18;
		msg.arg1 = tag;
		msg.arg2 = 0;
		msg.obj = fullPath;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * Same as playMovieWithFile but with source 1, so the path is set as a URL.
	 */
	public static void playMovieWithURL(int tag, String url) {
		Log.d(VideoWidget.TAG, "playMovieWithURL-->tag:" + tag + ";url:" + url);
		Message msg = new Message();
		msg.what = 18;
		msg.arg1 = tag;
		msg.arg2 = 1;
		msg.obj = url;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * An unknown tag is ignored. The file or URL choice matters only for the first source, since
	 * appendVideo takes the path alone.
	 */
	private void applyVideoSource(int tag, int pathType, String fullPath) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			// first source: set it and start playing; later ones are handed to the widget
			if (widget.playlist == null) {
				setVideoSource(tag, pathType, fullPath);
				startWidget(tag);
			} else {
				widget.appendVideo(fullPath);
			}
		}
	}
	/**
	 * Volume travels as a Float in obj because arg1 and arg2 are ints.
	 */
	public static void setMovieVolume(int tag, float volume){
		Log.d(VideoWidget.TAG, "setMovieVolume-->volume:"+volume);
		Message msg = new Message();
		msg.what = 25;
		msg.arg1 = tag;
		msg.obj = Float.valueOf(volume);
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}
	private void setVideoVolume(int tag, float volume){
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.setVideoVolume(volume);
		}
	}
	public static void setAutoClose(boolean close) {
		Log.d(VideoWidget.TAG, "setAutoClose-->autoClose:" + close);
		Cocos2dxVideoHelper.autoClose = close;
	}

	/**
	 * Uses a Bundle because five values don't fit in a Message's two int args; the keys match
	 * those the handler reads.
	 */
	public static void setAnimSkipBtn(int w, String path, float posX,
			float posY, float imageScaleX, float imageScaleY) {
		Log.d(VideoWidget.TAG, "setAnimSkipBtn-->tag:" + w);
		Message msg = new Message();
		msg.what = 13;
		msg.arg1 = w;
		Bundle bundle = new Bundle();
		bundle.putString("imagePath", path);
		bundle.putFloat("posX", posX);
		bundle.putFloat("posY", posY);
		bundle.putFloat("imageScaleX", imageScaleX);
		bundle.putFloat("imageScaleY", imageScaleY);
		msg.setData(bundle);
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);

	}

	/**
	 * Only the last values sent for a missing widget are kept. They go to whichever widget
	 * addVideoWidget builds next, whatever tag they were sent for.
	 */
	private void setSkipButton(int w, String path, float posX, float posY,
			float scaleX, float scaleY) {
		VideoWidget widget = videoWidgets.get(w);
		if (widget != null) {
			widget.setSkipButton(path, posX, posY, scaleX, scaleY);
		} else {
			if (skipButtonParams == null) {
				skipButtonParams = new SkipButtonParams();
			}
			skipButtonParams.path = path;
			skipButtonParams.posX = posX;
			skipButtonParams.posY = posY;
			skipButtonParams.scaleX = scaleX;
			skipButtonParams.scaleY = scaleY;
		}

	}

	public static void setVideoRect(int tag, int left, int top, int right,
			int bottom) {
		Log.d(VideoWidget.TAG, "setVideoRect-->tag:" + tag + ";left:" + left
				+ ";top:" + top);
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = tag;
		Rect rect = new Rect(left, top, right, bottom);
		msg.obj = rect;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * Like setSkipButton, stores the rect when the widget is missing, and addVideoWidget applies
	 * it to the next widget built.
	 */
	private void setWidgetRect(int tag, int left, int top, int right, int bottom) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.setVideoRect(left, top, right, bottom);
		} else {
			if (videoRectParams == null) {
				videoRectParams = new VideoRect();
			}
			videoRectParams.left = left;
			videoRectParams.top = top;
			videoRectParams.right = right;
			videoRectParams.bottom = bottom;
		}
	}

	/**
	 * Passes the flag as 1/0 in arg2 and the true size as the right and bottom of a Rect anchored
	 * at 0,0.
	 */
	public static void setFullScreenEnabled(int tag, boolean fullScreen,
			int trueWidth, int trueHeight) {
		Message msg = new Message();
		msg.what = 12;
		msg.arg1 = tag;
		if (fullScreen) {
			msg.arg2 = 1;
		} else {
			msg.arg2 = 0;
		}
		Rect rect = new Rect(0, 0, trueWidth, trueHeight);
		msg.obj = rect;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void setWidgetFullScreen(int tag, boolean fullScreen,
			int trueWidth, int trueHeight) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.setFullScreen(fullScreen, trueWidth, trueHeight);
		}
	}

	/**
	 * Takes every widget out of full screen and queues a DelayedCallback on the game thread with
	 * the widget's tag as event type and 1000 as position.
	 */
	private void scheduleHideControls() {
		int size = videoWidgets.size();
		for (int i = 0; i < size; i++) {
			int key = videoWidgets.keyAt(i);
			VideoWidget widget = videoWidgets.get(key);
			if (widget != null) {
				widget.setFullScreen(false, 0, 0);
				Cocos2dxActivity.runOnGameThread(new DelayedCallback(key, 1000));
			}
		}
	}

	/**
	 * Start, pause, resume, stop, restart and seek all queue their code with the tag in arg1. The
	 * handler calls the widget if its tag is registered and drops the request otherwise.
	 */
	public static void startVideo(int tag) {
		Message msg = new Message();
		msg.what = 4;
		msg.arg1 = tag;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void startWidget(int tag) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.start();
		}
	}

	public static void pauseVideo(int tag) {
		Message msg = new Message();
		msg.what = 5;
		msg.arg1 = tag;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void pauseWidget(int tag) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.pause();
		}
	}

	public static void resumeVideo(int tag) {
		Message msg = new Message();
		msg.what = 6;
		msg.arg1 = tag;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void resumeWidget(int tag) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.resumeVideo();
		}
	}

	public static void stopVideo(int tag) {
		Log.d(VideoWidget.TAG, "stopVideo-->tag:" + tag);
		Message msg = new Message();
		msg.what = 7;
		msg.arg1 = tag;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void stopWidget(int tag) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.stopVideo();
		}
	}

	public static void restartVideo(int tag) {
		Message msg = new Message();
		msg.what = 10;
		msg.arg1 = tag;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void restartWidget(int tag) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.restartVideo();
		}
	}

	/**
	 * The time rides in arg2 and goes unchanged to the widget's seekTo.
	 */
	public static void seekVideoTo(int tag, int time) {
		Message msg = new Message();
		msg.what = 8;
		msg.arg1 = tag;
		msg.arg2 = time;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void seekWidgetTo(int tag, int time) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.seekTo(time);
		}
	}

	public static void setVideoVisible(int tag, boolean visible) {
		Message msg = new Message();
		msg.what = 9;
		msg.arg1 = tag;
		if (visible) {
			msg.arg2 = 1;
		} else {
			msg.arg2 = 0;
		}
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * Showing calls prepareToShow before making the widget visible.
	 */
	private void setWidgetVisible(int tag, boolean visible) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			if (visible) {
				widget.prepareToShow();
				widget.setVisibility(VideoWidget.VISIBLE);

			} else {
				widget.setVisibility(VideoWidget.INVISIBLE);
				// The black layer and the skip button go with it, as prepareToShow shows them.
				if (widget.getLayout() != null) {
					widget.getLayout().setVisibility(VideoWidget.INVISIBLE);
				}
			}
		}
	}

	public static void setVideoKeepRatioEnabled(int tag, boolean keepRatio) {
		Message msg = new Message();
		msg.what = 11;
		msg.arg1 = tag;
		if (keepRatio) {
			msg.arg2 = 1;
		} else {
			msg.arg2 = 0;
		}
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void setWidgetKeepRatio(int tag, boolean enable) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.setKeepRatio(enable);
		}
	}

	public static void setScalingMode(int tag, int mode) {
		Log.d("DYVideoRecordingView", "setScalingMode!");
		Message msg = new Message();
		msg.what = 19;
		msg.arg1 = tag;
		msg.arg2 = mode;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * Stores the mode even when the widget is missing, so a widget created later gets it from
	 * addVideoWidget unless the mode is 1.
	 */
	public void setWidgetScalingMode(int tag, int mode) {
		VideoWidget widget = videoWidgets.get(tag);
		if (widget != null) {
			widget.setScalingMode(mode);
		}
		this.scalingMode = mode;
	}

	/**
	 * Sends path, network flag and scale in a Bundle under the keys the handler reads for code 17.
	 */
	public static void openSystemMoviePlayerView(String moviePath,
			boolean isNetUrl, float scale) {
		Message msg = new Message();
		msg.what = 17;
		Bundle bundle = new Bundle();
		bundle.putFloat("scale", scale);
		bundle.putBoolean("isNetUrl", isNetUrl);
		bundle.putString("path", moviePath);
		msg.setData(bundle);
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * Only one system movie shows at a time: any earlier layout is removed first. A network path
	 * must start with http. Otherwise the error goes to the engine log, the new layout is removed
	 * and nothing plays. The close button is always added, but it is sized and placed only when
	 * its bitmap decodes.
	 */
	private void playSystemMovie(String moviePath, boolean isNetUrl, float scale) {
		if (movieLayout != null) {
			this.container.removeView(movieLayout);
			movieLayout = null;
		}
		final VideoView mVideoView = new VideoView(activity);
		android.widget.ImageButton btnSkip = new android.widget.ImageButton(
				activity);
		MediaController mediaCtrler = new MediaController(activity);
		android.view.ViewGroup.LayoutParams Afilp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		movieLayout = new RelativeLayout(activity);
		this.container.addView(movieLayout, Afilp);
		movieLayout.addView(mVideoView);
		movieLayout.setBackgroundColor(Color.BLACK);
		movieLayout.setOnTouchListener(new MovieTouchListener(this));
		mVideoView.setOnKeyListener(new MovieKeyListener(this, mVideoView));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		mVideoView.setLayoutParams(param);
		mVideoView.setZOrderMediaOverlay(true);

		mVideoView.setMediaController(mediaCtrler);
		mVideoView.setOnCompletionListener(new MovieCompletionListener(this));
		if (isNetUrl) {
			if (moviePath.startsWith("http")) {
				Uri uri = Uri.parse(moviePath);
				mVideoView.setVideoURI(uri);
			} else {
				Cocos2dxHelper
						.nativeLogToEngine("Error the movie path is Not http url:"
								+ moviePath);
				this.container.removeView(movieLayout);
				movieLayout = null;
				return;
			}

		} else {
			mVideoView.setVideoPath(moviePath);
		}

		this.movieLayout.addView(btnSkip);
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
				Resource.DrawableRes.guanbi);
		if (bitmap != null) {
			btnSkip.setImageBitmap(bitmap);
			btnSkip.setBackgroundColor(0);
			// close button sits in the top-right corner, scaled by the given factor
			int imageWidth = (int) (scale * (float) bitmap.getWidth());
			int imageHeight = (int) (scale * (float) bitmap.getHeight());
			// When trueScreenWidth is 0, the container's current width is used instead.
			int displayWidth = ((Cocos2dxActivity.trueScreenWidth != 0) ? Cocos2dxActivity.trueScreenWidth
					: this.container.getWidth());
			// Example: scale 2, a 40-pixel-wide bitmap and a 1080-pixel display give width 80,
			// left margin 1080 - 20 - 80 = 980 and top margin 20.
			int bitmapLeftMagin = displayWidth - (int) (10.0f * scale) - imageWidth;
			int bitmapTopMagin = (int) (10.0f * scale);
			ViewGroup.MarginLayoutParams marginLayout = new ViewGroup.MarginLayoutParams(
					btnSkip.getLayoutParams());
			marginLayout.leftMargin = bitmapLeftMagin;
			marginLayout.topMargin = bitmapTopMagin;
			marginLayout.width = imageWidth;
			marginLayout.height = imageHeight;
			btnSkip.setLayoutParams(new RelativeLayout.LayoutParams(marginLayout));
		}
		btnSkip.setOnClickListener(new SkipButtonClickListener(this, mVideoView));

		this.container.requestLayout();
		mVideoView.start();
	}

	public static void createVideoRecordingView() {
		Log.d("DYVideoRecordingView", "createVideoRecordingView!");
		Message msg = new Message();
		msg.what = 20;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * Builds the recording view once, placed above other surfaces; later calls do nothing until
	 * releaseRecordingView clears the field.
	 */
	private void createRecordingView() {
		if (recordingView == null) {
			recordingView = new VideoRecordingView(activity);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			container.addView(recordingView, param);
			recordingView.setZOrderOnTop(true);
			recordingView.setEventListener(new RecordingEventListener(this));
		}
	}

	public static void startVideoRecording(String path) {
		Log.d("DYVideoRecordingView", "startVideoRecording!");
		Message msg = new Message();
		msg.what = 21;
		msg.obj = path;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * Recording requests that arrive while no view exists are dropped.
	 */
	private void beginRecording(String path) {
		if (recordingView != null) {
			recordingView.startRecording(path);
		}
	}

	public static void stopVideoRecording() {
		Log.d("DYVideoRecordingView", "stopVideoRecording!");
		Message msg = new Message();
		msg.what = 22;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void stopRecording() {
		if (recordingView != null) {
			recordingView.stopRecording();
		}
	}

	public static void removeVideoRecordingView() {
		Log.d("DYVideoRecordingView", "removeVideoRecordingView!");
		Message msg = new Message();
		msg.what = 23;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	/**
	 * Releases recording, detaches the view and clears the field so createRecordingView can build
	 * a fresh one.
	 */
	private void releaseRecordingView() {
		if (recordingView != null) {
			recordingView.releaseRecording();
			container.removeView(recordingView);
			container.requestLayout();
			recordingView = null;
		}
	}

	/**
	 * The casts cut each float edge toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
	 */
	public static void setRecordViewRect(float left, float top, float right,
			float bottom) {
		Log.d("DYVideoRecordingView", "setRecordViewRect!");
		Message msg = new Message();
		msg.what = 24;
		Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
		msg.obj = rect;
		Cocos2dxVideoHelper.messageHandler.sendMessage(msg);
	}

	private void setRecordingRect(int left, int top, int right, int bottom) {
		if (recordingView != null) {
			recordingView.setViewRect(left, top, right, bottom);
		}
	}


}
