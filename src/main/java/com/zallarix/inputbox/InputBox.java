/*
 * Manages an input bar, made of a text field and image buttons, laid over the game view and kept
 * just above the soft keyboard. The constructor inflates the bar invisible and above the parent's
 * top edge, then attaches the layout, touch and message helpers. configure must then bind the text
 * field before show, hide or setBackground are used; buttons are added with addButton and placed
 * by layoutButtons. show makes the bar visible, opens the keyboard and sets showPending, after
 * which InputBoxLayoutListener measures the keyboard and moves the bar. Callers observe clicks,
 * text edits and show or hide movement through four listener interfaces.
 */
package com.zallarix.inputbox;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Resource;

public class InputBox {
    /**
     * The inflated bar. The handler and layout listener read it to measure the visible window
     * frame and to reposition the bar.
     */
    View rootView = null;
    Activity activity = null;
    private LinkedList<ButtonEntry> buttonSlots = null;
    private LinearLayout leftLayout = null;
    private LinearLayout rightLayout = null;
    private EditText inputEditText = null;
    private IndexCallback buttonClickListener = null;
    EventCallback textListener = null;
    private LayoutCallback hideAnimationListener = null;
    BoundsCallback showAnimationListener = null;
    /**
     * Last measured keyboard height in pixels. 0 means not yet measured, and in that case show
     * defers its animation callback.
     */
    int keyboardHeight = 0;
    boolean layoutChanged = false;
    /**
     * Buttons with a lower slot go to the left group and higher slots go to the right; a button
     * whose slot equals this value is not placed. It is -1 until configure sets it, which would
     * put every non-negative slot on the right.
     */
    private int dividerSlot = -1;
    RelativeLayout parentLayout = null;
    /**
     * True from show until the layout listener has moved the bar above a measured keyboard. While
     * it is set, a missing keyboard does not make the listener hide the bar.
     */
    boolean showPending = false;
    /**
     * Bar height in pixels, used both for its size and to set its top margin above the keyboard.
     */
    int barHeight = 0;
    Handler handler = null;
    /**
     * Display height taken at construction. The handler and layout listener refill it if it is
     * still 0.
     */
    int screenHeight = 0;
    private int screenWidth = 0;
    private Timer timer = null;
    /**
     * Set by show when the keyboard height is still unknown. The handler or layout listener,
     * whichever handles it first, fires the show callback and clears this flag.
     */
    boolean showAnimationPending = false;
    private int buttonMargin = 0;
    /**
     * When true, the editor action listener does not report IME actions to textListener.
     */
    boolean multiline = false;

    /**
     * Created as a field initializer, so it already exists when the constructor registers it on
     * the root view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new InputBoxLayoutListener(this);

    /**
     * barHeight is the bar's height in pixels, and margin is the spacing placed beside each
     * button.
     */
    public InputBox(Activity activity, RelativeLayout parent, int barHeight, int margin) {
        this.buttonMargin = margin;
        Display display = activity.getWindowManager().getDefaultDisplay();

        // Display.getSize exists from API 13; older systems use the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            this.screenHeight = size.y;
            this.screenWidth = size.x;
        } else {
            this.screenWidth = display.getWidth();
            this.screenHeight = display.getHeight();
        }


