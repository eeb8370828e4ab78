package org.evtevel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zallarix.thtw.gp.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Arrays;
import java.util.stream.Collectors;

import testing.EngineCalls;
import testing.GameHost;

@RunWith(RobolectricTestRunner.class)
public class EngineTextFieldTest {

    @After
    public void retireEngine() {
        System.clearProperty("dygame.refuse.nativeOnInsertText");
        Cocos2dxGLSurfaceView.setEditTextSecurity(false);
        Cocos2dxGLSurfaceView.setEditTextKeyboardType(0);
        Cocos2dxGLSurfaceView.setEditTextReturnKeyType(0);
        TestSupport.retire();
    }

    private static ShadowInputMethodManager keyboard(GameActivity activity) {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /** The game with its surface, and the engine's field focused holding text, attached in the engine. */
    private static EditText focusedField(String text) {
        GameHost.launch();
        GameHost.giveSurface(320, 480);
        Cocos2dxGLSurfaceView.setEditTextString(text);
        int mark = EngineCalls.mark();
        Cocos2dxGLSurfaceView.setEditTextFocus(true, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        EngineCalls.await(mark, "Cocos2dxGLSurfaceView.nativeOnAttachWithIME()");
        return Cocos2dxGLSurfaceView.editText;
    }

    @Test
    public void engineCallsShapeItsFieldOnTheOverlay() {
        GameActivity activity = GameHost.launch().get();
        GameHost.giveSurface(320, 480);
        int mark = EngineCalls.mark();
        Cocos2dxGLSurfaceView.createEditText();
        Cocos2dxGLSurfaceView.setEditTextFrame(10, 20, 200, 40);
        Cocos2dxGLSurfaceView.setEditTextFont("serif");
        Cocos2dxGLSurfaceView.setEditTextFontSize(18);
        Cocos2dxGLSurfaceView.setEditTextColor(255, 255, 0, 0);
        Cocos2dxGLSurfaceView.setEditTextAlign(1, 2);
        Cocos2dxGLSurfaceView.setEditTextLimit(5);
        Cocos2dxGLSurfaceView.setEditTextPrompt("name");
        Cocos2dxGLSurfaceView.setEditTextString("abc");
        Cocos2dxGLSurfaceView.setEditTextSecurity(true);
        Cocos2dxGLSurfaceView.setMenuVisible(false);
        Cocos2dxGLSurfaceView.setEditTextKeyboardType(2);
        Cocos2dxGLSurfaceView.setEditTextReturnKeyType(9);
        Cocos2dxGLSurfaceView.setEditTextFocus(true, false, false);
        Cocos2dxGLSurfaceView.setEditTextCursorPosExt(1, 2);
        shadowOf(Looper.getMainLooper()).idle();

        EditText field = Cocos2dxGLSurfaceView.editText;
        assertSame(activity.getOverlayLayout(), field.getParent());
        assertEquals(View.VISIBLE, field.getVisibility());
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) field.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 200, 40), Arrays.asList(frame.leftMargin, frame.topMargin, frame.width, frame.height));
        assertEquals(Typeface.create("serif", Typeface.NORMAL), field.getTypeface());
        assertEquals(18f, field.getTextSize(), 0f);
        assertEquals(Color.RED, field.getCurrentTextColor());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, field.getGravity());
        assertEquals(5, ((InputFilter.LengthFilter) field.getFilters()[0]).getMax());
        assertEquals("name", field.getHint().toString());
        assertEquals("abc", field.getText().toString());
        CharSequence shown = field.getTransformationMethod().getTransformation(field.getText(), field);
        assertEquals(3, shown.length());
        assertEquals('*', shown.charAt(1));
        assertFalse(field.isLongClickable());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, field.getInputType());
        assertEquals(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI, field.getImeOptions());
        assertEquals(1, Cocos2dxGLSurfaceView.getEditTextCursorPosStart());
        assertEquals(2, Cocos2dxGLSurfaceView.getEditTextCursorPosEnd());
        assertEquals("abc", Cocos2dxGLSurfaceView.getEditTextString());
        assertTrue(keyboard(activity).isSoftInputVisible());
        EngineCalls.await(mark, "Cocos2dxGLSurfaceView.nativeOnAttachWithIME()");
    }

    @Test
    public void typingReachesTheEngineAndTheReturnKeyDetaches() {
        EditText field = focusedField("ab");
        int mark = EngineCalls.mark();
        Cocos2dxGLSurfaceView.setEditTextSecurity(true);
        shadowOf(Looper.getMainLooper()).idle();
        field.append("c");
        field.getText().delete(0, 1);
        field.getText().replace(0, 1, "x");
        EngineCalls.await(mark, "Cocos2dxGLSurfaceView.nativeOnModifyText(");
        TestSupport.drainGameThread();
        assertEquals(Arrays.asList(
                "Cocos2dxGLSurfaceView.nativeOnInsertText(\"c\", 2, 1)", "Cocos2dxGLSurfaceView.nativeOnTextChanged()",
                "Cocos2dxGLSurfaceView.nativeOnRemoveText(\"\", 0, 1)", "Cocos2dxGLSurfaceView.nativeOnTextChanged()",
                "Cocos2dxGLSurfaceView.nativeOnModifyText(\"x\", 0, 1, 1)", "Cocos2dxGLSurfaceView.nativeOnTextChanged()"),
                EngineCalls.since(mark).stream().filter(l -> l.startsWith("Cocos2dxGLSurfaceView.")).collect(Collectors.toList()));
        assertEquals("xc", Cocos2dxGLSurfaceView.getEditTextString());

        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        EngineCalls.await(mark, "Cocos2dxGLSurfaceView.nativeOnDetachWithIME(1)");
        assertEquals(View.INVISIBLE, field.getVisibility());
        assertTrue(Cocos2dxActivity.getGLSurfaceView().hasFocus());
    }

    @Test
    public void anEditTheEngineRefusesIsUndone() {
        EditText field = focusedField("ab");
        System.setProperty("dygame.refuse.nativeOnInsertText", "true");
        int mark = EngineCalls.mark();
        field.append("z");
        EngineCalls.await(mark, "Cocos2dxGLSurfaceView.nativeOnInsertText(\"z\", 2, 1)");
        TestSupport.until("the previous text back", () -> field.getText().toString().equals("ab"));
        TestSupport.until("the cursor at its end", () -> field.getSelectionStart() == 2);
        assertEquals("ab", Cocos2dxGLSurfaceView.getEditTextString());
    }

    @Test
    public void gameViewKeyboardInsertsAndDeletesInTheEngineText() {
        int start = EngineCalls.mark();
        GameActivity activity = GameHost.launch().get();
        GameHost.giveSurface(320, 480);
        // the GL thread sizes the engine after the game thread starts
        EngineCalls.await(start, "Cocos2dxRenderer.nativeOnSurfaceChanged(320, 480)");
        Cocos2dxGLSurfaceView view = Cocos2dxActivity.getGLSurfaceView();
        int mark = EngineCalls.mark();
        Cocos2dxGLSurfaceView.openIMEKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        Cocos2dxEditText input = view.getCocos2dxEditText();
        assertTrue(input.hasFocus());
        assertTrue(keyboard(activity).isSoftInputVisible());

        input.append("hi");
        input.getText().delete(1, 2);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        EngineCalls.await(mark, "Cocos2dxRenderer.nativeInsertText(\"\\n\")");
        assertEquals(Arrays.asList(
                "Cocos2dxRenderer.nativeGetContentText()", "Cocos2dxRenderer.nativeInsertText(\"hi\")",
                "Cocos2dxRenderer.nativeDeleteBackward()", "Cocos2dxRenderer.nativeInsertText(\"\\n\")"),
                EngineCalls.since(mark).stream().filter(l -> l.startsWith("Cocos2dxRenderer.native")
                        && !l.startsWith("Cocos2dxRenderer.nativeRender")).collect(Collectors.toList()));
        assertFalse(keyboard(activity).isSoftInputVisible());
        assertTrue(view.hasFocus());
    }
}
