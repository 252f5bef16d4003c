/*
 * Writes real files into the emulated external storage and fills a VideoItem for each one the way
 * the folder scan would. Each path is registered with Robolectric's fake MediaPlayer so it can be
 * prepared. oneGroup then installs a list as PlaylistStore's only group, so group index 0 and
 * bucket id "1" resolve in the screens.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.os.Environment;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.PlaylistStore;
import unnamed.VideoItem;

/** Video files made for the tests, each known to the fake media player. */
class Fixtures {
    /** Makes count files folder/v0.mp4 ... of 2048 bytes; video i lasts (i + 1) * 10 s. */
    static ArrayList<VideoItem> videos(String folder, int count) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        ArrayList<VideoItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "v" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The size string becomes "2048", which the player's info-dialog test expects to
                // see as 2.0 KB.
                out.write(new byte[2048]);
            }
            VideoItem item = new VideoItem();
            item.path = file.getAbsolutePath();
            item.title = "v" + i;
            item.displayName = file.getName();
            item.folderName = folder;
            item.bucket = folder;
            item.date = "01 Dec 2026";
            item.size = String.valueOf(file.length());
            item.mediaType = 1;
            list.add(item);
            // MediaInfo takes the duration in milliseconds and a prepare delay, here 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.path), new ShadowMediaPlayer.MediaInfo((i + 1) * 10000, 0));
        }
        return list;
    }

    /** A single group at index 0 holding the list, as the start leaves it. */
    static void oneGroup(ArrayList<VideoItem> list) {
        PlaylistStore.groups = new ArrayList<>();
        // The group name comes from the first item, so an empty list throws. The bucket id "1"
        // matches the extras the tests send.
        PlaylistStore.Group group = new PlaylistStore.Group(list.get(0).folderName, "1");
        // The group keeps this very list object, so a test's later changes to the list show in the
        // group too.
        group.setVideos(list);
        PlaylistStore.groups.add(group);
    }
}
