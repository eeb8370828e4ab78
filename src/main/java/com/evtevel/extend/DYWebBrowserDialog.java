package com.evtevel.extend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.thtw.gp.R;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.DYGameThread;

/**
 * In-app browser shown as a dialog over the game. The optional navigation bar holds the page
 * title and a close button, the optional tool bar a back button. When the dialog goes away the
 * game's frame rate is set back to origFPS.
 */
public class DYWebBrowserDialog extends Dialog {
	final Cocos2dxActivity activity;
	final String url;
	final int width;
	final int height;
	final boolean navBarOn;
	final boolean toolBarOn;
	final int origFPS;
	final boolean hideCloseBtn;
	final boolean useCache;
	WebView webView = null;
	TextView titleView = null;

	public DYWebBrowserDialog(Cocos2dxActivity activity, String url, int width, int height,
			boolean navBarOn, boolean toolBarOn, int origFPS, boolean hideCloseBtn, boolean useCache) {
		super(activity);
		this.activity = activity;
		this.url = url;
		this.width = width;
		this.height = height;
		this.navBarOn = navBarOn;
		this.toolBarOn = toolBarOn;
		this.origFPS = origFPS;
		this.hideCloseBtn = hideCloseBtn;
		this.useCache = useCache;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		if (navBarOn) {
			LinearLayout navBar = new LinearLayout(getContext());
			titleView = new TextView(getContext());
			navBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			if (!hideCloseBtn) {
				Button close = new Button(getContext());
				close.setText(R.string.extend_browser_close);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				navBar.addView(close);
			}
			root.addView(navBar);
		}
		webView = new WebView(getContext());
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		if (toolBarOn) {
			Button back = new Button(getContext());
			back.setText(R.string.extend_browser_back);
			back.setOnClickListener(new DialogBackButtonListener(this));
			root.addView(back);
		}
		setContentView(root);
		// A size of 0 or less fills the screen in that direction.
		getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
				height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
		if (!useCache) {
			webView.clearCache(true);
		}
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.loadUrl(url);
	}

	/**
	 * One page back, or closes the dialog on the first page.
	 */
	public void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (origFPS > 0) {
			DYGameThread.setAnimationInterval(1.0f / origFPS);
		}
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	public class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (titleView != null) {
				titleView.setText(title);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			new AlertDialog.Builder(getContext())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogJsConfirmListener(this, result))
					.setCancelable(false)
					.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			new AlertDialog.Builder(getContext())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogJsConfirmListenerAlt(this, result))
					.setNegativeButton(android.R.string.cancel, new DialogJsCancelListener(this, result))
					.setCancelable(false)
					.show();
			return true;
		}

		/**
		 * The picker runs in the game activity, which hands its result (request 2000) to the
		 * FileChooserHelper set here.
		 */
		@Override
		public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			activity.fileChooserHelper = new FileChooserHelper(filePathCallback);
			try {
				activity.startActivityForResult(fileChooserParams.createIntent(), Cocos2dxActivity.REQUEST_CODE_FILECHOOSER);
			} catch (ActivityNotFoundException e) {
				activity.fileChooserHelper = null;
				return false;
			}
			return true;
		}
	}
}
