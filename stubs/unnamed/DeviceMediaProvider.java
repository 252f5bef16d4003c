// Stand-in for the device's media provider under Robolectric (register it with
// Robolectric.setupContentProvider(DeviceMediaProvider.class, "media")): a query answers one row
// per video file under root, each column computed from the file; a delete with "_data=?" deletes
// that file.
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers media queries from files on disk rather than from an index, walking root recursively in
 * name order and building each projected column from the file itself.
 */
public class DeviceMediaProvider extends ContentProvider {
    /** The folder scanned for videos; null means the external storage directory. */
    public static File root;
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v");

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Ignores the uri, selection, its arguments and sort order, which the device's media provider
     * honours, so every call lists all videos under root.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<File> videos = new ArrayList<>();
        collect(root != null ? root : Environment.getExternalStorageDirectory(), videos);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : videos) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = column(file, projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, ArrayList<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collect(file, out);
            } else if (VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                out.add(file);
            }
        }
    }

    private static Object column(File file, String column) {
        String name = file.getName();
        switch (column) {
            case "_data":
                return file.getAbsolutePath();
            case "_display_name":
                return name;
            case "title":
                return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            case "bucket_display_name":
                return file.getParentFile().getName();
            case "bucket_id":
                return String.valueOf(file.getParent().toLowerCase().hashCode());
            case "_size":
                return file.length();
            case "date_added":
                return file.lastModified() / 1000;
            default:
                return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if ("_data=?".equals(selection)) {
            File file = new File(selectionArgs[0]);
            return file.isFile() && file.delete() ? 1 : 0;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
