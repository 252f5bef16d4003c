/*
 * Runs the folder list against files made by Fixtures, with the test media provider registered
 * under the "media" authority, then follows a click into the video grid. A second case checks a
 * device with no videos.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import topbuzz.slideshow.musically.video.musicvideoplayer.R;
import unnamed.DeviceMediaProvider;
import unnamed.PlaylistStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {
    @Test
    public void listsTheFoldersAndOpensOne() throws Exception {
        Fixtures.videos("Camera", 1);
        Fixtures.videos("Movies", 3);
        // The provider is registered before the activity is built, because setup runs onResume,
        // which queries the media table.
        Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
        FolderListActivity launcher = Robolectric.buildActivity(FolderListActivity.class).setup().get();

        ListView list = launcher.folderList;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Camera", list.getAdapter().getItem(0));
        assertEquals("Movies", list.getAdapter().getItem(1));

        // Row 1 is Movies, so the intent must carry group_pos "1" and the bucket id of group 1.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(VideoListActivity11.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("group_pos"));
        assertEquals(PlaylistStore.groups.get(1).bucketId, opened.getStringExtra("bucket_id"));

        // The grid is started from the very intent the click produced, so the extras are checked
        // end to end: three cells, the folder title, and a parent pointing back to the folder
        // list.
        VideoListActivity11 grid = Robolectric.buildActivity(VideoListActivity11.class, opened).setup().get();
        assertEquals(3, ((RecyclerView) grid.findViewById(R.id.Image_recyclerview2)).getAdapter().getItemCount());
        assertEquals("Movies", grid.titleText.getText().toString());
        assertEquals(FolderListActivity.class.getName(), grid.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void noVideosListsNothingAndSaysSo() {
        // No fixture files are made here, so the list stays empty and onResume shows the toast.
        Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
        FolderListActivity launcher = Robolectric.buildActivity(FolderListActivity.class).setup().get();
        assertEquals(0, launcher.folderList.getAdapter().getCount());
        assertEquals("No videos found", ShadowToast.getTextOfLatestToast());
    }
}
