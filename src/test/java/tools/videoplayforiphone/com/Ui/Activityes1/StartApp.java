/*
 * Runs the real start screen under Robolectric's native graphics, so drawing produces real pixels.
 * The test provider is pointed at the chosen folder and the folder list is built. Then each
 * group's count is printed and the decor view is rendered into a PNG.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.DeviceMediaProvider;
import unnamed.PlaylistStore;

/**
 * The app's start under Robolectric, its host here:
 * mvn -q test -Dtest=StartApp -Dvideos=FOLDER lists the folders of videos under FOLDER.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Without -Dvideos, the working directory is used.
        DeviceMediaProvider.root = new File(System.getProperty("videos", "."));
        Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
        // setup runs onResume, so PlaylistStore.groups is filled by the time the loop reads it.
        FolderListActivity launcher = Robolectric.buildActivity(FolderListActivity.class).setup().get();
        for (PlaylistStore.Group group : PlaylistStore.groups) {
            System.out.println(group.name + ": " + group.getVideos().size() + " videos");
        }
        View screen = launcher.getWindow().getDecorView();
        // setup has laid out the decor view; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // target/start.png is resolved against the working directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
