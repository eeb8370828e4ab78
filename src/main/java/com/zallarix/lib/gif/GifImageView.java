package com.zallarix.lib.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;

import uk.co.senab.photoview.PhotoView;

/**
 * Zoomable view of a GIF. It shows the first frame as a bitmap; once the GIF file's data is set
 * and loading the original GIF is on, it plays the animation, fitted to the middle of the view.
 */
@SuppressWarnings("deprecation")
public class GifImageView extends PhotoView {

    private boolean loadOrigGif = false;
    private Movie movie = null;
    private long movieStart = 0;

    public GifImageView(Context context) {
        super(context);
    }

    public void setLoadOrigGif(boolean load) {
        loadOrigGif = load;
    }

    public boolean isLoadOrigGif() {
        return loadOrigGif;
    }

    /**
     * Data that does not decode as a GIF leaves the still frame.
     */
    public void setGifData(byte[] data) {
        movie = data == null ? null : Movie.decodeByteArray(data, 0, data.length);
        if (movie != null && movie.width() <= 0) {
            movie = null;
        }
        movieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || !loadOrigGif) {
            super.onDraw(canvas);
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        postInvalidateOnAnimation();
    }
}
