/*
 * Everything here is static and lives as long as the process. The folder list replaces groups on
 * each resume, and positions in groups serve as the group indexes the screens pass as strings.
 */
package unnamed;

import java.util.ArrayList;

/** The device's videos grouped by folder, shared by the screens. */
public class PlaylistStore {
    public static ArrayList<Group> groups = new ArrayList<>();
    public static boolean stopAfterCurrent = false;

    public static class Group {
        public String name;
        public String bucketId;
        private ArrayList<VideoItem> videos = new ArrayList<>();

        public Group(String name, String bucketId) {
            this.name = name;
            this.bucketId = bucketId;
        }

        public ArrayList<VideoItem> getVideos() {
            // Returns the live list, so adding to it, as the folder scan does, fills the group.
            return videos;
        }

        public void setVideos(ArrayList<VideoItem> videos) {
            this.videos = videos;
        }
    }
}
