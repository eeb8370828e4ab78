package com.evtevel.extend;

import static com.evtevel.extend.OnGameThread.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zallarix.thtw.gp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import testing.EngineCalls;
import testing.GameHost;

/** The engine's input bar (DYInputBox → main-thread tasks → com.zallarix.inputbox.InputBox). */
@RunWith(RobolectricTestRunner.class)
public class InputBarTest {
    private FrameLayout root;

    @Before
    public void startGame() {
        DYInputBox.instance = null;
        DYInputBox.text = "";
        root = GameHost.launch().get().getRootFrame();
        GameHost.giveSurface(320, 480);
        // The bar sets its layout params on every global layout, so each frame asks for the next
        // (and holds the main queue until it comes): frames come with the clock, as from a display.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void retire() {
        System.clearProperty("dygame.refuse.nativeOnInsertText");
        if (DYInputBox.instance != null) {
            engine(DYInputBox::releaseInputBox);
        }
        ShadowChoreographer.setPaused(false);
        GameHost.release();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** An engine call on the game thread, then a frame for what it posted to the main thread. */
    private static void engine(Runnable call) {
        OnGameThread.run(call);
        frame();
    }

    /** Waits for the engine call, a frame at a time. */
    private static void await(int mark, String prefix) throws InterruptedException {
        for (int i = 0; i < 250 && !EngineCalls.since(mark).toString().contains(prefix); i++) {
            frame();
            Thread.sleep(20);
        }
        EngineCalls.await(mark, prefix);
    }

    /** Creates the bar with the divider at slot 1: slot 0 left of the field, slot 2 right. */
    private View createBar() {
        engine(() -> {
            DYInputBox.createInputBox(60, 4);
            DYInputBox.addEditor(1, "say", 40, 18, false, 0, 9);
            DYInputBox.addBtn(0, 30, png(Color.GREEN, 8, 8), false, 0, 0, 2f);
            DYInputBox.addBtn(2, 30, png(Color.RED, 8, 8), false, 0, 0, 2f);
            DYInputBox.doneLayout();
        });
        return (View) root.findViewById(R.id.left_layout).getParent();
    }

    private static EditText edit() {
        return DYInputBox.instance.inputView.getInputEditText();
    }

    @Test
    public void barIsBuiltShownAndHidden() throws Exception {
        View bar = createBar();
        assertSame(DYInputBox.instance.inputLayer, bar.getParent());
        assertSame(root, DYInputBox.instance.inputLayer.getParent());
        assertEquals("say", edit().getHint().toString());
        assertEquals(18f, edit().getTextSize(), 0f);
        assertEquals(EditorInfo.IME_ACTION_DONE, edit().getImeOptions() & EditorInfo.IME_MASK_ACTION);
        LinearLayout left = bar.findViewById(R.id.left_layout);
        LinearLayout right = bar.findViewById(R.id.right_layout);
        assertEquals(1, left.getChildCount());
        assertEquals(1, right.getChildCount());
        assertEquals(16, right.getChildAt(0).getLayoutParams().height);
        assertEquals(Color.RED, ((BitmapDrawable) right.getChildAt(0).getBackground()).getBitmap().getPixel(0, 0));

        int mark = EngineCalls.mark();
        engine(DYInputBox::showKeyboard);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(edit().hasFocus());
        // The keyboard's height is measured a second after showing, then its bounds reach the engine.
        await(mark, "DYInputBox.nativeOnKeyboardWillShow(0, ");

        engine(() -> DYInputBox.setString("typed"));
        assertEquals("typed", DYInputBox.getString());
        mark = EngineCalls.mark();
        engine(DYInputBox::hideKeyboard);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        await(mark, "DYInputBox.nativeOnKeyboardWillHide(0, 0, ");
        assertEquals("typed", DYInputBox.getString());

        engine(DYInputBox::releaseInputBox);
        assertNull(DYInputBox.instance);
        assertNull(root.findViewById(R.id.input_et));
    }

    @Test
    public void editsReturnAndButtonsReachTheEngine() throws Exception {
        View bar = createBar();
        int mark = EngineCalls.mark();
        edit().getText().append("ab");
        await(mark, "DYInputBox.nativeOnInsertText(\"ab\", 0, 2)");
        await(mark, "DYInputBox.nativeOnEditChanged()");
        edit().getText().delete(1, 2);
        await(mark, "DYInputBox.nativeOnRemoveText(\"\", 1, 1)");
        mark = EngineCalls.mark();
        edit().getText().replace(0, 1, "xy");
        await(mark, "DYInputBox.nativeOnModifyText(\"xy\", 0, 1, 2)");
        // The text is kept once the engine took the edit (the change note follows it).
        await(mark, "DYInputBox.nativeOnEditChanged()");
        assertEquals("xy", DYInputBox.getString());

        edit().onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(mark, "DYInputBox.nativeOnEditReturn()");

        LinearLayout left = bar.findViewById(R.id.left_layout);
        left.getChildAt(0).performClick();
        await(mark, "DYInputBox.nativeOnPressedButton(0)");
    }

    @Test
    public void refusedEditIsUndoneAndLimitHolds() throws Exception {
        createBar();
        int mark = EngineCalls.mark();
        engine(() -> {
            DYInputBox.setString("ab");
            DYInputBox.setLimit(4);
        });
        await(mark, "DYInputBox.nativeOnInsertText(\"ab\", 0, 2)");
        System.setProperty("dygame.refuse.nativeOnInsertText", "true");
        mark = EngineCalls.mark();
        edit().getText().append("c");
        // The engine refuses this one insert (waited for without frames, so the undo waits too).
        EngineCalls.await(mark, "DYInputBox.nativeOnInsertText(\"c\", 2, 1)");
        System.clearProperty("dygame.refuse.nativeOnInsertText");
        await(mark, "DYInputBox.nativeOnModifyText(\"ab\", 0, 3, 2)");
        assertEquals("ab", edit().getText().toString());

        // A text longer than the limit is cut to it.
        edit().getText().append("cdef");
        assertEquals("abcd", edit().getText().toString());
        engine(() -> DYInputBox.setString("abcdefgh"));
        assertEquals("abcd", edit().getText().toString());
    }

    @Test
    public void cursorPromptColoursImagesAndRemovedButtons() {
        View bar = createBar();
        engine(() -> {
            DYInputBox.setString("hello");
            DYInputBox.setCursorPos(2);
            DYInputBox.setPrompt("name");
            DYInputBox.setBackgroundColor(10, 20, 30);
            DYInputBox.changeEditorBackground(png(Color.BLUE, 4, 4), false, 0, 0);
            DYInputBox.replaceBtnImage(2, png(Color.CYAN, 4, 4));
        });
        assertEquals(2, DYInputBox.getCursorPos());
        engine(() -> DYInputBox.setCursorPos(50));
        assertEquals(5, DYInputBox.getCursorPos());
        assertEquals("name", edit().getHint().toString());
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Color.BLUE, ((BitmapDrawable) edit().getBackground()).getBitmap().getPixel(0, 0));
        Button right = DYInputBox.instance.inputView.getButtonBySlot(2);
        assertEquals(Color.CYAN, ((BitmapDrawable) right.getBackground()).getBitmap().getPixel(0, 0));

        // Removing a slot that does not exist changes nothing; a real one leaves at the next layout.
        engine(() -> {
            DYInputBox.removeButtonBySlot(5);
            DYInputBox.removeButtonBySlot(2);
            DYInputBox.doneLayout();
        });
        assertEquals(1, ((LinearLayout) bar.findViewById(R.id.left_layout)).getChildCount());
        assertEquals(0, ((LinearLayout) bar.findViewById(R.id.right_layout)).getChildCount());
    }
}
