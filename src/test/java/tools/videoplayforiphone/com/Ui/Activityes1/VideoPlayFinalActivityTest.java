/*
 * Drives the video player screen through Robolectric. It covers every intent type the player
 * accepts, the resume prompt, playback controls, load failures, lock, sizing, the equalizer, touch
 * gestures, dialogs, saved state and sensor rotation. Each test gets three fresh videos of 10, 20
 * and 30 seconds in group 0. Playback waits for a surface, so open builds the activity and then
 * fires the fake surface callback by hand. Time comes from the paused main looper: idle runs what
 * is queued, and play advances the clock, which moves a playing fake player and fires its
 * completion.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import topbuzz.slideshow.musically.video.musicvideoplayer.R;
import unnamed.DeviceEqualizer;
import unnamed.PlaylistStore;
import unnamed.PreferenceHelper;
import unnamed.VideoItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayFinalActivityTest {
    ArrayList<VideoItem> list;
    ActivityController<VideoPlayFinalActivity> controller;
    VideoPlayFinalActivity player;
    /**
     * The application context shares the default preferences with the player, so values written
     * here are the ones it reads.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The flag is static, so one test setting it would carry into the next.
        PlaylistStore.stopAfterCurrent = false;
        // An earlier test's player would otherwise get that test's progress ticks.
        VideoPlayFinalActivity.mediaPlayer = null;
        list = Fixtures.videos("Movies", 3);
        Fixtures.oneGroup(list);
    }

    Intent folder(int position) {
        return new Intent().putExtra("position", position).putExtra("type", "folder").putExtra("group", "0").putExtra("Data", list);
    }

    /** Opens the player; playback starts once the surface exists. */
    void open(Intent intent) {
        start(intent);
        createSurface();
    }

    void start(Intent intent) {
        // setup runs create, start and resume, which is enough to check what shows before any
        // surface exists.
        controller = Robolectric.buildActivity(VideoPlayFinalActivity.class, intent).setup();
        player = controller.get();
    }

    void createSurface() {
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(VideoPlayFinalActivity.surfaceView)).getFakeSurfaceHolder();
        // Only the first callback is fired; idling afterwards lets the playback work it queued
        // finish.
        holder.getCallbacks().iterator().next().surfaceCreated(holder);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void play(long millis) {
        // Advances the looper's clock by millis and runs every post that falls due, so a playing
        // fake player moves on by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ShadowMediaPlayer shadowPlayer() {
        return shadowOf(VideoPlayFinalActivity.mediaPlayer);
    }

    void assertPlaying(VideoItem item) {
        assertEquals(DataSource.toDataSource(item.path), shadowPlayer().getDataSource());
        assertTrue(VideoPlayFinalActivity.mediaPlayer.isPlaying());
        assertEquals(item.title, player.titleText.getText().toString());
    }

    void click(int id) {
        player.findViewById(id).performClick();
        idle();
    }

    static int drawableOf(ImageView view) {
        // This is the resource id the drawable was created from, used to tell the play icon from
        // the pause icon.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void folderPlaysTheTappedPosition() {
        open(folder(1));
        assertPlaying(list.get(1));
    }

    @Test
    public void filePlaysFromItsData() {
        // The "file" type reads its list from lowercase "data", unlike the "Data" key of the
        // folder type.
        open(new Intent().putExtra("position", 2).putExtra("type", "file").putExtra("data", list));
        assertPlaying(list.get(2));
    }

    @Test
    public void fileSelectedPicksFromTheFolderList() {
        // This type takes its list from the grid's static videoList, which the test fills first.
        VideoListActivity11.videoList = list;
        // "0:2" names folder positions 0 and 2, so the player's list holds two items and position
        // 1 is list.get(2).
        open(new Intent().putExtra("position", 1).putExtra("type", "file_selected").putExtra("list", "0:2"));
        assertEquals(2, player.videoList.size());
        assertPlaying(list.get(2));
    }

    @Test
    public void groupFileSelectedPicksFromTheGroup() {
        // Here "pos" picks group 0 and "1:2" picks its items 1 and 2, so position 0 plays
        // list.get(1).
        open(new Intent().putExtra("position", 0).putExtra("type", "group_file_selected").putExtra("pos", "0").putExtra("list", "1:2"));
        assertEquals(2, player.videoList.size());
        assertPlaying(list.get(1));
    }

    @Test
    public void lastPlayPlaysTheGroup() {
        open(new Intent().putExtra("position", 2).putExtra("type", "lastplay").putExtra("group", "0"));
        // lastplay uses the group's own list object, not a copy.
        assertSame(PlaylistStore.groups.get(0).getVideos(), player.videoList);
        assertPlaying(list.get(2));
    }

    @Test
    public void urlShowsTheSpinnerUntilPrepared() {
        String url = "http://localhost/stream.mp4";
        // Registers a 5-second media entry for the URL so the fake player knows that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        start(new Intent().putExtra("position", 0).putExtra("type", "URL").putExtra("VURL", url));
        // Before the surface exists the spinner shows; after createSurface it is gone and the
        // stream is playing.
        assertEquals(View.VISIBLE, player.loadingProgress.getVisibility());
        createSurface();
        assertEquals(View.GONE, player.loadingProgress.getVisibility());
        assertEquals(DataSource.toDataSource(url), shadowPlayer().getDataSource());
        assertTrue(VideoPlayFinalActivity.mediaPlayer.isPlaying());
    }

    void savePosition(int index, int seconds, int totalSeconds) {
        // "0" switches the resume prompt on; a later test shows "1" switching it off.
        PreferenceHelper.putString(context, "SHOW_RESUME1", "0");
        // Keys carry the video index as a suffix: savePosition(1, 4, 20) stores second1 = 4,
        // total_second1 = 20 and duration1 = 4000.
        PreferenceHelper.putInt(context, "second" + index, seconds);
        PreferenceHelper.putInt(context, "total_second" + index, totalSeconds);
        PreferenceHelper.putInt(context, "duration" + index, seconds * 1000);
    }

    AlertDialog resumePrompt() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("v1", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void resumeSeeksToTheSavedPosition() {
        savePosition(1, 4, 20);
        open(folder(1));
        // The negative button resumes, so the position lands within 100 ms of 4000.
        resumePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(4000, VideoPlayFinalActivity.mediaPlayer.getCurrentPosition(), 100);
        assertTrue(VideoPlayFinalActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void startOverPlaysFromTheStart() {
        savePosition(1, 4, 20);
        open(folder(1));
        // The positive button starts over from 0.
        resumePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, VideoPlayFinalActivity.mediaPlayer.getCurrentPosition(), 100);
        assertPlaying(list.get(1));
    }

    @Test
    public void noPromptAtTheEndOrWhenResumeIsOff() {
        // A saved position equal to the total, 20 of 20, counts as finished and gets no prompt.
        savePosition(1, 20, 20);
        open(folder(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertPlaying(list.get(1));

        savePosition(1, 4, 20);
        // With resume off, no prompt appears and playback starts from 0 despite the saved 4
        // seconds.
        PreferenceHelper.putString(context, "SHOW_RESUME1", "1");
        open(folder(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, VideoPlayFinalActivity.mediaPlayer.getCurrentPosition(), 100);
        assertPlaying(list.get(1));
    }

    @Test
    public void playPauseSeekAndTicks() throws Exception {
        open(folder(0));
        // The start button toggles pause and play and swaps the play and pause drawables.
        click(R.id.start);
        assertFalse(VideoPlayFinalActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, drawableOf(VideoPlayFinalActivity.playButton));
        click(R.id.start);
        assertTrue(VideoPlayFinalActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, drawableOf(VideoPlayFinalActivity.playButton));

        // A user move of the seek bar seeks the player; progress is in milliseconds.
        shadowOf(VideoPlayFinalActivity.progressSeek).getOnSeekBarChangeListener()
                .onProgressChanged(VideoPlayFinalActivity.progressSeek, 6000, true);
        idle();
        assertEquals(6000, VideoPlayFinalActivity.mediaPlayer.getCurrentPosition(), 100);

        // Two seconds of looper time move the position from 6000 to 8000 ms.
        play(2000);
        // The progress ticks come from the player's executor in real time, so the test sleeps
        // before idling to let one tick post its update.
        Thread.sleep(1300);
        idle();
        assertEquals("00:08", player.currentText.getText().toString());
        // List item 0 lasts 10000 ms, so the total reads 00:10 while the current time reads 00:08.
        assertEquals("00:10", player.totalText.getText().toString());
        assertEquals(8000, VideoPlayFinalActivity.progressSeek.getProgress(), 100);
    }

    @Test
    public void nextPreviousAndCompletion() {
        open(folder(0));
        click(R.id.next_layout);
        assertPlaying(list.get(1));
        click(R.id.previous_layout);
        assertPlaying(list.get(0));
        // 10500 ms passes the 10-second length of v0, so completion moves on to v1.
        play(10500);
        assertPlaying(list.get(1));
    }

    @Test
    public void leavesPastEitherEnd() {
        open(folder(2));
        // Next past the last video finishes the player, as does previous before the first.
        click(R.id.next_layout);
        assertTrue(player.isFinishing());

        // A second player is built in the same test to check the other end.
        open(folder(0));
        click(R.id.previous_layout);
        assertTrue(player.isFinishing());
    }

    @Test
    public void stopAfterCurrentLeavesOnCompletion() {
        PlaylistStore.stopAfterCurrent = true;
        open(folder(0));
        // With the flag set, completion finishes the screen instead of moving on to v1.
        play(10500);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoThatFailsToLoadSaysSo() {
        // Setting v1's path as the data source now throws, so moving to it fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(list.get(1).path), new IOException("broken"));
        open(folder(0));
        click(R.id.next_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This video can't play", shadowOf(dialog).getMessage().toString());
        assertEquals("v1", shadowOf(dialog).getTitle().toString());
        // OK on the error skips to the next video, v2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DataSource.toDataSource(list.get(2).path), shadowPlayer().getDataSource());
        assertTrue(VideoPlayFinalActivity.mediaPlayer.isPlaying());

        // ok on the failed last item leaves, as next does at the end
        ShadowMediaPlayer.addException(DataSource.toDataSource(list.get(2).path), new IOException("broken"));
        open(folder(1));
        click(R.id.next_layout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void lockHidesTheControlsUntilUnlocked() {
        open(folder(0));
        click(R.id.lock_view);
        // Locking hides both control bars with INVISIBLE and shows the unlock button over a
        // transparent view.
        assertEquals(View.INVISIBLE, VideoPlayFinalActivity.bottomControl.getVisibility());
        assertEquals(View.INVISIBLE, VideoPlayFinalActivity.titleContainer.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.unlockView.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.transparentView.getVisibility());
        // A tap while locked leaves the controls hidden.
        tap(100, 100);
        assertEquals(View.INVISIBLE, VideoPlayFinalActivity.bottomControl.getVisibility());

        click(R.id.ivunlock_view);
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.bottomControl.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.titleContainer.getVisibility());
        assertEquals(View.GONE, VideoPlayFinalActivity.unlockView.getVisibility());
    }

    void videoSize(int width, int height) {
        // Writes the fake player's private size fields, so the player sees a video of that size.
        ReflectionHelpers.setField(shadowPlayer(), "videoWidth", width);
        ReflectionHelpers.setField(shadowPlayer(), "videoHeight", height);
    }

    void assertSurface(int width, int height) {
        // Checks both the layout params and the measured size of the resizing surface.
        assertEquals(width, VideoPlayFinalActivity.surfaceParams.width);
        assertEquals(height, VideoPlayFinalActivity.surfaceParams.height);
        assertEquals(width, VideoPlayFinalActivity.surfaceView.getMeasuredWidth());
        assertEquals(height, VideoPlayFinalActivity.surfaceView.getMeasuredHeight());
    }

    @Test
    public void fullscreenTogglesOrientationAndSize() {
        open(folder(0));
        // A 640 × 360 video goes fullscreen in sensor landscape at 320 × 180, the same 16:9 ratio
        // at half the size. The second click returns to portrait at the video's own size.
        videoSize(640, 360);
        click(R.id.fullscreeen_layout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        assertSurface(320, 180);
        click(R.id.fullscreeen_layout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertSurface(640, 360);

        // A video taller than it is wide asks for portrait, and a square one counts as landscape.
        player.onVideoSizeChanged(VideoPlayFinalActivity.mediaPlayer, 360, 640);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        player.onVideoSizeChanged(VideoPlayFinalActivity.mediaPlayer, 360, 360);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void scaleCyclesThroughFourSizes() {
        open(folder(0));
        // For 64 × 36, the scale button cycles four modes. First comes the video's own size, then
        // a 320-wide fit with 36 × 320 / 64 = 180. Next is the same 320 × 180 with the zoom icon,
        // then 320 × 240 for 4:3, then back to 64 × 36.
        videoSize(64, 36);
        click(R.id.scale_layout);
        assertSurface(64, 36);
        click(R.id.scale_layout);
        assertSurface(320, 180);
        click(R.id.scale_layout);
        assertSurface(320, 180);
        assertEquals(R.drawable.zoom, drawableOf(player.ratioIcon));
        click(R.id.scale_layout);
        assertSurface(320, 240);
        click(R.id.scale_layout);
        assertSurface(64, 36);
    }

    @Test
    public void equalizerBarsShowAndSetTheBandLevels() {
        start(folder(0));
        for (short band = 0; band < 5; band++) {
            // Before playback, all five bands sit at level 0.
            assertEquals(0, player.equalizer.getBandLevel(band));
        }
        // The bars run from 0 to 3000 with 1500 as level 0, so a bar's progress minus 1500 is its
        // band level.
        assertEquals(3000, VideoPlayFinalActivity.band3Seek.getMax());
        assertEquals(1500, VideoPlayFinalActivity.band3Seek.getProgress());
        createSurface();

        click(R.id.lin_equalizer);
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.equalizerLayout.getVisibility());
        VideoPlayFinalActivity.band3Seek.setProgress(2000);
        // The third bar maps to band index 2: progress 2000 gives 2000 − 1500 = 500.
        assertEquals(500, player.equalizer.getBandLevel((short) 2));

        // After a level is set directly and preset 3 is chosen, the second bar shows −600 + 1500 =
        // 900.
        player.equalizer.setBandLevel((short) 1, (short) -600);
        player.presetSpinner.setSelection(3);
        idle();
        assertEquals(3, player.equalizer.getCurrentPreset());
        assertEquals(900, VideoPlayFinalActivity.band2Seek.getProgress());
        click(R.id.lin_equalizer);
        assertEquals(View.GONE, VideoPlayFinalActivity.equalizerLayout.getVisibility());
    }

    /** A device that refuses the effect: reading any of its parameters fails. */
    @Implements(Equalizer.class)
    public static class RefusedEqualizer extends DeviceEqualizer {
        public RefusedEqualizer() {
            setErrorCode(AudioEffect.ERROR_NO_INIT);
        }
    }

    /**
     * With the refusing shadow, the player drops its equalizer, hides the button and still plays.
     */
    @Test
    @Config(shadows = RefusedEqualizer.class)
    public void withoutAnEqualizerThePlayerPlaysAndHidesItsButton() {
        open(folder(0));
        assertNull(player.equalizer);
        assertEquals(View.GONE, player.findViewById(R.id.lin_equalizer).getVisibility());
        assertPlaying(list.get(0));
    }

    /**
     * All events of one gesture must share the down time of its ACTION_DOWN.
     */
    long downTime;
    /** Touches that no view takes reach the activity's own onTouchEvent. */
    boolean outsideMainLayout;

    /**
     * Sends one single-pointer event either down the view tree from mainLayout or straight to the
     * activity.
     */
    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        if (outsideMainLayout) {
            player.onTouchEvent(event);
        } else {
            player.mainLayout.dispatchTouchEvent(event);
        }
        event.recycle();
    }

    /**
     * No ACTION_UP follows, so tests can check state while the finger is still down.
     */
    void drag(float x, float y, float toX, float toY) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
        play(50);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        idle();
    }

    void tap(float x, float y) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // 400 ms of looper time lets any delayed tap handling run before the check.
        play(400);
    }

    @Test
    public void leftDragSetsBrightness() throws Exception {
        open(folder(0));
        Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // x = 50 is on the left side, where a 100 px rise from brightness 100 gives 110.
        drag(50, 300, 50, 200);
        assertEquals(110, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(110, VideoPlayFinalActivity.brightnessSeek.getProgress());
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.brightnessSeek.getVisibility());
        // Lifting the finger hides the brightness bar.
        touch(MotionEvent.ACTION_UP, 50, 200);
        assertEquals(View.GONE, VideoPlayFinalActivity.brightnessSeek.getVisibility());
    }

    @Test
    public void leftDragWithoutWriteSettingsAsksForIt() {
        // Denying the write-settings app op makes the player ask for the permission instead of
        // changing brightness.
        shadowOf(context.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        open(folder(0));
        drag(50, 300, 50, 200);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Need write setting permission"));
        // Yes opens the system screen for granting it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());

        Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        outsideMainLayout = true;
        // The same drag through the activity's own onTouchEvent shows a new dialog too, and
        // brightness stays at 100.
        drag(50, 300, 50, 200);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(100, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void rightDragSetsTheVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        open(folder(0));
        drag(250, 300, 250, 200);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // x = 250 counts as the right side, where a rise raises the volume. For example, a 100 px
        // rise on a 500 px screen with maximum 15 adds (int)(100 / 500 × 15 × 3) = 9, giving 11,
        // and never more than the maximum.
        int expected = Math.min(max, 2 + (int) (100f / player.screenHeight * max * 3));
        assertEquals(expected, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(expected, VideoPlayFinalActivity.volumeSeek.getProgress());
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.volumeIcon.getVisibility());
    }

    @Test
    public void horizontalDragSeeksAndShowsTheTime() {
        open(folder(1));
        // Pausing first keeps the position still, so it can be compared exactly.
        click(R.id.start);
        int from = VideoPlayFinalActivity.mediaPlayer.getCurrentPosition();
        drag(100, 200, 160, 200);
        // A 60 px drag to the right seeks 3000 ms ahead and shows the target time.
        assertEquals(VideoPlayFinalActivity.formatTime(from + 3000), VideoPlayFinalActivity.forwardText.getText().toString());
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.forwardLayout.getVisibility());
        assertEquals(from + 3000, VideoPlayFinalActivity.mediaPlayer.getCurrentPosition());

        // lifting the finger where the last move ended seeks no further
        outsideMainLayout = true;
        drag(100, 50, 160, 50);
        touch(MotionEvent.ACTION_UP, 160, 50);
        idle();
        // So the two 60 px drags total 6000 ms.
        assertEquals(from + 6000, VideoPlayFinalActivity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void pinchShowsTheZoomLabel() {
        open(folder(0));
        downTime = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        pinch(MotionEvent.ACTION_DOWN, 1, ids, 100);
        // The second finger goes down with its pointer index shifted into the action.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, 100);
        // The fingers spread from 100 to 200 px in 20 px steps, 20 ms apart.
        for (int spread = 120; spread <= 200; spread += 20) {
            play(20);
            pinch(MotionEvent.ACTION_MOVE, 2, ids, spread);
        }
        assertEquals(View.VISIBLE, player.zoomText.getVisibility());
    }

    void pinch(int action, int count, MotionEvent.PointerProperties[] ids, float spread) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The two pointers sit symmetric about x = 160 at y = 200: a spread of 100 puts them at
        // 110 and 210.
        at[0].x = 160 - spread / 2;
        at[1].x = 160 + spread / 2;
        at[0].y = at[1].y = 200;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        player.mainLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void singleTapTogglesTheControls() {
        open(folder(0));
        tap(100, 100);
        // A single tap hides the bottom bar with GONE, unlike the lock, and hides the title with
        // INVISIBLE. A second tap shows both again.
        assertEquals(View.GONE, VideoPlayFinalActivity.bottomControl.getVisibility());
        assertEquals(View.INVISIBLE, VideoPlayFinalActivity.titleContainer.getVisibility());
        tap(100, 100);
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.bottomControl.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayFinalActivity.titleContainer.getVisibility());
    }

    @Test
    public void infoShowsTheVideosDetails() {
        open(folder(0));
        click(R.id.ivMore);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("01 Dec 2026", text(dialog, R.id.txt_date));
        // The fixture's size string "2048" shows as 2048 / 1024 = 2.0 KB.
        assertEquals("2.0 KB", text(dialog, R.id.txt_size));
        assertEquals("v0", text(dialog, R.id.txt_title));
        assertEquals(list.get(0).path, text(dialog, R.id.txt_location));
        // OK dismisses the dialog.
        dialog.findViewById(R.id.txt_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void screenshotSavesTheFrameAsJpeg() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Music Video Player");
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        open(folder(0));
        play(2000);
        // Pausing after 2 s fixes the position at which the frame is looked up.
        click(R.id.start);
        // Frame times are in microseconds, hence milliseconds × 1000.
        ShadowMediaMetadataRetriever.addFrame(list.get(0).path, VideoPlayFinalActivity.mediaPlayer.getCurrentPosition() * 1000L, frame);
        click(R.id.ivScreenShot);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img_ss)).getDrawable()).getBitmap();
        assertEquals(16, shown.getWidth());
        assertEquals(9, shown.getHeight());
        // Cancel writes no file.
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(folder.exists() && folder.list().length > 0);

        click(R.id.ivScreenShot);
        // Save writes one .jpeg into the folder and broadcasts a media scan for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void savesProgressOnBackAndStateOnPause() {
        open(folder(1));
        // v1 lasts 20 s, and four seconds are played before back.
        play(4000);
        // Back stores the position under index 1: second1 = 4, total_second1 = 20 and duration1
        // near 4000. It then releases the player to null and finishes with RESULT_OK.
        player.onBackPressed();
        assertEquals(4, PreferenceHelper.getInt(context, "second1"));
        assertEquals(20, PreferenceHelper.getInt(context, "total_second1"));
        assertEquals(4000, PreferenceHelper.getInt(context, "duration1"), 100);
        assertNull(VideoPlayFinalActivity.mediaPlayer);
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());

        // Pausing stores the last-played title, the bucket, the bucket's last title, and the
        // position, group and path under the keys ending in 1.
        controller.pause();
        assertEquals("v1", PreferenceHelper.getString(context, "last_played_video"));
        assertEquals("Movies", PreferenceHelper.getString(context, "last_bucket"));
        assertEquals("v1", PreferenceHelper.getString(context, "Movies"));
        assertEquals("1", PreferenceHelper.getString(context, "LAST_POSITON1"));
        assertEquals("0", PreferenceHelper.getString(context, "LAST_GROUP_POSITON1"));
        assertEquals(list.get(1).path, PreferenceHelper.getString(context, "LAST_VIDEO_PATH1"));

        // Destroying the activity shuts the progress executor down.
        controller.destroy();
        assertTrue(player.progressExecutor.isShutdown());
    }

    @Test
    public void followsTheSensorWhenAutoRotateIsOn() {
        // "0" turns auto-rotate on, so the player starts with an unspecified orientation and
        // follows the accelerometer.
        PreferenceHelper.putString(context, "AUTO_ROTATED1", "0");
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        open(folder(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.getRequestedOrientation());
        // Gravity along −y gives sensor portrait; once fullscreen, gravity along +x gives sensor
        // landscape.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, -9.8f, 0}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        player.isFullscreen = true;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
    }

    // Rules

    @Test
    public void formatsSizesAndTimes() {
        // The activity is built without setup, since only the instance's formatter is used.
        VideoPlayFinalActivity format = Robolectric.buildActivity(VideoPlayFinalActivity.class).get();
        // Units step at 1024: 1024 stays in bytes, 1536 / 1024 = 1.5 KB, and 1536000 / 1048576 ≈
        // 1.46 rounds to 1.5 MB.
        assertEquals("1024.0 B", format.formatFileSize(1024));
        assertEquals("1.5 KB", format.formatFileSize(1536));
        assertEquals("1.5 MB", format.formatFileSize(1536000));
        assertEquals("2.0 GB", format.formatFileSize(2L << 30));
        assertEquals("3.0 TB", format.formatFileSize(3L << 40));
        // 65000 ms is 01:05. 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05 with an unpadded hour.
        assertEquals("01:05", VideoPlayFinalActivity.formatTime(65000));
        assertEquals("1:02:05", VideoPlayFinalActivity.formatTime(3725000));
    }
}
