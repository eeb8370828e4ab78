/*
 * Connects an Android GL surface view to a native game engine by turning input and text editing
 * into queued work for a game thread. Touch, key, sensor and IME callbacks are wrapped in
 * runnables and passed through the renderer to its DYGameThread. The static entry points post
 * numbered Messages to a shared UI handler, which applies edit-field changes off the caller's
 * thread. setEditTextFocusUi shows or hides the shared EditText and keyboard and attaches
 * EditTextWatcher, which sorts each edit into remove, insert or replace before forwarding it.
 * Static state (instance, editText, textWatcher, keyboard and return-key types, multiline,
 * passwordMode, editTextContent) is shared by all of this, and setCocos2dxRenderer plus
 * setGameThread must run before any event is queued.
 */
package org.evtevel.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class Cocos2dxGLSurfaceView extends GLSurfaceViewBase 
{
	private static final String TAG = Cocos2dxGLSurfaceView.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================

	static Cocos2dxGLSurfaceView instance;

	/**
	 * Static, so it is shared by every view and replaced by each call to init.
	 */
	static EditorActionHandler editorActionHandler;
	Cocos2dxRenderer renderer;
	Cocos2dxEditText cocos2dxEditText;
	WeakReference<Cocos2dxActivity> activityRef = null;
	/**
	 * Every static setter sends through this handler, so a view must have been constructed first
	 * or those calls throw a NullPointerException.
	 */
	private static Handler uiHandler;
	RelativeLayout layout = null;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Cocos2dxGLSurfaceView(Context context) 
	{
		super(context);
		this.init();
	}

	protected void init() 
	{
		// Set EGLContext client version
		this.setEGLContextClientVersion(2);

		this.setFocusableInTouchMode(true);
		this.setKeepScreenOn(true);

		// Writes the static field, so the most recently constructed view becomes the target of all
		// static entry points.
		this.instance = this;
		this.editorActionHandler = new EditorActionHandler(this);
		this.uiHandler = new UiHandler(this);
	}
	
	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public static void queueAccelerometer(final float x, final float y,
			final float z, final double timestamp) 
	{
		// Requires a constructed view; the sample is copied into a runnable and handled later on
		// the game thread.
		instance.queueRunnable(new AccelerometerRunnable(x, y, z, timestamp));
	}
	
	public static void queueGyroscope(
			final float x, final float y, final float z,final double timestamp)
	{
		instance.queueRunnable(new GyroscopeRunnable(x, y, z, timestamp));
	}

	public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) 
	{
		this.renderer = renderer;
		this.setRenderer(this.renderer);
	}
	
	public Cocos2dxRenderer getCocos2dxRenderer() {
		return this.renderer;
	}
	
	public void setGameThread(DYGameThread gameThread) {
		// The renderer must already be set, since this dereferences it.
		this.renderer.setGameThread(gameThread);
	}
	
	public static void processGameEvents() {
		
		// Each link of the chain may still be null during startup, and in that case the call does
		// nothing.
		if (instance != null) {
			
			if (instance.renderer != null) {
				
				if (instance.renderer.gameThread != null) {
					
					instance.renderer.gameThread.processGameEvents();
				}
			}
		}
	}

	private String getContentText() {
		return this.renderer.getContentText();
	}

	public Cocos2dxEditText getCocos2dxEditText() {
		return this.cocos2dxEditText;
	}

	public void setCocos2dxEditText(final Cocos2dxEditText pCocos2dxEditText) 
	{
		this.cocos2dxEditText = pCocos2dxEditText;
		// Wiring is skipped for a null field, so clearing the edit text leaves no listener
		// installed through this path.
		if (this.cocos2dxEditText != null && this.editorActionHandler != null) {
			this.cocos2dxEditText
					.setOnEditorActionListener(this.editorActionHandler);
			this.cocos2dxEditText.setCocos2dxGLSurfaceView(this);
			// Focus goes back to the surface so key events keep reaching onKeyDown and onKeyUp.
			this.requestFocus();
		}
	}
	
	public void setActivity(Cocos2dxActivity activity) {
		this.activityRef = new WeakReference<Cocos2dxActivity>(activity);
	}
	
	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onResume() 
	{
		super.onResume();
		Cocos2dxHelper.nativeLogToEngine(
						"UIThread setMode to notify RenderThread can render again!");
		// render continuously
		this.setRenderMode(1);
	}

	@Override
	public void onPause() 
	{
		Cocos2dxHelper.nativeLogToEngine(
						"UIThread setMode to notify RenderThread no render again!");
		// render only when requested
		this.setRenderMode(0);
		super.onPause();
	}
	
	public static void recreateEditText() {
		Message message = new Message();
		message.what = 124;
		uiHandler.sendMessage(message);
	}
	
	public static void restartGame() {
		Cocos2dxGLSurfaceView.instance.queueRunnable(new RestartGameEvent()); 
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) 
	{
		// these data are used in ACTION_MOVE and ACTION_CANCEL
		final int pointerNumber = pMotionEvent.getPointerCount();
		// Pointer data is copied into arrays so the queued runnables keep their own values after
		// the MotionEvent is recycled on return.
		final int[] ids = new int[pointerNumber];
		final float[] xs = new float[pointerNumber];
		final float[] ys = new float[pointerNumber];

		for (int i = 0; i < pointerNumber; i++) {
			ids[i] = pMotionEvent.getPointerId(i);
			xs[i] = pMotionEvent.getX(i);
			ys[i] = pMotionEvent.getY(i);
		}

		switch (pMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pointer index sits in the high bits of the action. For example, action 0x0105
			// masks to ACTION_POINTER_DOWN (5), and 0x0105 >> 8 gives index 1, which getPointerId
			// turns into the stable pointer id.
			final int indexPointerDown = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			final int idPointerDown = pMotionEvent.getPointerId(indexPointerDown);
			final float xPointerDown = pMotionEvent.getX(indexPointerDown);
			final float yPointerDown = pMotionEvent.getY(indexPointerDown);

			this.queueRunnable(new TouchMoveRunnable(this, false, idPointerDown, xPointerDown, yPointerDown));
			break;

		case MotionEvent.ACTION_DOWN:
			// there are only one finger on the screen
			final int idDown = pMotionEvent.getPointerId(0);
			final float xDown = xs[0];
			final float yDown = ys[0];			

			this.queueRunnable(new TouchBeginRunnable(this, false, idDown, xDown, yDown));
			break;

		case MotionEvent.ACTION_MOVE:
			// A move reports every active pointer at once, so the whole snapshot is sent as one
			// batch.
			this.queueRunnable(new TouchBatchRunnable(this, true, ids, xs, ys));
			break;

		case MotionEvent.ACTION_UP:
			// there are only one finger on the screen
			final int idMove = pMotionEvent.getPointerId(0);
			final float xMove = xs[0];
			final float yMove = ys[0];
			
			this.queueRunnable(new TouchEndRunnable(this, false, idMove, xMove, yMove));
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// Same index decoding as pointer-down; only the finger that lifted is reported as
			// ended.
			final int indexPointUp = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			final int idPointerUp = pMotionEvent.getPointerId(indexPointUp);
			final float xPointerUp = pMotionEvent.getX(indexPointUp);
			final float yPointerUp = pMotionEvent.getY(indexPointUp);
			
			this.queueRunnable(new TouchEndRunnable(this, false, idPointerUp, xPointerUp, yPointerUp));
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancel ends all pointers, so the full snapshot is sent.
			this.queueRunnable(new TouchesCancelRunnable(this, false, ids, xs, ys));
			break;
		}

		// Returning true for every action keeps this view receiving the rest of the gesture.
		return true;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)  
	{
		// Layout-editor previews have no renderer, so the size is only stored at run time; the
		// renderer later reads it in onSurfaceCreated.
		if (isInEditMode() == false)
			this.renderer.setSurfaceSize(w, h);
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) 
	{
		  // The non-short-circuit | makes both the controller handler and the base class see every
		  // event.
		  return GameControllerActivity.onMotionEvent(event) |
			  super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onKeyUp(final int pKeyCode, final KeyEvent pKeyEvent) 
	{
		boolean processed = false;
		
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		
			// Only the listed keys reach the game thread; the others fall to the controller and
			// base handlers.
			this.queueRunnable(new KeyUpEvent(this, pKeyCode));
            processed = true;
            break;
		}

		// Bitwise | so that controller and base handling always run, even when the key was already
		// queued.
		return  processed | GameControllerActivity.onKeyEvent(pKeyEvent)
				| super.onKeyUp(pKeyCode, pKeyEvent);
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) 
	{
		boolean processed = false;
		
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_BACK:
		
			// Back also sends message 1000 to the video helper before falling through to the
			// shared queuing.
			Cocos2dxVideoHelper.messageHandler.sendEmptyMessage(1000);
			// falls through
			
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		
			this.queueRunnable(new KeyDownEvent(this, pKeyCode));
			processed = true;
			break;
		}
		
		return processed | GameControllerActivity.onKeyEvent(pKeyEvent)
				| super.onKeyDown(pKeyCode, pKeyEvent);
	}
	
	/**
	 * Requires a renderer whose game thread is set; otherwise this throws.
	 */
	public void queueRunnable(final Runnable runnable) {
		this.renderer.queueRunnable(runnable);
	}
	
	public void queueEventTask(final FlaggedRunnable event) {
		// Goes to the game thread's touch-event queue rather than the general queue used by
		// queueRunnable.
		this.renderer.queueEventTask(event);
	}

	public static void openIMEKeyboard() {
		Message message = new Message();
		message.what = 2;
		// The current content is read from the engine on the calling thread and carried in the
		// message.
		message.obj = instance.getContentText();
		uiHandler.sendMessage(message);
	}

	public static void closeIMEKeyboard() {
		Message message = new Message();
		message.what = 3;
		uiHandler.sendMessage(message);
	}

	/**
	 * Inner class whose flag is fixed at construction and only exposed for reading by whoever
	 * consumes queueEventTask.
	 */
	abstract class FlaggedRunnable implements Runnable {

		private boolean flag;

		public FlaggedRunnable(boolean flag) {
			this.flag = flag;
		}

		public boolean getFlag() {
			return flag;
		}

		@Override
		public abstract void run();
	}

	public void insertText(String text) {
		queueRunnable(new InsertTextEvent(this, text));
	}

	public native boolean nativeOnInsertText(String text, int cursor, int state);

	public void deleteBackward() {
		queueRunnable(new ResumeGameRunnable(this));
	}

	public static void createEditText() {
		// Checks the shared field on the calling thread, so no further creation message is sent
		// once an EditText exists.
		if (editText == null) {
			Message message = new Message();
			message.what = 111;
			uiHandler.sendMessage(message);
		}
	}

	static EditText editText = null;

	public static void setEditTextFrame(int x, int y, int width, int height) {
		Message message = new Message();
		message.what = 109;
		Bundle bundle = new Bundle();
		// The handler reads the frame back using these four bundle keys.
		bundle.putInt("posX", x);
		bundle.putInt("posY", y);
		bundle.putInt("width", width);
		bundle.putInt("height", height);
		message.setData(bundle);
		uiHandler.sendMessage(message);
	}

	public void setEditTextFocusUi(boolean focus, boolean multiline, boolean multiEdit) {
		if (focus) {
			int input_type = InputType.TYPE_CLASS_TEXT;
			// keyboardType is read when focus is gained. For example, 2 or 4 gives signed numbers,
			// 8 adds decimals, and unlisted values keep plain text.
			switch (keyboardType) {
			case 2:
			case 4:
				input_type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
				break;
			case 3:
				input_type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
				break;
			case 5:
				input_type = InputType.TYPE_CLASS_PHONE;
				break;
			case 7:
				input_type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
				break;
			case 8:
				input_type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
						| InputType.TYPE_NUMBER_FLAG_DECIMAL;
				break;
			default:
				break;
			}
			// Saved statically so onEditorAction can tell single-line from multi-line mode later.
			Cocos2dxGLSurfaceView.multiline = multiline;
			// 根据多行与单行来改变文本的输入
			if (multiline) {
				input_type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			}
			// The input type is only reassigned when it differs, so refocusing with the same
			// settings leaves the field untouched.
			if (editText.getInputType() != input_type) {
				editText.setInputType(input_type);
			}
			if (passwordMode) {
				// A PasswordMask is installed only if one is not already present; leaving password
				// mode removes any transformation.
				if (editText.getTransformationMethod() == null || editText.getTransformationMethod().getClass()
						!= Cocos2dxGLSurfaceView.PasswordMask.class) {
					editText.setTransformationMethod(new PasswordMask());
				}
			} else {
				if (editText.getTransformationMethod() != null) {
					editText.setTransformationMethod(null);
				}
			}
			
			// SEARCH is the starting value, so 2, 6 and 8 keep it, while values outside 0–10 (for
			// example 11) end up UNSPECIFIED.
			int ime_options = EditorInfo.IME_ACTION_SEARCH;
			switch (returnKeyType) {
			case 0:
			case 1:
			case 3:
			case 5:
			case 10:
				ime_options = EditorInfo.IME_ACTION_GO;
				break;
			case 2:
			case 6:
			case 8:
				break;
			case 4:
				ime_options = EditorInfo.IME_ACTION_NEXT;
				break;
			case 7:
				ime_options = EditorInfo.IME_ACTION_SEND;
				break;
			case 9:
				ime_options = EditorInfo.IME_ACTION_DONE;
				break;
			default:
				ime_options = EditorInfo.IME_ACTION_UNSPECIFIED;
				break;
			}
			// Stops the IME from switching to its full-screen extracted editor, which would cover
			// the game view.
			ime_options |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
			editText.setImeOptions(ime_options);
			// 设置可见
			editText.setVisibility(View.VISIBLE);
			editText.requestLayout();
			editText.requestFocus();
			// Add watcher
			editText.addTextChangedListener(textWatcher);
			editText.setOnEditorActionListener(textWatcher);
			InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(editText, 0);
			Cocos2dxActivity.showNavigation();
			// 通知游戏线程实现ime绑定
			queueRunnable(new AttachImeRunnable(this));
			// Seeds the watcher with the text already present so later edits start from the same
			// content.
			String content = "";
			if (editText.getText() != null) {
				content = editText.getText().toString();
			}
			textWatcher.setText(content);
		} else {
			InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(editText
					.getWindowToken(), 0);
			// The final text is cached in editTextContent for getEditTextString; if reading it
			// throws, an empty string is stored instead.
			try {
			    // get edit text content
				editTextContent = editText.getText().toString();
			} catch (Exception e) {					
				Cocos2dxHelper.nativeLogErrToEngine("Exception->setEditTextFocusUIThread:" + e.getMessage());
				editTextContent = "";
			}
			// remove watcher
			editText.removeTextChangedListener(textWatcher);
			editText.setOnEditorActionListener(null);
			editText.setVisibility(View.INVISIBLE);
			requestFocus();
			// 通知游戏线程实现ime解绑定
			if (multiEdit)
				queueRunnable(new DetachImeRunnable(this));
			Cocos2dxActivity.hideNavigation();
			// On API 19 and later the activity's system-UI listener is attached again; activityRef
			// must hold a live activity here.
			if (Build.VERSION.SDK_INT >= 19) {
				activityRef.get().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(activityRef.get().getUiVisibilityListener());
			}
		}
	}

	public static void setEditTextFocus(boolean focus, boolean multiline, boolean multiEdit) {
		Message message = new Message();
		message.what = 106;
		Bundle bundle = new Bundle();
		bundle.putBoolean("focus", focus);
		bundle.putBoolean("multiline", multiline);
		// The multiEdit flag travels under the key "needDetach".
		bundle.putBoolean("needDetach", multiEdit);
		message.setData(bundle);
		uiHandler.sendMessage(message);
	}

	public static void setEditTextAlign(int horizontalAlignment,
			int verticalAlignment) {
		Message message = new Message();
		message.what = 107;
		message.arg1 = horizontalAlignment;
		message.arg2 = verticalAlignment;
		uiHandler.sendMessage(message);
	}

	public static void setEditTextLimit(final int limit) {
		Message message = new Message();
		message.what = 101;
		message.arg1 = limit;
		uiHandler.sendMessage(message);
	}

	public static void setEditTextSecurity(boolean editSecurity) {
		Message message = new Message();
		message.what = 108;
		message.arg1 = (editSecurity ? 1 : 0);
		uiHandler.sendMessage(message);
		// The flag changes on the caller's thread right after posting; the next focus call reads
		// it to choose masking.
		passwordMode = editSecurity;
	}

	public static void setMenuVisible(boolean visible) {
		Message message = new Message();
		message.what = 125;
		message.arg1 = visible ? 1 : 0;
		uiHandler.sendMessage(message);
	}
	
	 public static void setEditTextFont(final String pFontName) {
	        Message message = new Message();
	        message.what = 103;
	        message.obj = pFontName;
	        uiHandler.sendMessage(message);
	    }

	public static void setEditTextFontSize(final int size) {
		Message message = new Message();
		message.what = 104;
		message.arg1 = size;
		uiHandler.sendMessage(message);
	}
	
	public static void setEditTextColor(
			final int a, final int r, final int g, final int b)
	{
		// Packs the channels into one ARGB int. For example, (255, 255, 0, 0) becomes 0xFFFF0000,
		// a negative int that still fits arg1.
		int color = Color.argb(a, r, g, b);
		Message message = new Message();
	    message.what = 105;
	    message.arg1 = color;
	    uiHandler.sendMessage(message);
	}
		
	public static void setEditTextString(final String editTextString) {
		Message message = new Message();
		message.what = 102;
		message.obj = editTextString;
		uiHandler.sendMessage(message);
		// The cache is updated at once, so getEditTextString returns the new value before the
		// handler applies it.
		editTextContent = editTextString;
	}

	public static void setEditTextPrompt(final String prompt) {
		Message message = new Message();
		message.what = 110;
		message.obj = prompt;
		uiHandler.sendMessage(message);
	}

	/**
	 * Written by setEditTextString and when focus is lost; read by getEditTextString.
	 */
	static String editTextContent = "";

	public static String getEditTextString() {			
		return editTextContent;
	}

	public static void setEditTextCursorPos(final int index) {
		Message message = new Message();
		message.what = 112;
		message.arg1 = index;
		uiHandler.sendMessage(message);
	}

	public static int getEditTextCursorPos() {
		// Reads the EditText directly on the calling thread instead of going through the handler.
		return editText.getSelectionStart();
	}

	public static void setEditTextCursorPosExt(int start, int end) {
		Message message = new Message();
		message.what = 113;
		message.arg1 = start;
		message.arg2 = end;
		uiHandler.sendMessage(message);
	}

	public static int getEditTextCursorPosStart() {
		return editText.getSelectionStart();
	}

	public static int getEditTextCursorPosEnd() {
		return editText.getSelectionEnd();
	}
	
	/**
	 * Read only when focus is gained, so it must be set before setEditTextFocus(true, …).
	 */
	private static int keyboardType;
	public static void setEditTextKeyboardType(int type) {
		keyboardType = type;
	}
	
	/**
	 * Read only when focus is gained, in the same way as keyboardType.
	 */
	private static int returnKeyType;
	public static void setEditTextReturnKeyType(int returnKey) {
		returnKeyType = returnKey;
	}

	public native void nativeOnAttachWithIME();
	public native void nativeOnDetachWithIME(int cursor);

	public void modifyText(String previousText, String text, int pos, int len) {
		// Carries the inserted text, its start position, its length and the text as it was before
		// the change.
		queueRunnable(new InsertTextRunnable(this,
				text, pos, len, previousText));
	}
	public native boolean nativeOnModifyText(String text, int pos, int len, int cursor);

	public void removeText(String previousText, int pos, int len) {
		// pos and len describe the removed span of previousText.
		queueRunnable(new RemoveTextRunnable(this, pos, len, previousText));
	}
	public native boolean nativeOnRemoveText(String text, int pos, int len);

	public void replaceText(String previousText,
			String text, int pos, int len, int cursor) {
		// len is the length that was replaced, and cursor receives the number of characters
		// inserted (see afterTextChanged).
		queueRunnable(new ModifyTextRunnable(this,
				text, pos, len, cursor, previousText));
	}

	public void notifyTextChanged() {
		queueRunnable(new TextChangedRunnable(this));
	}
	public native void nativeOnTextChanged();

	public void notifyEditorAction() {
		queueRunnable(new ReturnKeyRunnable(this));
	}
	
	/**
	 * Shows every character as '*' in password mode instead of the platform's default masking.
	 */
	class PasswordMask extends PasswordTransformationMethod {
		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			return new MaskedCharSequence(source);
		}
	}

	class MaskedCharSequence implements CharSequence {
		private CharSequence source;

		public MaskedCharSequence(CharSequence source) {
			this.source = source;
		}

		@Override
		public char charAt(int i) {
			return '*';
		}

		@Override
		public int length() {
			// The length follows the source so that cursor and selection offsets still line up
			// with the real text.
			return source.length();
		}

		@Override
		public CharSequence subSequence(int arg0, int arg1) {
			return source.subSequence(arg0, arg1);
		}

	}

	/**
	 * Shared flags written by the focus setters and read by setEditTextFocusUi and the watcher.
	 */
	private static boolean multiline = false;
	private static boolean passwordMode = false;

	/**
	 * Turns the three TextWatcher callbacks for one edit into a single remove, insert or replace
	 * message for the game thread. It also ends single-line editing when an IME action key is
	 * pressed.
	 */
	class EditTextWatcher implements TextWatcher,
			TextView.OnEditorActionListener {

		private static final int CHANGE_TYPE_REMOVE = 121;
		private static final int CHANGE_TYPE_MODIFY = 122;
		private static final int CHANGE_TYPE_REPLACE = 123;
		private String text;
		/**
		 * 120 matches none of the three types, so afterTextChanged forwards nothing until
		 * onTextChanged has run.
		 */
		private int changeType = 120;
		private String beforeText = "";
		private int editStart = 0;
		private int editBefore = 0;
		private int editCount = 0;

		public void setText(String text) {
			this.text = text;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// 每次修改前先保存
			beforeText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// onTextChanged只记录类型;
			if (count == 0) {
				changeType = CHANGE_TYPE_REMOVE;
			} 
			else {
				if (before == 0) {
					changeType = CHANGE_TYPE_MODIFY;
				} else {
					changeType = CHANGE_TYPE_REPLACE;
				}
			}
			editStart = start;
			editBefore = before;
			editCount = count;
		}

		/*
		 * 每次文本有修改就会回调；否则不回调;
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if (changeType == CHANGE_TYPE_REMOVE) {
				removeText(beforeText,editStart,editBefore);
				notifyTextChanged();
			} 
			else if (changeType == CHANGE_TYPE_MODIFY) {
				// The inserted slice is cut from the new text. In the "abc" example, substring(2,
				// 3) is "c".
				String modifyText = s.toString().substring(
						editStart, editStart + editCount);
				modifyText(beforeText,modifyText,editStart,editCount);
				notifyTextChanged();
			} 
			else if (changeType == CHANGE_TYPE_REPLACE) {
				// For the "xy" example this sends replaceText("abc", "xy", 1, 1, 2).
				String replaceText = s.toString()
						.substring(editStart, editStart + editCount);
				replaceText(beforeText, replaceText, editStart, editBefore, editCount);
				notifyTextChanged();
			}
			editStart = 0;
			editBefore = 0;
			editCount = 0;
			// The offsets are reset and beforeText is set to the current text, ready for the next
			// edit.
			beforeText = s.toString();
		}

		/*
		 * 单行编辑时，软键盘的动作键会收起软键盘并通知游戏线程
		 */
		@Override
		public boolean onEditorAction(TextView textview, int actionID, KeyEvent keyEvent) 
		{
			// Only single-line editing closes on an action key; in multi-line mode the key is left
			// to the field.
			if(!multiline) {
			if (actionID == EditorInfo.IME_ACTION_GO
					|| actionID == EditorInfo.IME_ACTION_DONE
					|| actionID == EditorInfo.IME_ACTION_SEARCH
					|| actionID == EditorInfo.IME_ACTION_NEXT
					|| actionID == EditorInfo.IME_ACTION_SEND
					|| actionID == EditorInfo.IME_ACTION_UNSPECIFIED) {
				// Hides the keyboard without queuing a detach, then reports the return key to the
				// game thread.
				setEditTextFocusUi(false, false, false);
				notifyEditorAction();
			}
		}

			// Returning false lets the TextView go on with its own handling of the action.
			return false;
		}
	}

	/**
	 * Must be assigned before setEditTextFocusUi runs, since both of its branches use it.
	 */
	static EditTextWatcher textWatcher = null;

}
