/*
 * Sizes and measures the base horizontal SeekBar with width and height swapped, then rotates the
 * canvas so its track runs up the view. Touches are turned into progress from their height alone.
 */
package tools.videoplayforiphone.com.widgets1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A SeekBar drawn and dragged bottom to top. */
public class VerticalSeekBar1 extends SeekBar {
    public VerticalSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the sizes swapped gives the base bar a track as long as the view is tall.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base bar measures with the specs swapped, and the result is swapped back, so a long
        // horizontal bar becomes a tall, narrow view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by −90 degrees and then shifting by the height puts the base bar's start at the
        // bottom edge and its end at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    /** Redraws the bar at its current progress. */
    public void refresh() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y grows downward, so the top gives max. With max 100 and height 200, y = 50
                // gives 100 − 25 = 75. A y past either edge is clamped to 0 or to max.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                refresh();
                return true;
        }
        return false;
    }
}
