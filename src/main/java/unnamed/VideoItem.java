/*
 * The class is Serializable, so whole lists of it can travel as intent extras between the screens.
 * The folder scan fills every field from one media row.
 */
package unnamed;

import java.io.Serializable;

/** One video of the device: its file, names, folder, date text and size in bytes as text. */
public class VideoItem implements Serializable {
    public String path;
    public String title;
    public String displayName;
    public String folderName;
    public String bucket;
    public String date;
    public String size;
    /** 1 is a video. */
    public int mediaType;

    public int getMediaType() {
        return mediaType;
    }
}
