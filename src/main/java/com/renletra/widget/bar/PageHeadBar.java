/*
 * Header bar that inflates its own layout into itself and then reads the PageHeadBar_SDK styled
 * attributes to set up a title, a left button and three right slots. Each right slot pairs a
 * RelativeLayout with a PageHeadBarButton and is addressed by index 0 to 2 through getRightButton
 * and getRightLayout. The index-based setters do nothing for any other index, because those
 * lookups return null. Right slots start hidden unless their Visible attribute is true, and each
 * shows either its image or its text. The public setters change the same properties after
 * inflation.
 */
package com.renletra.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.AppResources;

/**
 * 页面头部命令栏组件
 */
public class PageHeadBar extends RelativeLayout {
	
	private Context context = null;
	
	private TextView titleView = null;
	private ImageView leftButton = null;
	private PageHeadBarButton rightButton1 = null;
	private PageHeadBarButton rightButton2 = null;
	private PageHeadBarButton rightButton3 = null;
	private RelativeLayout leftLayout = null;
	private RelativeLayout rightLayout1 = null;
	private RelativeLayout rightLayout2 = null;
	private RelativeLayout rightLayout3 = null;
	
    private int paddingHorizontal = 0;
    private int paddingVertical = 0;
    
    public PageHeadBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating must come first: applyAttributes finds the child views with findViewById,
        // which returns null before the layout is attached to this view.
        inflater.inflate(AppResources.Layout.sdk_page_head_bar, this);
        // The TypedArray is read fully inside applyAttributes and only then recycled; it must not
        // be used after recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AppResources.Styleable.PageHeadBar_SDK);
        applyAttributes(typedArray);
        typedArray.recycle();
        
