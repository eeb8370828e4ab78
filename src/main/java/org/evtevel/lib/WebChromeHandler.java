package org.evtevel.lib;

import android.support.v7.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * JavaScript alert, confirm and prompt of the embedded web view as native dialogs. None can be
 * dismissed without a button, so the page always gets its answer.
 */
class WebChromeHandler extends WebChromeClient {
    final EngineMessageHandler owner;

    WebChromeHandler(EngineMessageHandler owner) {
        this.owner = owner;
    }

    private AlertDialog.Builder builder(String message) {
        return new AlertDialog.Builder(owner.activityRef.get(), Resource.Style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(message)
                .setCancelable(false);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        builder(message).setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result)).show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        builder(message).setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
                .setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result)).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        EditText input = new EditText(owner.activityRef.get());
        input.setText(defaultValue);
        builder(message).setView(input).setPositiveButton(android.R.string.ok, new JsPromptClickListener(this, result, input))
                .setNegativeButton(android.R.string.cancel, new JsCancelClickListener(this, result)).show();
        return true;
    }
}
