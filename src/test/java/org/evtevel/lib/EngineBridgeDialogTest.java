package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.EngineCalls;
import testing.GameHost;

/**
 * The engine's dialogs (Cocos2dxHelper → HelperBridge → EngineMessageHandler, and the tasks
 * Cocos2dxHelper posts), read on the screen and in what the clicks hand back to the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgeDialogTest {
    private GameActivity activity;

    @Before
    public void launch() {
        activity = GameHost.launch().get();
    }

    @After
    public void retire() {
        TestSupport.retire();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void simpleAlertClosesOnOk() {
        Cocos2dxHelper.showDialog("Notice", "Saved");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notice", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Saved", text(dialog, android.R.id.message));
        click(dialog, android.R.id.button1);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitDialogOkFinishesTheGame() {
        Cocos2dxHelper.showDialogAndExit("Error", "No space");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No space", text(dialog, android.R.id.message));
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, android.R.id.button1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alertViewButtonsReportTheirIndex() {
        int mark = EngineCalls.mark();
        Cocos2dxHelper.showAlertView("Quit?", "Really", new String[] {"Yes", "No"}, true);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Yes", text(dialog, android.R.id.button1));
        assertEquals("No", text(dialog, android.R.id.button2));
        click(dialog, android.R.id.button2);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeAlertViewOnClick(1)");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertViewWithThreeButtonsIsAListThatKeepsBack() {
        int mark = EngineCalls.mark();
        Cocos2dxHelper.showAlertView("Pick", "One of", new String[] {"A", "B", "C"}, false);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("C", list.getAdapter().getItem(2).toString());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        idle();
        EngineCalls.await(mark, "Cocos2dxHelper.nativeAlertViewOnClick(2)");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertViewWithoutButtonsShowsNothing() {
        Dialog before = ShadowDialog.getLatestDialog();
        int mark = EngineCalls.mark();
        Cocos2dxHelper.showAlertView("T", "M", new String[0], true);
        EngineCalls.await(mark, "Cocos2dxHelper.nativeLogToEngine(\"Engine Error-->showAlertDialog: buttons size is zero!!\")");
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void alertDialogButtonsReportTheirIds() {
        int mark = EngineCalls.mark();
        Cocos2dxHelper.showAlertDialog("Update", "Download now?", new String[] {"Later", "Now"}, new int[] {41, 42}, false);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Download now?", text(dialog, android.R.id.message));
        assertEquals("Later", text(dialog, android.R.id.button1));
        click(dialog, android.R.id.button1);
        EngineCalls.await(mark, "Cocos2dxHelper.onAlertClick(41)");
        assertFalse(dialog.isShowing());

        // three labels become a list under the message
        Cocos2dxHelper.showAlertDialog("Server", "Pick one", new String[] {"East", "West", "North"}, new int[] {51, 52, 53}, true);
        idle();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = list.getListView();
        assertEquals(3, items.getAdapter().getCount());
        items.performItemClick(items.getChildAt(2), 2, items.getItemIdAtPosition(2));
        EngineCalls.await(mark, "Cocos2dxHelper.onAlertClick(53)");
    }

    @Test
    public void customDialogSitsWhereTheEngineSays() {
        Dialog before = ShadowDialog.getLatestDialog();
        Cocos2dxHelper.showCustomDialog("Config", "Volume 5", 30, 40, 300, 200);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog instanceof ConfigDialog);
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(30, params.x);
        assertEquals(40, params.y);
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Config", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("Volume 5", ((TextView) layout.getChildAt(1)).getText().toString());
    }
}
