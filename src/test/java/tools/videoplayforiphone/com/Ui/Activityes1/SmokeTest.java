/*
 * Opens the grid and then the player with hand-built extras like those the folder list and grid
 * send. It checks that each screen comes up and that playback starts.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

import topbuzz.slideshow.musically.video.musicvideoplayer.R;
import unnamed.VideoItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void bothScreensOpen() throws Exception {
        ArrayList<VideoItem> list = Fixtures.videos("Movies", 2);
        Fixtures.oneGroup(list);
        Intent grid = new Intent().putExtra("FilesList", list).putExtra("group_pos", "0").putExtra("bucket_id", "1");
        VideoListActivity11 g = Robolectric.buildActivity(VideoListActivity11.class, grid).setup().get();
        RecyclerView rv = g.findViewById(R.id.Image_recyclerview2);
        // Both cells are laid out, so the RecyclerView has two children.
        assertEquals(2, rv.getChildCount());
        Intent play = new Intent().putExtra("position", 0).putExtra("type", "folder").putExtra("group", "0").putExtra("Data", list);
        // The fake surface holder does not create a surface by itself, so the next statement fires
        // the first registered callback by hand.
        VideoPlayFinalActivity p = Robolectric.buildActivity(VideoPlayFinalActivity.class, play).setup().get();
        ((ShadowSurfaceView) shadowOf(VideoPlayFinalActivity.surfaceView)).getFakeSurfaceHolder().getCallbacks().iterator().next()
                .surfaceCreated(VideoPlayFinalActivity.surfaceView.getHolder());
        // Idling runs whatever that callback posted to the main looper before the playing state is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(VideoPlayFinalActivity.mediaPlayer.isPlaying());
        // The title shows item.title, "v0", not the file name.
        assertEquals("v0", p.titleText.getText().toString());
    }
}
