/*
 * Each resume queries the device's video table and turns every row into a VideoItem. It groups the
 * items by bucket id into the shared PlaylistStore.groups and lists the group names. Rows and
 * groups come from that one list in the same order, so a clicked row's position is also its group
 * index. That index goes to the grid together with the group's videos and bucket id.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import unnamed.BaseActivity;
import unnamed.PlaylistStore;
import unnamed.VideoItem;

/** The start: loads the device's videos, groups them by folder and lists the folders. */
public class FolderListActivity extends BaseActivity {
    ListView folderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folderList = new ListView(this);
        setContentView(folderList);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlaylistStore.Group group = PlaylistStore.groups.get(position);
                Intent intent = new Intent(FolderListActivity.this, VideoListActivity11.class);
                intent.putExtra("FilesList", group.getVideos());
                // The position travels as a string, and the group's list travels as a Serializable
                // extra.
                intent.putExtra("group_pos", String.valueOf(position));
                intent.putExtra("bucket_id", group.bucketId);
                startActivity(intent);
            }
        });
    }

    /** Loads again on each return, so folders emptied by a delete leave the list. */
    @Override
    protected void onResume() {
        super.onResume();
        loadGroups();
        ArrayList<String> names = new ArrayList<>();
        for (PlaylistStore.Group group : PlaylistStore.groups) {
            names.add(group.name);
        }
        folderList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        if (names.isEmpty()) {
            Toast.makeText(this, "No videos found", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadGroups() {
        LinkedHashMap<String, PlaylistStore.Group> groups = new LinkedHashMap<>();
        // Values are read by index below, so this column order must stay in step with indexes 0 to
        // 6.
        String[] columns = {"_data", "title", "_display_name", "bucket_display_name", "bucket_id", "_size", "date_added"};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            VideoItem item = new VideoItem();
            item.path = cursor.getString(0);
            item.title = cursor.getString(1);
            item.displayName = cursor.getString(2);
            item.folderName = cursor.getString(3);
            item.bucket = item.folderName;
            item.size = String.valueOf(cursor.getLong(5));
            // date_added holds seconds, hence the × 1000 to get the milliseconds that Date takes.
            item.date = new SimpleDateFormat("dd MMM yyyy").format(new Date(cursor.getLong(6) * 1000));
            item.mediaType = 1;
            String bucketId = cursor.getString(4);
            // The LinkedHashMap keeps first-seen order, so folders are listed in the order their
            // first video arrives. Rows that share a bucket id join one group.
            if (!groups.containsKey(bucketId)) {
                groups.put(bucketId, new PlaylistStore.Group(item.folderName, bucketId));
            }
            groups.get(bucketId).getVideos().add(item);
        }
        // A null cursor skips the loop and leaves an empty list, which onResume reports with a
        // toast.
        if (cursor != null) {
            cursor.close();
        }
        // The shared list is replaced rather than cleared, so Group objects read earlier keep
        // their old contents.
        PlaylistStore.groups = new ArrayList<>(groups.values());
    }
}
