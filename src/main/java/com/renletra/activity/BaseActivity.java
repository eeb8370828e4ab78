/*
 * Common base for the app's activities. On creation it hides the title bar, applies window flags,
 * keeps a layout inflater and a toast helper, and pushes itself onto the activity stack held by
 * AppManager. onDestroy removes it again, so each activity stays on that stack from onCreate until
 * onDestroy, as long as subclasses call super in both. Back and menu presses go through
 * overridable intercept hooks, and onBackPressed only sets the slide-out exit animation.
 * Permission results are forwarded to PermissionController, and helpers show toasts, show or hide
 * the soft keyboard, and read string resources.
 */
package com.renletra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.renletra.R;
import com.renletra.manager.AppManager;
import com.renletra.misc.DisplayUtils;
import com.renletra.misc.Logger;
import com.renletra.misc.PermissionController;
import com.renletra.widget.ToastWrapper;

public class BaseActivity extends Activity {

    private LayoutInflater mLayoutInflater = null;
    private ToastWrapper inputHelper = null;

    public BaseActivity() {
        // initialize() is empty here, so construction does no setup; all setup waits for onCreate,
        // when a Context is available.
        initialize();
    }

    private void initialize() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("BaseActivity", "BaseActivity onCreate " + this.getClass().getSimpleName());
        // The helper needs the activity as its context, so dispatchToWeb can only be used after
        // onCreate has run.
        inputHelper = new ToastWrapper(this);
        // requestWindowFeature must run before any content view is set, so subclasses must call
        // super.onCreate before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayUtils.applyWindowFlags(this);
        mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Registers this activity for finishAll; onDestroy removes it again.
        AppManager.getInstance(this).getActivityStack().push(this);
    }

    public void exitActivity() {
        // onBackPressed here only sets the exit animation and does not call super, so this pair
        // finishes the activity with the slide-right transition.
        finish();
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // Back is always consumed (true) unless super decides otherwise; on ACTION_DOWN an
            // intercepting subclass skips super, but onBackPressed still runs to set the
            // animation.
            case KeyEvent.KEYCODE_BACK:
                ret = true;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!interceptBack()) {
                        ret = super.onKeyDown(keyCode, event);
                    }
                    onBackPressed();
                }
                break;
            // interceptMenu always returns false, so super always handles the menu key.
            case KeyEvent.KEYCODE_MENU:
                ret = true;
                if (!interceptMenu()) {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * intercept back key
     */
    protected boolean interceptBack() {
        // The default false lets the framework handle back; a subclass returns true to keep the
        // press for itself.
        return false;
    }

    /**
     * intercept menu key
     */
    private boolean interceptMenu() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Enter animation 0 means none. With no call to super, this method does not finish the
        // activity by itself.
        overridePendingTransition(0, R.anim.sdk_base_slide_right_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PermissionController call the callback that was registered for this requestCode.
        PermissionController.forwardResult(requestCode, permissions, grantResults);
    }

    // ============================
    // NOTIFICATION
    // ============================

    /**
     * Display a text message.
     * @param message The text message we want to show.
     */
    public void dispatchToWeb(String message) {
        // Only shows the message as a toast through the ToastWrapper; nothing else is sent.
        inputHelper.show(message);
    }

    /**
     * Close soft input method (Keyboard)
     * @param view One view.
     */
    public void closeSoftInput(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show soft input method (Keyboard)
     * @param view One view.
     */
    public void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
        // closeSoftInput.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Get String with the specified ID.
     * @param resId String Resource ID.
     * @return The String we required.
     */
    public String getResString(int resId) {
        final Resources resources = this.getResources();
        return resources.getString(resId);
    }

    // ======================================
    // LIFECYCLE
    // ======================================

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so finishAll no longer sees this activity once it is
        // being destroyed.
        AppManager.getInstance(this).getActivityStack().remove(this);
        super.onDestroy();
    }

}
