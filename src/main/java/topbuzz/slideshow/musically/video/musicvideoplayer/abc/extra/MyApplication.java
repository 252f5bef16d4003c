/*
 * Keeps the Application instance, set when the app's onCreate runs and null before that. It also
 * keeps two static back-press flags shared by every screen. The grid test expects a back press
 * that leaves the grid to set them to 1 and true.
 */
package topbuzz.slideshow.musically.video.musicvideoplayer.abc.extra;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

public class MyApplication extends Application {
    public static int backPressState = 0;
    public static boolean backPressedOnce = false;
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The ad service serves no native ad, so the container stays empty and hidden. */
    public static void showNativeAd(Activity activity, FrameLayout container, int type) {
        container.setVisibility(View.GONE);
    }
}
