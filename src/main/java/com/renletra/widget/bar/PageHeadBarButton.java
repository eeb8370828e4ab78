/*
 * Compound view that inflates an image-or-text item layout into itself and caches its root, image
 * and text children in initViews. Its visibility, background and click-listener methods are
 * overridden to act on the inner root layout instead of on this view. The remaining setters drive
 * the image and text children that PageHeadBar switches between.
 */
package com.renletra.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.AppResources;

public class PageHeadBarButton extends RelativeLayout {
	
	private RelativeLayout rootLayout = null;
	private RelativeLayout imageLayout = null;
	private ImageView image = null;
	private RelativeLayout textLayout = null;
	private TextView text = null;
	
	public PageHeadBarButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(AppResources.Layout.sdk_text_image_item_layout, this);
        
        initViews();
    }
	
	private void initViews() {
		rootLayout = (RelativeLayout)findViewById(AppResources.Id.rl);
		imageLayout = (RelativeLayout)findViewById(AppResources.Id.rl_iv);
		image = (ImageView)findViewById(AppResources.Id.iv);
		textLayout = (RelativeLayout)findViewById(AppResources.Id.rl_tv);
		text = (TextView)findViewById(AppResources.Id.tv);
	}
	
	/**
	 * Forwards to rootLayout, so this view's own visibility flag stays unchanged; rootLayout is
	 * set only once initViews has run in the constructor.
	 */
	@Override
	public void setVisibility(int visible) {
		rootLayout.setVisibility(visible);
	}
	
	public void setImageLayoutVisibility(boolean visible) {
		imageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setTextLayoutVisibility(boolean visible) {
		textLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void setBackgroundResource(int resId) {
		rootLayout.setBackgroundResource(resId);
	}
	
	public void setImageResource(int resId) {
		image.setImageResource(resId);
	}
	
	public void setText(String text) {
		this.text.setText(text);
	}
	
	public void setTextColor(int color) {
		text.setTextColor(color);
	}
	
	/**
	 * Registers on the inner root layout, so that layout, not this outer view, becomes clickable
	 * and receives the clicks.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		rootLayout.setOnClickListener(listener);
	}
}
