/*
 * Plays an animated emoticon from a list of encoded frames: setFrames decodes each frame's bytes
 * into a Bitmap and resets playback, nextFrame advances the frame counters at most once per 33 ms
 * (1000 / 30 in integer math), and onDraw paints the current frame at the top-left scaled by 3.
 * onDraw never advances frames, so nextFrame must be called and then a redraw requested for the
 * picture to change. frameDurations gives, per frame, how many accepted ticks it stays before
 * moving on.
 */
package com.renletra.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.renletra.album.EmoticonData;

import java.util.List;

public class EmotionView extends View {

	float scale = 3f;
	int frameIndex = 0;
	int frameTicks = 0;

	Bitmap[] bitmaps;
	boolean loaded;
	int gifWidth;
	int gifHeight;
	long lastFrameTime;
	private int[] frameDurations;
	private List<EmoticonData> frameData;

	public EmotionView(Context context) {
		super(context);
	}

	public EmotionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmotionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFrames(List<EmoticonData> data, int[] durations) {
		frameData = data;
		frameDurations = durations;
		// The array is sized by durations while the loop fills one bitmap per data entry, so both
		// lists are meant to line up index by index.
		bitmaps = new Bitmap[frameDurations.length];
		getResources();
		int i = 0;
		try {
			for (i = 0; i < data.size(); i++) {
				bitmaps[i] = BitmapFactory.decodeByteArray(frameData.get(i).bytes,
						0, frameData.get(i).bytes.length);
			}
			// Loaded depends only on the first frame; decodeByteArray returns null for bytes it
			// cannot decode, and running out of memory also leaves loaded false with a size of 0.
			loaded = bitmaps[0] != null;
		} catch (OutOfMemoryError e) {
			loaded = false;
		}
		if (loaded) {
			gifWidth = bitmaps[0].getWidth();
			gifHeight = bitmaps[0].getHeight();
		} else {
			gifWidth = 0;
			gifHeight = 0;
		}
		// Playback restarts at frame 0 with a fresh tick count and timer whenever frames are
		// replaced.
		frameIndex = 0;
		frameTicks = 0;
		lastFrameTime = System.currentTimeMillis();
	}

	public void nextFrame() {
		if (loaded
				&& System.currentTimeMillis() - lastFrameTime >= 1000 / 30) {
			frameTicks++;
			// Example: durations {2, 5} keep frame 0 for two accepted ticks and frame 1 for five,
			// then wrap back to frame 0.
			if (frameTicks >= frameDurations[frameIndex]) {
				frameIndex++;
				frameTicks = 0;
			}
			if (frameIndex >= bitmaps.length) {
				frameIndex = 0;
			}
			lastFrameTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getGifWidth() {
		return gifWidth;
	}

	public int getGifHeight() {
		return gifHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (loaded) {
			// The canvas is scaled before drawing, so a 20x20 frame covers 60x60 pixels, while
			// getGifWidth and getGifHeight report the unscaled size.
			canvas.scale(scale, scale);
			canvas.drawBitmap(bitmaps[frameIndex], 0f, 0f, null);
		}
	}
}