        /*三星手机显示导航栏时，屏幕宽度减去导航栏高度*/
        if(Cocos2dxActivity.trueScreenWidth == this.screenWidth && Build.BRAND.toLowerCase().equals("samsung")){
            // Looks up system resources by name. A missing identifier returns 0 and leaves the
            // width unchanged.
            Resources resources =  activity.getResources();
            boolean isNavShow = false;
            int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (resourceId > 0) {
                isNavShow = resources.getBoolean(resourceId);
            }if(isNavShow){
                resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    screenWidth -= (int)resources.getDimension(resourceId);
                }
            }
        }


        this.barHeight = barHeight;

        this.parentLayout = parent;
        this.activity = activity;
        this.buttonSlots = new LinkedList<ButtonEntry>();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        // The top margin is minus the bar height minus 20, which places the whole bar above the
        // parent's top edge until it is moved. For example, a 100-pixel bar starts at -120.
        layoutParams.topMargin = -barHeight - 20;
        layoutParams.height = barHeight;
        layoutParams.width = this.screenWidth;
        this.rootView = View.inflate(activity, Resource.layout.inputbox_input_bar, null);
        this.rootView.setLayoutParams(layoutParams);
        // The keyboard shrinks the visible window frame and triggers relayout, and this listener
        // is where the bar learns the keyboard height.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        this.parentLayout.addView(this.rootView);
        this.parentLayout.requestLayout();

        this.leftLayout = (LinearLayout) this.rootView.findViewById(Resource.id.left_layout);
        this.rightLayout = (LinearLayout) this.rootView.findViewById(Resource.id.right_layout);

        // The touch listener consumes touches on the bar's own view so they do not reach the game
        // view beneath.
        this.rootView.setOnTouchListener(new InputBoxTouchListener(this));
        // show and hide switch between VISIBLE and INVISIBLE, so the bar stays laid out and
        // measurable while hidden.
        this.rootView.setVisibility(View.INVISIBLE);

        // Bound to the constructing thread's looper, so message 0 re-measures the keyboard on the
        // thread that created the views.
        this.handler = new InputBoxHandler(this);
    }

    /**
     * Stops any task still queued by show and purges it from the timer.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Colors the whole bar; the components are 0 to 255, as Color.rgb expects.
     */
    public void setBackgroundColor(int r, int g, int b) {
        if (rootView != null) {
            rootView.setBackgroundColor(Color.rgb(r, g, b));
        }
    }

    /**
     * Must run before show, hide, setBackground or getInputEditText are used, because it looks up
     * the text field and attaches the text and action listeners. Each call attaches another text
     * watcher to the same field.
     */
    public void configure(int dividerSlot, String hint, int height, int fontSize, boolean multi, int inputType, int returnType) {
        this.multiline = multi;
        this.dividerSlot = dividerSlot;
        this.inputEditText = (EditText) this.rootView.findViewById(Resource.id.input_et);
        ViewGroup.LayoutParams viewParams = this.inputEditText.getLayoutParams();
        // height and fontSize are in pixels; COMPLEX_UNIT_PX applies no density scaling to the
        // font.
        viewParams.height = height;
        this.inputEditText.setLayoutParams(viewParams);
        this.inputEditText.setHint(hint);
        this.inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        this.inputEditText.addTextChangedListener(new InputBoxTextWatcher(this));
        this.inputEditText.setOnEditorActionListener(new InputBoxEditorActionListener(this));
        // Maps the caller's input-type code to Android flags. 2 and 4 give signed numbers, 8 adds
        // decimals to that, 3 gives a URI field, 7 an email field and 5 a phone field; every other
        // value gives plain text.
        int inputTypeValue = 0;
        switch (inputType) {
            case 1:
            case 0:
            case 6:
                inputTypeValue = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL;
                break;
            case 2:
            case 4:
                inputTypeValue = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case 3:
                inputTypeValue = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case 7:
                inputTypeValue = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case 5:
                inputTypeValue = InputType.TYPE_CLASS_PHONE;
                break;
            case 8:
                inputTypeValue = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            default:
                inputTypeValue = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL;
                break;
        }
        // The multi-line flag is OR-ed onto whichever class was chosen, including number or phone.
        if (multi) {
            inputTypeValue = inputTypeValue | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        this.inputEditText.setInputType(inputTypeValue);
        // Maps the return-key code to an IME action. 0, 1, 3, 5 and 10 give Go; 2, 6 and 8 give
        // Search; 4 gives Next, 7 Send and 9 Done; anything else gives unspecified.
        int imeTypeValue = 0;
        switch (returnType) {
            case 0:
            case 1:
            case 10:
            case 3:
            case 5:
                imeTypeValue = EditorInfo.IME_ACTION_GO;
                break;
            case 2:
            case 6:
            case 8:
                imeTypeValue = EditorInfo.IME_ACTION_SEARCH;
                break;
            case 4:
                imeTypeValue = EditorInfo.IME_ACTION_NEXT;
                break;
            case 7:
                imeTypeValue = EditorInfo.IME_ACTION_SEND;
                break;
            case 9:
                imeTypeValue = EditorInfo.IME_ACTION_DONE;
                break;
            default:
                imeTypeValue = EditorInfo.IME_ACTION_UNSPECIFIED;
                break;
        }
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its own full-screen editor, so
        // the text stays in this field.
        this.inputEditText.setImeOptions(imeTypeValue|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /**
     * Sets the text field's background, not the bar's, so configure must have run first.
     */
    public void setBackground(Bitmap bitmap) {
        Drawable background = new BitmapDrawable(this.activity.getResources(), bitmap);
        this.inputEditText.setBackgroundDrawable(background);
    }

    /**
     * Reads the status bar dimension ID from the platform's internal R$dimen class by reflection.
     * Any failure prints the exception and returns 0, which the layout listener treats as unknown
     * and retries on its next pass.
     */
    static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * The button is stored in buttonSlots but is not attached to a layout until layoutButtons
     * runs. Slots 0 and 2 get the margin on both sides; other slots get it only on the right.
     * Adding the same index twice keeps both entries.
     */
    public void addButton(int index, int width, int height, Bitmap bitmap) {
        Button button = new Button(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        if (index == 0 || index == 2) {
            layoutParams.leftMargin = this.buttonMargin;
            layoutParams.rightMargin = this.buttonMargin;
        } else {
            layoutParams.rightMargin = this.buttonMargin;
        }
        button.setLayoutParams(layoutParams);
        Drawable drawable = new BitmapDrawable(this.activity.getResources(), bitmap);
        button.setBackgroundDrawable(drawable);
        button.setOnClickListener(new IndexClickListener(this, index));
        this.buttonSlots.add(new ButtonEntry(index, button));
    }

    /**
     * Removes only the first entry with that slot. The loop exits right after remove, so the
     * iterator is not advanced again. The button stays on screen until the next layoutButtons.
     */
    public void removeButtonBySlot(int slot) {
        Log.d("CInputBox", "removeButtonBySlot");
        Iterator<ButtonEntry> it = this.buttonSlots.iterator();
        while (it.hasNext()) {
            ButtonEntry button = it.next();
            if (button.getButtonId() == slot) {
                this.buttonSlots.remove(button);
                break;
            }
        }
    }

    /**
     * Bubble-sorts the entries by slot, then rebuilds both groups, so buttons appear left to right
     * in slot order. With dividerSlot 2 and slots 3, 0 and 1, the left group gets 0 then 1 and the
     * right group gets 3.
     */
    public void layoutButtons() {
        for (int i = 0; i < buttonSlots.size() - 1; i++) {
            for (int j = 0; j < buttonSlots.size() - 1 - i; j++) {
                if (buttonSlots.get(j).getButtonId() > buttonSlots.get(j + 1).getButtonId()) {
                    ButtonEntry tmp = buttonSlots.get(j);
                    buttonSlots.set(j, buttonSlots.get(j + 1));
                    buttonSlots.set(j + 1, tmp);
                }
            }
        }

        // Clearing first means repeated calls add no duplicate children and removed buttons
        // disappear.
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();

        for (ButtonEntry button : this.buttonSlots) {
            int slot = button.getButtonId();
            if (slot < dividerSlot) {
                leftLayout.addView(button.getButton());
            } else if (slot > dividerSlot) {
                Button tempB = button.getButton();
                rightLayout.addView(tempB);
            }
        }
        Log.d("CInputBox", "OnGlobalLayoutListener. doneLayout");
    }

    public EditText getInputEditText() {
        return this.inputEditText;
    }

    /**
     * Returns the button of the first entry with that slot, or null when none was added.
     */
    public Button getButtonBySlot(int slot) {
        Button button = null;
        Iterator<ButtonEntry> it = this.buttonSlots.iterator();
        while (it.hasNext()) {
            ButtonEntry buttonEntry = it.next();
            if (buttonEntry.getButtonId() == slot) {
                button = buttonEntry.getButton();
                break;
            }
        }
        return button;
    }

    /**
     * Does nothing if the bar is already visible. Focus is requested before showSoftInput, since
     * the keyboard opens for the focused view. The show callback fires now with the last known
     * keyboard height, or is deferred through showAnimationPending when no height has been
     * measured yet. showPending lets the layout listener move the bar once the keyboard appears,
     * and an InputBoxHeightTask is scheduled on a daemon timer 1000 ms later.
     */
    public void show() {
        if (this.rootView.getVisibility() != View.VISIBLE) {
            this.rootView.setVisibility(View.VISIBLE);
            this.inputEditText.requestFocus();
            this.parentLayout.requestLayout();
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.inputEditText, 0);
            if (this.showAnimationListener != null) {
                if (this.keyboardHeight != 0) {
                    // Passes a start rectangle of (0, -keyboardHeight, bar width, keyboardHeight)
                    // and an end rectangle at (0, 0) of the same size.
                    this.showAnimationListener.onBoundsChanged(0, -this.keyboardHeight, this.rootView.getWidth(), this.keyboardHeight, 0, 0, this.rootView.getWidth(), this.keyboardHeight);
                } else {
                    this.showAnimationPending = true;
                }
            }
            this.showPending = true;
            if (this.timer == null) {
                this.timer = new Timer(true);
            }
            this.timer.schedule(new InputBoxHeightTask(this), 1000L);

        }
    }

    /**
     * Hides the keyboard through the field's window token, then hides the bar. The hide callback
     * gets the mirror of show's rectangles, moving from (0, 0) to (0, -keyboardHeight). Focus then
     * moves to the GL surface view from Cocos2dxActivity.
     */
    public void hide() {
        if (this.rootView.getVisibility() != View.INVISIBLE) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);
            this.rootView.setVisibility(View.INVISIBLE);
            if (this.hideAnimationListener != null) {
                this.hideAnimationListener.onLayoutChanged(0, 0, this.rootView.getWidth(), this.keyboardHeight, 0, -this.keyboardHeight, this.rootView.getWidth(), this.keyboardHeight);
            }

            Cocos2dxActivity.getGLSurfaceView().requestFocus();
        }
    }

    /**
     * Forwards the index given to addButton; the click is dropped when no listener is set.
     */
    final void onButtonClicked(int indexVal) {
        if (this.buttonClickListener != null) {
            this.buttonClickListener.onIndexSelected(indexVal);
        }
    }


    public void setButtonClickListener(final IndexCallback btnListener) {
        this.buttonClickListener = btnListener;
    }

    public void setTextListener(final EventCallback textListener) {
        this.textListener = textListener;
    }

    public void setShowAnimationListener(final BoundsCallback animationListener) {
        this.showAnimationListener = animationListener;
    }

    public void setHideAnimationListener(final LayoutCallback hideAnimationListener) {
        this.hideAnimationListener = hideAnimationListener;
    }
}
