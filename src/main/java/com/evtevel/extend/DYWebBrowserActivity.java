package com.evtevel.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.thtw.gp.R;

import org.evtevel.lib.DYGameThread;

/**
 * Full-screen in-app browser, started with the extras url, navBarOn, toolBarOn, origFPS,
 * hideCloseBtn and useCache. The optional navigation bar holds the page title and a close button,
 * the optional tool bar a back button. When it closes the game's frame rate is set back to
 * origFPS.
 */
public class DYWebBrowserActivity extends Activity {
	WebView webView = null;
	TextView titleView = null;
	int origFPS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		boolean navBarOn = intent.getBooleanExtra("navBarOn", false);
		boolean toolBarOn = intent.getBooleanExtra("toolBarOn", false);
		boolean hideCloseBtn = intent.getBooleanExtra("hideCloseBtn", false);
		boolean useCache = intent.getBooleanExtra("useCache", false);
		origFPS = intent.getIntExtra("origFPS", 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		if (navBarOn) {
			LinearLayout navBar = new LinearLayout(this);
			titleView = new TextView(this);
			navBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			if (!hideCloseBtn) {
				Button close = new Button(this);
				close.setText(R.string.extend_browser_close);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				navBar.addView(close);
			}
			root.addView(navBar);
		}
		webView = new WebView(this);
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		if (toolBarOn) {
			Button back = new Button(this);
			back.setText(R.string.extend_browser_back);
			back.setOnClickListener(new BackButtonListener(this));
			root.addView(back);
		}
		setContentView(root);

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
	 * One page back, or closes the browser on the first page.
	 */
	public void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (origFPS > 0) {
			DYGameThread.setAnimationInterval(1.0f / origFPS);
		}
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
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
			new AlertDialog.Builder(DYWebBrowserActivity.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new JsConfirmDialogListener(this, result))
					.setCancelable(false)
					.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			new AlertDialog.Builder(DYWebBrowserActivity.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new JsConfirmDialogListenerAlt(this, result))
					.setNegativeButton(android.R.string.cancel, new JsCancelDialogListener(this, result))
					.setCancelable(false)
					.show();
			return true;
		}
	}
}
