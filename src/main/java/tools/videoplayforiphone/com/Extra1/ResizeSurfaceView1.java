/*
 * setVideoSize stores the size and calls requestLayout, so onMeasure runs again with it. While
 * either side is zero or less, the view measures like a plain SurfaceView and follows the parent's
 * specs.
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** A SurfaceView measured to the size last given to setVideoSize. */
public class ResizeSurfaceView1 extends SurfaceView {
    private int videoWidth, videoHeight;

    public ResizeSurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored on this branch: after setVideoSize(320, 180) the view
        // measures 320 × 180 even inside a smaller parent.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