        int backgroundColor = this.context.getResources().getColor(AppResources.Color2.sdk_light_white);
        int textColor = this.context.getResources().getColor(AppResources.Color2.sdk_white);
        setInnerSpacing(backgroundColor, textColor);
    }
    
    /**
     * Caches every child view reference before any setter runs, since the left-button and title
     * setters dereference these fields without null checks.
     */
    private void applyAttributes(TypedArray attributes) {
    	leftButton = (ImageView) findViewById(AppResources.Id.left_button);
    	titleView = (TextView) findViewById(AppResources.Id.title);
    	rightButton1 = (PageHeadBarButton) findViewById(AppResources.Id.right_button_1);
    	rightButton2 = (PageHeadBarButton) findViewById(AppResources.Id.right_button_2);
    	rightButton3 = (PageHeadBarButton) findViewById(AppResources.Id.right_button_3);
    	
    	leftLayout = (RelativeLayout) findViewById(AppResources.Id.rl_left_button);
    	rightLayout1 = (RelativeLayout) findViewById(AppResources.Id.rl_right_button_1);
    	rightLayout2 = (RelativeLayout) findViewById(AppResources.Id.rl_right_button_2);
    	rightLayout3 = (RelativeLayout) findViewById(AppResources.Id.rl_right_button_3);
    	
    	// A missing title attribute yields null, which setTitle turns into an empty string.
    	setTitle(attributes.getString(AppResources.Styleable.PageHeadBar_SDK_sdkTitleText));
    	setLeftBtnVisibility(attributes.getBoolean(AppResources.Styleable.PageHeadBar_SDK_sdkLeftBtnVisible, true));
    	// The left slot is visible unless its attribute says false, and without a source attribute
    	// the left button falls back to the default return drawable.
    	setLeftBtnResource(attributes.getResourceId(AppResources.Styleable.PageHeadBar_SDK_sdkLeftBtnSrc, AppResources.Drawable2.sdk_btn_return_nor2));
    	
    	// Each block of five calls configures one right slot from its own attributes: hidden by
    	// default, image style by default, image resource 0, no text, and the white color resource
    	// for text.
    	setRightLayoutVisibility(0, attributes.getBoolean(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn1Visible, false));
    	setRightButtonImageStyle(0, attributes.getBoolean(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn1ImageStyle, true));
    	setRightButtonImage(0, attributes.getResourceId(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn1Src, 0));
    	setRightButtonText(0, attributes.getString(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn1Text));
    	setRightButtonTextColor(0, attributes.getColor(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn1TextColor, this.context.getResources().getColor(AppResources.Color2.sdk_white)));
    	
    	setRightLayoutVisibility(1, attributes.getBoolean(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn2Visible, false));
    	setRightButtonImageStyle(1, attributes.getBoolean(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn2ImageStyle, true));
    	setRightButtonImage(1, attributes.getResourceId(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn2Src, 0));
    	setRightButtonText(1, attributes.getString(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn2Text));
    	setRightButtonTextColor(1, attributes.getColor(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn2TextColor, this.context.getResources().getColor(AppResources.Color2.sdk_white)));
    	
    	setRightLayoutVisibility(2, attributes.getBoolean(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn3Visible, false));
    	setRightButtonImageStyle(2, attributes.getBoolean(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn3ImageStyle, true));
    	setRightButtonImage(2, attributes.getResourceId(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn3Src, 0));
    	setRightButtonText(2, attributes.getString(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn3Text));
    	setRightButtonTextColor(2, attributes.getColor(AppResources.Styleable.PageHeadBar_SDK_sdkRightBtn3TextColor, this.context.getResources().getColor(AppResources.Color2.sdk_white)));
    }
    
    /**
     * Maps indexes 0, 1 and 2 to the three right buttons; any other index returns null, and every
     * caller checks for that.
     */
    private PageHeadBarButton getRightButton(int index) {
    	PageHeadBarButton rightButton = null;
    	switch (index) {
			case 0:
				rightButton = rightButton1;
				break;
				
			case 1:
				rightButton = rightButton2;
				break;
				
			case 2:
				rightButton = rightButton3;
				break;
    	}
    	return rightButton;
    }
    
    /**
     * Same index mapping as getRightButton, but for the slot layouts.
     */
    private RelativeLayout getRightLayout(int index) {
    	RelativeLayout rightLayout = null;
    	switch (index) {
			case 0:
				rightLayout = rightLayout1;
				break;
				
			case 1:
				rightLayout = rightLayout2;
				break;
				
			case 2:
				rightLayout = rightLayout3;
				break;
    	}
    	return rightLayout;
    }
    
	public void setInnerSpacing(int backgroundColor, int textColor) {
		this.paddingHorizontal = textColor;
		this.paddingVertical = backgroundColor;
	}
    
	public void setTitle(String text) {
    	text = text == null ? "" : text;
    	titleView.setText(text);
    }
    
    /**
     * Uses GONE rather than INVISIBLE, so the hidden left slot also gives up its layout space; it
     * is the slot layout that is hidden, not just the ImageView.
     */
    public void setLeftBtnVisibility(boolean visible) {
    	leftLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setRightLayoutVisibility(int index, boolean visible) {
    	RelativeLayout rightLayout = getRightLayout(index);
    	if (rightLayout != null) {
    		rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    	}
    }

    /**
     * Image style and text style exclude each other: true shows the button's image layout and
     * hides its text layout, and false does the reverse.
     */
    public void setRightButtonImageStyle(int index, boolean imageStyle) {
    	PageHeadBarButton rightButton = getRightButton(index);
    	if (rightButton != null) {
    		rightButton.setImageLayoutVisibility(imageStyle);
    		rightButton.setTextLayoutVisibility(!imageStyle);
    	}
    }
    
    public void setLeftBtnResource(int resId) {
    	leftButton.setImageResource(resId);
    }
    
    public void setRightButtonImage(int index, int resId) {
    	PageHeadBarButton rightButton = getRightButton(index);
    	if (rightButton != null) {
    		rightButton.setImageResource(resId);
    	}
    }
    
    public void setRightButtonText(int index, String text) {
    	PageHeadBarButton rightButton = getRightButton(index);
    	if (rightButton != null) {
    		text = text == null ? "" : text;
    		rightButton.setText(text);
    	}
    }
    
    public void setRightButtonTextColor(int index, int color) {
    	PageHeadBarButton rightButton = getRightButton(index);
    	if (rightButton != null) {
    		rightButton.setTextColor(color);
    	}
    }
    
    /**
     * The listener is attached to the left slot's layout, not to the ImageView.
     */
    public void setLeftBtnOnClickListener(View.OnClickListener listener) {
    	leftLayout.setOnClickListener(listener);
    }
    
    /**
     * An invalid index is ignored; otherwise the listener goes on the slot layout rather than on
     * the button inside it.
     */
    public void setRightLayoutOnClickListener(int index, View.OnClickListener listener) {
    	RelativeLayout rightLayout = getRightLayout(index);
    	if (rightLayout != null) {
    		rightLayout.setOnClickListener(listener);
    	}
    }
}
