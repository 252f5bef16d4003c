/*
 * Exercises the folder grid with three Movies videos: playing from a tap, the selection bar driven
 * by long press, tap and select-all, delete with its confirm dialog, share, the last-play row and
 * back. The helpers build the activity with the extras the folder list sends and find cells by
 * adapter position. After clicks they run the main looper, so posted work finishes before the
 * assertions.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import topbuzz.slideshow.musically.video.musicvideoplayer.R;
import topbuzz.slideshow.musically.video.musicvideoplayer.abc.extra.MyApplication;
import unnamed.DeviceMediaProvider;
import unnamed.PlaylistStore;
import unnamed.PreferenceHelper;
import unnamed.VideoItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivity11Test {
    ArrayList<VideoItem> list;
    VideoListActivity11 grid;
    RecyclerView recycler;

    @Before
    public void setUp() throws Exception {
        // These flags are static, so without this reset a previous test's back press would carry
        // over.
        MyApplication.backPressState = 0;
        MyApplication.backPressedOnce = false;
        list = Fixtures.videos("Movies", 3);
        // Each test gets fresh files and a single group at index 0, matching group_pos "0".
        Fixtures.oneGroup(list);
    }

    void open() {
        Intent intent = new Intent().putExtra("FilesList", list).putExtra("group_pos", "0").putExtra("bucket_id", "1");
        grid = Robolectric.buildActivity(VideoListActivity11.class, intent).setup().get();
        recycler = grid.findViewById(R.id.Image_recyclerview2);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a cell that is not laid out; all three cells
     * fit, so every position works.
     */
    View cell(int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(int id) {
        grid.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String title() {
        return grid.titleText.getText().toString();
    }

    boolean barShown() {
        return grid.bottomToolbar.getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheFolderInTwoColumns() {
        open();
        assertEquals(3, recycler.getChildCount());
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals("v1.mp4", ((TextView) cell(1).findViewById(R.id.name)).getText().toString());
        assertEquals("Movies", title());
        // With no stored "location", the folder path stays hidden.
        assertEquals(View.GONE, grid.locationText.getVisibility());

        // The setting is stored and the grid is rebuilt, since the test expects it to be read when
        // the grid opens.
        PreferenceHelper.putInt(grid, "location", 4);
        open();
        assertEquals(View.VISIBLE, grid.locationText.getVisibility());
        assertEquals(new File(list.get(0).path).getParent(), grid.locationText.getText().toString());
    }

    @Test
    public void tapPlaysTheVideoInTheFolderPlayer() {
        open();
        cell(2).performClick();
        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals(VideoPlayFinalActivity.class.getName(), play.getComponent().getClassName());
        // Tapping cell 2 sends the folder type, index 2, the group taken from group_pos, and the
        // full list under "Data".
        assertEquals("folder", play.getStringExtra("type"));
        assertEquals(2, play.getIntExtra("position", -1));
        assertEquals("0", play.getStringExtra("group"));
        assertEquals(list, play.getSerializableExtra("Data"));
    }

    @Test
    public void longPressSelectsAndTapsToggle() {
        // Item 2 gets media type 2, so select-all has something to skip.
        list.get(2).mediaType = 2;
        open();
        assertFalse(barShown());
        // Trace: a long press on 0 gives 1 selected, and a tap on 1 gives 2. Tapping 1 again gives
        // 1. Select-all then adds only item 1, since item 2 stays unselected, giving 2.
        cell(0).performLongClick();
        assertTrue(barShown());
        assertEquals("1 selected", title());
        cell(1).performClick();
        assertEquals("2 selected", title());
        cell(1).performClick();
        assertEquals("1 selected", title());
        // performClick returns true only when a click listener is set, so this also checks that
        // the button is wired.
        assertTrue(grid.findViewById(R.id.menu_allselect).performClick());
        assertEquals("2 selected", title());
        assertFalse(grid.videoAdapter.getSelectedItems().get(2));
    }

    @Test
    public void selectAllWhenAllAreSelectedClears() {
        open();
        cell(0).performLongClick();
        click(R.id.menu_allselect);
        assertEquals("3 selected", title());
        // Select-all with every cell already selected clears the selection instead, which hides
        // the bar and restores the folder title.
        click(R.id.menu_allselect);
        assertFalse(barShown());
        assertEquals("Movies", title());
        assertFalse(grid.videoAdapter.isSelectionMode());
    }

    AlertDialog askDelete() {
        click(R.id.menu_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheChosenVideos() {
        // Every delete case registers the test provider before the grid opens.
        Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
        open();
        VideoItem gone = list.get(1);
        cell(1).performLongClick();
        // Yes removes the file, the adapter row and the entry in the shared group, then leaves
        // selection mode.
        answer(askDelete(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(gone.path).exists());
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertFalse(PlaylistStore.groups.get(0).getVideos().contains(gone));
        assertFalse(barShown());
        assertEquals("Movies", title());
    }

    @Test
    public void deleteAnsweredNoChangesNothing() {
        Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
        open();
        cell(1).performLongClick();
        // No leaves the file, the rows and the selection as they were.
        answer(askDelete(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(list.get(1).path).exists());
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals("1 selected", title());
    }

    @Test
    public void deletingEveryVideoEmptiesTheGroupAndCloses() {
        Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
        File folder = new File(list.get(0).path).getParentFile();
        open();
        cell(0).performLongClick();
        // Select-all after a long press selects every cell, so the delete empties the folder.
        click(R.id.menu_allselect);
        answer(askDelete(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(PlaylistStore.groups.get(0).getVideos().isEmpty());
        assertEquals(0, folder.list().length);
        // With its group empty, the grid closes itself.
        assertTrue(grid.isFinishing());
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        open();
        cell(0).performLongClick();
        // Cells 0 and 2 are selected, and their file URIs must arrive in that order inside the
        // chooser.
        cell(2).performClick();
        click(R.id.menu_share);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Arrays.asList(Uri.fromFile(new File(list.get(0).path)), Uri.fromFile(new File(list.get(2).path))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Sharing also ends selection mode.
        assertFalse(grid.videoAdapter.isSelectionMode());
        assertFalse(barShown());
    }

    @Test
    public void lastPlayRowOpensThePlayerOnThisGroup() {
        open();
        // The last-play row opens the player on this group at index 0 with type "lastplay".
        grid.lastPlayLayout.performClick();
        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals(VideoPlayFinalActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("lastplay", play.getStringExtra("type"));
        assertEquals("0", play.getStringExtra("group"));
        assertEquals(0, play.getIntExtra("position", -1));
    }

    @Test
    public void backClearsTheSelectionFirstThenLeaves() {
        open();
        cell(0).performLongClick();
        // The first back press only clears the selection and leaves the static flags alone. The
        // second finishes the grid and sets backPressState to 1 and backPressedOnce to true.
        grid.onBackPressed();
        assertFalse(grid.videoAdapter.isSelectionMode());
        assertFalse(grid.isFinishing());
        assertEquals(0, MyApplication.backPressState);

        grid.onBackPressed();
        assertTrue(grid.isFinishing());
        assertEquals(1, MyApplication.backPressState);
        assertTrue(MyApplication.backPressedOnce);
    }
}
