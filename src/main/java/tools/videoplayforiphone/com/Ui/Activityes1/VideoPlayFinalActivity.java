/*
 * Plays a list of local videos or a single URL full screen, with overlay controls for play and
 * pause, previous and next, seeking, scale modes, locking, a five-band equalizer, file info and
 * screenshots. onCreate calls loadIntentData, which builds videoList from the intent extras and
 * then calls initViews. initViews binds the views, creates the MediaPlayer and Equalizer, starts a
 * one-second progress tick and installs the listeners. Playback starts once the surface exists:
 * surfaceCreated calls playCurrentVideo or playUrl, and each prepared item starts in onPrepared.
 * Drags adjust brightness (left half), volume (right half) or position (horizontal), a pinch
 * resizes the surface, and the position is saved to preferences per list index so a later session
 * can offer to resume. The player and most views are static fields shared with static helpers such
 * as toggleControls, and currentIndex is shared by next, previous, completion and the error
 * dialogs.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tools.videoplayforiphone.com.Extra1.ResizeSurfaceView1;
import tools.videoplayforiphone.com.widgets1.VerticalSeekBar1;

import topbuzz.slideshow.musically.video.musicvideoplayer.R;

import unnamed.UtilHelper;
import com.google.gson.reflect.TypeToken;
import unnamed.AppSettings;
import unnamed.PlaylistStore;
import unnamed.PreferenceHelper;
import unnamed.VideoItem;

/**
 * The activity is itself the listener for every MediaPlayer callback it registers, for the surface
 * holder and for the five equalizer band bars, so all of those callbacks arrive in the methods of
 * this one class.
 */
public class VideoPlayFinalActivity extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * These views are static so the static helpers (updatePlayButton, toggleControls) can reach
     * them. initViews assigns them again for each new instance, so they always point at the most
     * recently created activity.
     */
    public static ImageView volumeIcon, brightnessIcon;
    public static Activity activity;
    public static TextView forwardText;
    public static RelativeLayout forwardLayout;
    public static ImageView playButton, lockView, unlockView;
    public static LinearLayout equalizerLayout, bottomControl;
    public static RelativeLayout titleContainer;
    public static FrameLayout.LayoutParams surfaceParams;
    /**
     * Posted on hideHandler after a delay and runs toggleControls. Each user action removes and
     * reposts it, which restarts the countdown instead of stacking several pending hides.
     */
    public static Runnable hideRunnable;
    /**
     * A static player shared with static helpers. onBackPressed and onDestroy release it and set
     * it to null, which is why so many handlers check it against null first.
     */
    public static MediaPlayer mediaPlayer;
    public static RelativeLayout transparentView;
    public static SeekBar brightnessSeek;
    static VerticalSeekBar1 band1Seek, band2Seek, band3Seek, band4Seek, band5Seek;
    public static SeekBar volumeSeek, progressSeek, overlayProgressSeek;
    public static ResizeSurfaceView1 surfaceView;
    /**
     * True while the lock overlay is shown. Because it is static it would carry over from an
     * earlier instance, so onCreate resets it to false.
     */
    public static boolean isLocked = false;
    public static Handler hideHandler = new Handler();
    ProgressBar loadingProgress;
    ImageView backwardButton;
    /**
     * numberOfBands is read from the device equalizer. bandLevels holds the five levels read back
     * after a preset is applied.
     */
    short numberOfBands;
    int[] bandLevels;
    /**
     * Each of the four gesture flags (brightness, seek, volume, scale) starts true. Once a drag
     * picks a mode, the others are cleared, and ACTION_UP sets them all back to true. This keeps
     * one drag from switching between brightness, volume and seeking halfway through.
     */
    boolean canAdjustBrightness = true;
    AppSettings appSettings;
    Equalizer equalizer;
    ImageView forwardButton;
    boolean canSeek = true;
    LinearLayout fullscreenLayout;
    GestureDetector gestureDetector;
    /**
     * Screen size in pixels, read once in initViews. The width splits the screen into brightness
     * and volume halves, and the height scales the volume step.
     */
    float screenHeight;
    TextView totalText, overlayTotalText, titleText;
    boolean canAdjustVolume = true;
    float screenWidth;
    TextView zoomText;
    private AudioManager audioManager;
    /**
     * Position of the last processed move. Each move's distance is measured from here, so it is
     * only updated after a move has been acted on.
     */
    private float lastX, lastY;
    private OrientationEventListener orientationListener;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Where the current touch went down. onTouchEvent uses it on ACTION_UP to tell a tap from a
     * drag.
     */
    private int downX, downY;
    /**
     * Per-event movement in pixels that must be passed before a move counts as a scroll on that
     * axis.
     */
    private int touchSlop;
    /**
     * Index, as a string, into PlaylistStore.groups. Used by the group_file_selected and file
     * intent types.
     */
    private String groupPosition;
    private int copyIndex;
    private ImageView moreButton, screenshotButton;
    ImageView backButton, fullscreenIcon;
    LinearLayout equalizerButton;
    /**
     * Pinch zoom value shown in zoomText. As a double field it starts at 0.0.
     */
    double zoomLevel;
    FrameLayout mainLayout;
    /**
     * Range of the equalizer band levels. Equalizer reports levels in millibels, and the band bars
     * span maxBandLevel - minBandLevel steps.
     */
    short maxBandLevel, minBandLevel;
    /**
     * A single-thread scheduler that triggers a progress refresh once per second. onDestroy shuts
     * it down.
     */
    ScheduledExecutorService progressExecutor;
    ImageView nextButton;
    LinearLayout nextLayout, playLayout, previousLayout;
    ImageView previousButton;
    FrameLayout parentView;
    ImageView ratioIcon;
    LinearLayout scaleLayout;
    /**
     * Colon-separated item indexes, such as "3:7:12", taken from the intent's "list" extra.
     */
    String selectedList;
    Spinner presetSpinner;
    SurfaceHolder surfaceHolder;
    TextView currentText, overlayCurrentText;
    /**
     * Count of preset entries; it matches the length of presetNames.
     */
    final int presetCount = 10;
    /**
     * Spinner labels. Position i is passed to usePreset as preset number i, so the order of this
     * array decides which device preset each label applies.
     */
    String[] presetNames = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    String logTag = "video_view_activity";
    /**
     * Milliseconds the controls stay up after an interaction before hideRunnable toggles them.
     */
    public int hideDelay = 3000;
    /**
     * Captures the generic type List<VideoItem> through an anonymous TypeToken subclass, the form
     * Gson needs to deserialize a typed list.
     */
    Type videoListType = new TypeToken<List<VideoItem>>() {}.getType();
    /**
     * The five band bars in band order. initViews fills the array.
     */
    private SeekBar[] bandSeekBars = new SeekBar[5];
    /**
     * Current step of cycleScaleMode, from 0 to 3. Each click applies the size for the current
     * step and then advances it.
     */
    int scaleMode = 0;
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Group index saved as LAST_GROUP_POSITON1 on pause. It stays "0" unless the folder or
     * lastplay intent types supply one.
     */
    String groupIndex = "0";
    UtilHelper utilHelper = new UtilHelper();
    private boolean isTap = true;
    boolean canScale = true;
    /**
     * When true, previous, next and completion end the activity instead of moving through the
     * list. onCreate sets it to false.
     */
    boolean playSingle = false;
    boolean settingsEnabled = false;
    boolean isFullscreen = false;
    boolean spareFlag = false;
    /**
     * -1 until the first sensor reading. After that it holds a quadrant code from 1 to 4 chosen in
     * onOrientationChanged.
     */
    private int deviceOrientation = -1;
    /**
     * Index into videoList of the item being played. Next, previous and the error dialogs can move
     * it one step past either end before the bounds check runs.
     */
    int currentIndex = 0;
    ArrayList<String> stringItems = new ArrayList<>();
    /**
     * Collects the items chosen through index lists or copied from an extra. It then becomes
     * videoList.
     */
    ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    /**
     * The intent's "type" extra. It picks where the list comes from, and surfaceCreated and
     * onPrepared check it for "URL", so it must be set before the surface is created.
     */
    String playType = null;
    /**
     * Video size recorded in onPrepared for the item just prepared.
     */
    int preparedVideoHeight = 0;
    int preparedVideoWidth = 0;


    /**
     * Sets the layout, keeps the screen awake during playback, reads the app settings and clears
     * the static flags left by any earlier instance. All view setup then runs through
     * loadIntentData, which calls initViews at its end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play1);

        // Keeps the display from timing out while a video plays; the flag applies only while this
        // window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        appSettings = new AppSettings(getApplicationContext());
        settingsEnabled = appSettings.isEnabled();
        playSingle = false;
        // isLocked is static and may still hold the previous session's value, so it is cleared
        // before initViews uses it to pick the initial control state.
        isLocked = false;
        loadIntentData();


    }

    /**
     * With true (locked) it shows the unlock button and the transparent overlay, hides the bottom
     * bar and slides the title up. With false it reverses all of that. setupListeners and
     * initViews pass isLocked as the argument.
     */
    private void setControlsVisible(boolean isControlsVisible) {
        if (isControlsVisible) {
            unlockView.setVisibility(View.VISIBLE);
            transparentView.setVisibility(View.VISIBLE);
            updatePlayButton();

            bottomControl.setVisibility(View.INVISIBLE);

            // Slides the title container up by its own height, for example from y 0 to -120 for a
            // 120-pixel title, over 500 ms. fillAfter keeps the final position after the animation
            // ends.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            anim.setDuration(500);
            anim.setFillAfter(true);
            titleContainer.startAnimation(anim);
            titleContainer.setVisibility(View.INVISIBLE);
            // Cancels the pending auto-hide. Otherwise, when it fired, toggleControls would find
            // the controls not visible and show them again over the locked overlay.
            hideHandler.removeCallbacks(hideRunnable);
        } else {
            transparentView.setVisibility(View.GONE);
            unlockView.setVisibility(View.GONE);
            updatePlayButton();
            playButton.setVisibility(View.VISIBLE);
            bottomControl.setVisibility(View.VISIBLE);
            TranslateAnimation anim = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            anim.setDuration(500);
            anim.setFillAfter(true);
            titleContainer.startAnimation(anim);
            titleContainer.setVisibility(View.VISIBLE);
            // The unlocked branch also cancels the timer, so the controls stay up until a tap or
            // another control restarts the countdown.
            hideHandler.removeCallbacks(hideRunnable);

        }
    }

    /**
     * Wires every on-screen control and the main layout's touch handling. It must run after
     * initViews has found the views, because each listener reads those fields directly.
     */
    public void setupListeners() {
        // The lock and unlock buttons do the same thing: flip isLocked and redraw the controls for
        // the new state.
        lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLocked) {
                    isLocked = false;
                } else {
                    isLocked = true;
                }
                setControlsVisible(isLocked);
            }
        });

        unlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLocked) {
                    isLocked = false;
                } else {
                    isLocked = true;
                }
                setControlsVisible(isLocked);
            }
        });

        // Moving the thumb seeks the player. Setting the progress from code, as updateProgress
        // does each second, reaches the same callback with fromUser false.
        progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null) {
                        // Only user drags seek. A programmatic change skips the seek but still
                        // falls through to saveProgress.
                        if (fromUser) {
                            hideHandler.removeCallbacks(hideRunnable);
                            hideHandler.postDelayed(hideRunnable, hideDelay);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            int duration = mediaPlayer.getDuration();
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", duration + "  " + currentPosition);
                            mediaPlayer.seekTo(progress);
                            // The label shows the position read before seekTo, so it trails the
                            // thumb until the next progress tick rewrites it.
                            currentText.setText(formatTime(currentPosition));
                        }
                        // Runs for every progress change, including each one-second tick while
                        // playing. The saved resume position therefore stays within about a second
                        // of the real one.
                        saveProgress(currentIndex);
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, hideDelay);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, hideDelay);
            }
        });
        // Switches between a portrait layout at the video's native size and a landscape layout
        // fitted to the screen, and restarts the auto-hide timer.
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, hideDelay);
                // isFullscreen true means leaving full screen: clear the flag, ask for sensor
                // portrait and size the surface to the raw video pixels.
                if (isFullscreen) {

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    isFullscreen = false;

                    fullscreenIcon.setImageResource(R.drawable.portrait);

                    try {
                        int videoWidth = mediaPlayer.getVideoWidth();
                        int videoHeight = mediaPlayer.getVideoHeight();
                        // surfaceParams is the surface's own layout params object, taken in
                        // playCurrentVideo, so writing its width and height resizes the view
                        // directly.
                        surfaceParams.width = videoWidth;
                        surfaceParams.height = videoHeight;
                        surfaceView.setVideoSize(videoWidth, videoHeight);
                        surfaceView.invalidate();

                    } catch (Exception e) {
                    }

                } else {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);

                    // Fits the video inside the screen without cropping. For example, a 1920x1080
                    // video (1.78) on a 1080x2340 screen (0.46) is wider, so the width becomes
                    // 1080 and the height 1080/1.78 = 607. The metrics are read before the
                    // landscape request below, so they describe the current orientation.
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    float screenProportion = (float) screenWidth / (float) screenHeight;

                    // A wider video fills the width and is letterboxed. Otherwise it fills the
                    // height and gets bars at the sides.
                    if (videoProportion > screenProportion) {
                        surfaceParams.width = screenWidth;
                        surfaceParams.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        surfaceParams.width = (int) (videoProportion * (float) screenHeight);
                        surfaceParams.height = screenHeight;
                    }

                    surfaceView.setVideoSize(surfaceParams.width, surfaceParams.height);
                    surfaceView.invalidate();

                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    isFullscreen = true;

                    fullscreenIcon.setImageResource(R.drawable.full_screen);

                }


            }

        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Moves to the next item, or leaves when playSingle is set or the list is exhausted. Any
        // failure while loading opens the error dialog, which tries the item after it.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideHandler.removeCallbacks(hideRunnable);
                    hideHandler.postDelayed(hideRunnable, hideDelay);

                    if (playSingle) {
                        playSingle = false;
                        finish();
                    } else {
                        updatePlayButton();
                        // The index moves before the bounds check. Running off the end leaves
                        // currentIndex equal to videoList.size(), a case onPause handles by saving
                        // the entry before it.
                        currentIndex = currentIndex + 1;
                        // PlaylistStore.stopAfterCurrent also ends the activity here instead of
                        // loading the next item.
                        if (videoList.size() > currentIndex && !PlaylistStore.stopAfterCurrent) {
                            // reset returns the player to its idle state, which setDataSource
                            // requires. prepare then loads the file synchronously before start.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // Both progress bars restart at zero and take the new item's duration
                            // as their maximum.
                            progressSeek.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            overlayProgressSeek.setProgress(0);
                            overlayProgressSeek.setMax(mediaPlayer.getDuration());
                            titleText.setText(videoList.get(currentIndex).title);
                            new Thread(VideoPlayFinalActivity.this).start();
                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    // Shows the failing item's title and lets the user move on; see
                    // showPlaybackError.
                    showPlaybackError();
                }

            }
        });

        // Moves to the previous item. At index 0 the decrement makes the check fail and the
        // activity backs out.
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideHandler.removeCallbacks(hideRunnable);
                    hideHandler.postDelayed(hideRunnable, hideDelay);

                    if (playSingle) {
                        playSingle = false;
                        finish();
                    } else {
                        updatePlayButton();
                        --currentIndex;
                        // The size check keeps an empty list from being indexed. A negative index
                        // ends through onBackPressed.
                        if (currentIndex >= 0 && videoList.size() > 0 && !PlaylistStore.stopAfterCurrent) {


                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            progressSeek.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            overlayProgressSeek.setProgress(0);
                            overlayProgressSeek.setMax(mediaPlayer.getDuration());
                            titleText.setText(videoList.get(currentIndex).title);
                            new Thread(VideoPlayFinalActivity.this).start();
                        } else {
                            onBackPressed();
                        }
                    }

                } catch (Exception e) {
                    AlertDialog.Builder b = new AlertDialog.Builder(VideoPlayFinalActivity.this);
                    b.setTitle(videoList.get(currentIndex).title);
                    b.setMessage("This video can't play");

                    b.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // If the index drops below zero, no source is set and the steps
                                // after the try still run against the player as it was left.
                                --currentIndex;

                                if (currentIndex >= 0) {

                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            progressSeek.setProgress(0);
                            overlayProgressSeek.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            overlayProgressSeek.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayFinalActivity.this).start();
                            updatePlayButton();
                        }
                    });
                    b.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                            Log.e("dialogcancle", "dialogcancle");

                            try {
                                --currentIndex;

                                if (currentIndex >= 0) {

                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                                    Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            progressSeek.setProgress(0);
                            overlayProgressSeek.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            overlayProgressSeek.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayFinalActivity.this).start();
                            updatePlayButton();


                        }
                    });
                    b.show();

                }
            }
        });

        // Toggles between pause and play, updates the icon to match and restarts the auto-hide
        // timer.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, hideDelay);


                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                updatePlayButton();
            }
        });
        // Each click applies the next size in the four-step cycle of cycleScaleMode.
        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg1) {

                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, hideDelay);
                Log.d(logTag, "onClick: countdsds  " + scaleMode);
                cycleScaleMode();
            }
        });
        // Opens or closes the equalizer panel. A confirmed single tap on the video also closes it.
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (equalizerLayout.getVisibility() == View.VISIBLE) {
                    equalizerLayout.setVisibility(View.GONE);
                } else {
                    equalizerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Returning true consumes touches on the bottom bar, so they never reach the main layout's
        // gesture handling. Each touch also restarts the auto-hide timer.
        bottomControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, hideDelay);
                return true;
            }
        });

        // Handles touches over the video area. It returns true for every event so the layout
        // receives the whole gesture, from down through the moves to up.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event before the drag logic, so tap and pinch
                // recognition run alongside brightness, volume and seek handling.
                gestureDetector.onTouchEvent(event);
                float touchX = event.getX();
                float touchY = event.getY();
                scaleGestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = touchX;
                        lastY = touchY;
                        downX = (int) touchX;
                        downY = (int) touchY;
                        break;
                    // The end of a gesture restores full player volume, re-enables all four modes
                    // and hides every indicator.
                    case MotionEvent.ACTION_UP:
                        try {
                            // Undoes the mute applied while scrubbing in the seek branch.
                            mediaPlayer.setVolume(1, 1);
                            canAdjustBrightness = true;
                            canAdjustVolume = true;
                            canSeek = true;
                            canScale = true;
                            zoomText.setVisibility(View.GONE);
                            brightnessIcon.setVisibility(View.GONE);
                            brightnessSeek.setVisibility(View.GONE);

                            volumeIcon.setVisibility(View.GONE);
                            volumeSeek.setVisibility(View.GONE);
                            forwardLayout.setVisibility(View.GONE);
                            forwardText.setVisibility(View.GONE);
                            lastX = 0;
                            lastY = 0;
                            downX = 0;
                        } catch (Exception e) {
                            finish();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The distance since the last move that was acted on, which may span
                        // several small events.
                        float scrollDistanceX = touchX - lastX;
                        float scrollDistanceY = touchY - lastY;
                        float absDistanceX = Math.abs(scrollDistanceX);
                        float absDistanceY = Math.abs(scrollDistanceY);
                        // a vertical drag adjusts brightness or volume, a horizontal drag seeks
                        boolean canScrollVertically;
                        // When both axes pass the slop, the larger one wins. With a slop of 16, dx
                        // 20 and dy 35 give a vertical scroll. With only one axis past the slop,
                        // that axis decides.
                        if (absDistanceX > touchSlop && absDistanceY > touchSlop) {
                            canScrollVertically = absDistanceX < absDistanceY;
                        } else if (absDistanceX < touchSlop && absDistanceY > touchSlop) {
                            canScrollVertically = true;
                        } else if (absDistanceX > touchSlop && absDistanceY < touchSlop) {
                            canScrollVertically = false;
                        } else {
                            break;
                        }
                        if (canScrollVertically) {
                            // The left half controls brightness. A drag that already chose volume
                            // has canAdjustBrightness cleared, so it keeps changing volume even if
                            // it wanders into the left half.
                            if (touchX < screenWidth / 2.0f && canAdjustBrightness) {


                                // Hides the bars while an adjustment indicator is on screen.
                                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayButton();
                                    bottomControl.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                brightnessIcon.setVisibility(View.VISIBLE);
                                brightnessSeek.setVisibility(View.VISIBLE);
                                volumeIcon.setVisibility(View.GONE);
                                volumeSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);
                                canAdjustBrightness = true;
                                canAdjustVolume = false;
                                canSeek = false;
                                canScale = false;
                                // From API 23, writing the system brightness needs the
                                // write-settings grant. Without it the dialog opens and no
                                // brightness change is made.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(getApplicationContext())) {
                                        showWriteSettingsDialog();
                                    } else {
                                        // A downward drag (positive y) dims and an upward drag
                                        // brightens. Each step is a fixed 10 on the 0 to 255
                                        // scale, however far the finger moved.
                                        if (scrollDistanceY > 0) {

                                            decreaseBrightness(absDistanceY);
                                        } else if (scrollDistanceY < 0) {
                                            increaseBrightness(absDistanceY);
                                        }
                                    }
                                } else {
                                    if (scrollDistanceY > 0) {

                                        decreaseBrightness(absDistanceY);
                                    } else if (scrollDistanceY < 0) {
                                        increaseBrightness(absDistanceY);
                                    }
                                }


                            } else if (canAdjustVolume) {

                                if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayButton();
                                    bottomControl.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                volumeIcon.setVisibility(View.VISIBLE);
                                volumeSeek.setVisibility(View.VISIBLE);
                                brightnessIcon.setVisibility(View.GONE);
                                brightnessSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);
                                canAdjustBrightness = false;
                                canAdjustVolume = true;
                                canSeek = false;
                                canScale = false;


                                if (scrollDistanceY > 0) {
                                    decreaseVolume(absDistanceY);
                                } else if (scrollDistanceY < 0) {
                                    increaseVolume(absDistanceY);
                                }

                            }
                        } else if (canSeek) {


                            if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                updatePlayButton();
                                bottomControl.setVisibility(View.INVISIBLE);
                                titleContainer.setVisibility(View.INVISIBLE);
                            }
                            zoomText.setVisibility(View.GONE);
                            brightnessIcon.setVisibility(View.GONE);
                            brightnessSeek.setVisibility(View.GONE);
                            volumeIcon.setVisibility(View.GONE);
                            volumeSeek.setVisibility(View.GONE);
                            forwardLayout.setVisibility(View.VISIBLE);
                            forwardText.setVisibility(View.VISIBLE);
                            canAdjustBrightness = false;
                            canAdjustVolume = false;
                            canSeek = true;
                            canScale = false;
                            // The player is muted while scrubbing so the repeated seeks are not
                            // heard. ACTION_UP restores the volume.
                            mediaPlayer.setVolume(0, 0);
                            if (scrollDistanceX > 0) {
                                seekForward(absDistanceX);
                            } else if (scrollDistanceX < 0) {
                                seekBackward(absDistanceX);
                            }
                        }
                        // Recorded only after a move has been processed, which makes the next
                        // distance relative to this point.
                        lastX = touchX;
                        lastY = touchY;
                        break;
                    default:

                }
                return true;
            }
        });
    }

    /**
     * Each click applies the size for the current step, then sets the icon for that step, whose
     * scale, original, zoom or strach drawable may depict the next mode, and advances. The steps
     * are: native pixels, fit to screen, five times native, and a 4:3-based box. scaleMode only
     * advances when its step did not throw, so a failure leaves the same step for the next click.
     */
    private void cycleScaleMode() {
        switch (scaleMode) {
            case 0:
                try {

                    // Step 0 sizes the surface to the decoded frame's pixel size, for example
                    // 640x360.
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    surfaceParams.width = videoWidth;
                    surfaceParams.height = videoHeight;
                    surfaceView.setVideoSize(videoWidth, videoHeight);
                    surfaceView.invalidate();

                    ratioIcon.setImageResource(R.drawable.scale);
                    scaleMode += 1;
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);

                    // Step 1 fits inside the screen the same way the fullscreen button does. It
                    // keeps the aspect ratio and bars whichever axis is left over.
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    float screenProportion = (float) screenWidth / (float) screenHeight;

                    if (videoProportion > screenProportion) {
                        surfaceParams.width = screenWidth;
                        surfaceParams.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        surfaceParams.width = (int) (videoProportion * (float) screenHeight);
                        surfaceParams.height = screenHeight;
                    }

                    surfaceView.setVideoSize(surfaceParams.width, surfaceParams.height);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.original);
                    scaleMode += 1;
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    // Step 2 uses five times the native size, so 640x360 becomes 3200x1800 and
                    // only the part within the parent is seen.
                    int videoWidth = mediaPlayer.getVideoWidth() * 5;
                    int videoHeight = mediaPlayer.getVideoHeight() * 5;
                    surfaceParams.width = videoWidth;
                    surfaceParams.height = videoHeight;
                    surfaceView.setVideoSize(videoWidth, videoHeight);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.zoom);
                    scaleMode += 1;
                } catch (Exception e) {
                }
                break;
            case 3:

                try {
                    // Step 3 keeps the screen's shorter side and sets the other to three quarters
                    // of it, dividing first. A 1080-wide portrait screen gives 1080x810 (1080/4 =
                    // 270, times 3). A landscape screen 1080 high gives width 810.
                    DisplayMetrics dm2 = getResources().getDisplayMetrics();
                    int def_height = dm2.heightPixels;
                    int def_width = dm2.widthPixels;
                    int tmp_width = 0, tmp_height = 0;

                    if (def_width < def_height) {
                        tmp_width = dm2.widthPixels;
                        tmp_height = (dm2.widthPixels / 4) * 3;
                    } else {
                        tmp_height = dm2.heightPixels;
                        tmp_width = (dm2.heightPixels / 4) * 3;
                    }

                    surfaceParams.width = tmp_width;
                    surfaceParams.height = tmp_height;
                    surfaceView.setVideoSize(tmp_width, tmp_height);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.strach);
                    // Back to step 0, so the next click shows the native size again.
                    scaleMode = 0;
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * A non-cancelable prompt whose OK opens the system write-settings page for this package. No
     * result comes back; the next brightness drag simply checks canWrite again.
     */
    private void showWriteSettingsDialog() {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialog.setTitle("Important!");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");

        // On pressing Settings button
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // The package URI is passed to the constructor and set again through setData, so the
            // settings page opens for this app.
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Fills videoList from the launching intent's extras, chosen by the "type" extra, and then
     * calls initViews. A missing extras bundle or a missing type throws here, before any view is
     * set up. For "file_selected" with list "3:7:12", entries 3, 7 and 12 of
     * VideoListActivity11.videoList are taken in that order.
     */
    public void loadIntentData() {



        videoList = new ArrayList<VideoItem>();
        loadingProgress = findViewById(R.id.app_video_loading);
        // Bundle.getInt returns 0 when "position" is absent. The value indexes the list built
        // below, not the source list.
        currentIndex = getIntent().getExtras().getInt("position");
        playType = getIntent().getExtras().getString("type");
        // Types are compared ignoring case. An unknown type leaves the fresh, empty list in place.
        if (playType.equalsIgnoreCase("folder")) {
            groupIndex = getIntent().getExtras().getString("group");
            // The folder type receives the whole list as a serialized "Data" extra.
            videoList = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");


        } else if (playType.equalsIgnoreCase("file_selected")) {
            selectedList = getIntent().getExtras().getString("list");
            String[] parts = selectedList.split(":");
            // Each part is parsed as an int. A non-numeric part throws NumberFormatException, and
            // an out-of-range one throws IndexOutOfBoundsException.
            for (String index : parts) {
                selectedVideos.add(VideoListActivity11.videoList.get(Integer.parseInt(index)));
            }
            // Clearing empties only the fresh list created above. videoList then refers to
            // selectedVideos.
            videoList.clear();
            videoList = selectedVideos;

        } else if (playType.equalsIgnoreCase("group_file_selected")) {
            selectedList = getIntent().getExtras().getString("list");
            groupPosition = getIntent().getExtras().getString("pos");
            String[] parts = selectedList.split(":");
            for (String index : parts) {
                // Indexes here point into one group's videos, chosen by the "pos" extra.
                selectedVideos.add(PlaylistStore.groups.get(Integer.parseInt(groupPosition)).getVideos().get(Integer.parseInt(index)));
            }
            videoList.clear();
            videoList = selectedVideos;

        } else if (playType.equalsIgnoreCase("file")) {
            groupPosition = getIntent().getExtras().getString("pos");
            // This type reads the list from the "data" extra, in lower case, unlike the folder
            // type's "Data", and copies its elements in order into selectedVideos.
            ArrayList<VideoItem> data = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");

            for (copyIndex = 0; copyIndex < data.size(); copyIndex++) {
                selectedVideos.add(data.get(copyIndex));
            }
            videoList.clear();
            videoList = selectedVideos;

        } else if (playType.equalsIgnoreCase("lastplay")) {
            groupIndex = getIntent().getExtras().getString("group");

            // Takes the videos of the group named by the "group" extra directly from
            // PlaylistStore.
            videoList = PlaylistStore.groups.get(Integer.parseInt(groupIndex)).getVideos();

        } else if (playType.equalsIgnoreCase("URL")) {
            // A single item whose path and title are both the URL. The loading spinner stays
            // visible until onPrepared hides it.
            String VUrl = getIntent().getStringExtra("VURL");
            VideoItem videoItemUrl = new VideoItem();
            videoItemUrl.path = VUrl;
            videoItemUrl.title = VUrl;
            videoList = new ArrayList<>();
            videoList.add(videoItemUrl);
            loadingProgress.setVisibility(View.VISIBLE);

        }

        // Runs only after videoList is built, since the listeners and surface callback that
        // initViews installs read it.
        initViews();
    }

    /**
     * Binds every view, creates the player and its equalizer, starts the progress tick, sets the
     * initial control state and installs all listeners. Registering the surface callback is what
     * later starts playback, in surfaceCreated.
     */
    public void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Once the surface is ready, surfaceCreated hands it to the player and loads the current
        // item.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);



        forwardLayout = findViewById(R.id.forward);
        forwardText = findViewById(R.id.forward_text);
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        playButton = findViewById(R.id.start);
        fullscreenIcon = findViewById(R.id.fullscreen);
        progressSeek = findViewById(R.id.progress);
        overlayProgressSeek = findViewById(R.id.progress1);
        currentText = findViewById(R.id.current);
        totalText = findViewById(R.id.total);
        overlayCurrentText = findViewById(R.id.current1);
        overlayTotalText = findViewById(R.id.total1);
        bottomControl = findViewById(R.id.bottom_control);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        parentView = findViewById(R.id.parentview);
        titleContainer = findViewById(R.id.title_container);
        lockView = findViewById(R.id.lock_view);
        unlockView = findViewById(R.id.ivunlock_view);
        transparentView = findViewById(R.id.rel_transpernt_view);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The detectors report to the inner ScaleListener and TapListener, which share the gesture
        // flags with the drag code.
        scaleGestureDetector = new ScaleGestureDetector(getApplicationContext(),new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(),new TapListener());
        // Captured once in the orientation the activity starts in. Later rotations do not update
        // these values here.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The system's scaled touch slop, in pixels for this display.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        forwardButton = findViewById(R.id.btn_forward);
        backwardButton = findViewById(R.id.btn_backword);
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);

        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        playLayout = findViewById(R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        equalizerButton = findViewById(R.id.lin_equalizer);
        equalizerLayout = findViewById(R.id.layout_equilizer);
        zoomText = findViewById(R.id.zoom_percentage);
        zoomText.setVisibility(View.GONE);


        // playSingle is always false at this point because onCreate clears it, so the enabled
        // branch runs.
        if (playSingle) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setBackgroundResource(R.drawable.pre_disable);
            nextButton.setBackgroundResource(R.drawable.next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setBackgroundResource(R.drawable.pre);
            nextButton.setBackgroundResource(R.drawable.next);
        }
        mainLayout = findViewById(R.id.main_layout);
        brightnessIcon = findViewById(R.id.brightness);
        brightnessSeek = findViewById(R.id.broght_seek);
        // Removing the thumbs and setting small padding makes these bars display-only indicators.
        progressSeek.setThumb(null);
        progressSeek.setPadding(5, 5, 5, 5);
        brightnessSeek.setThumb(null);
        brightnessSeek.setPadding(5, 5, 5, 5);
        overlayProgressSeek.setThumb(null);
        overlayProgressSeek.setPadding(5, 5, 5, 5);
        volumeIcon = findViewById(R.id.volume);
        volumeSeek = findViewById(R.id.volume_seek);
        volumeSeek.setThumb(null);
        volumeSeek.setPadding(5, 5, 5, 5);
        band1Seek = findViewById(R.id.equilizer_Band1);
        band2Seek = findViewById(R.id.equilizer_Band2);
        band3Seek = findViewById(R.id.equilizer_Band3);
        band4Seek = findViewById(R.id.equilizer_Band4);
        band5Seek = findViewById(R.id.equilizer_Band5);

        // A new player for this instance replaces the static field, and this activity receives all
        // of its callbacks.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        bandLevels = new int[5];
        try {
            // Priority 0, bound to the player's audio session. For a level range of -1500 to 1500
            // each band bar gets a maximum of 3000, and a level of 0 shows as progress 1500.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
            numberOfBands = equalizer.getNumberOfBands();
            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];
            band1Seek.setMax(maxBandLevel - minBandLevel);
            // Band indexes 0 to 4 are read, so a device with fewer than five bands throws and ends
            // up in the catch below.
            band1Seek.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);
            band2Seek.setMax(maxBandLevel - minBandLevel);
            band2Seek.setProgress(equalizer.getBandLevel((short) 1) - minBandLevel);
            band3Seek.setMax(maxBandLevel - minBandLevel);
            band3Seek.setProgress(equalizer.getBandLevel((short) 2) - minBandLevel);
            band4Seek.setMax(maxBandLevel - minBandLevel);
            band4Seek.setProgress(equalizer.getBandLevel((short) 3) - minBandLevel);
            band5Seek.setMax(maxBandLevel - minBandLevel);
            band5Seek.setProgress(equalizer.getBandLevel((short) 4) - minBandLevel);
        } catch (Exception e1) {
            // The device refused the effect, so there is no equalizer panel to open.
            equalizerButton.setVisibility(View.GONE);
        }
        // The listener comes after the bars are set, so setting them up writes no level back.
        band1Seek.setOnSeekBarChangeListener(this);
        band2Seek.setOnSeekBarChangeListener(this);
        band3Seek.setOnSeekBarChangeListener(this);
        band4Seek.setOnSeekBarChangeListener(this);
        band5Seek.setOnSeekBarChangeListener(this);
        // Holds the bars in band order, matching the band index each one writes to in
        // onProgressChanged.
        bandSeekBars[0] = band1Seek;
        bandSeekBars[1] = band2Seek;
        bandSeekBars[2] = band3Seek;
        bandSeekBars[3] = band4Seek;
        bandSeekBars[4] = band5Seek;
        presetSpinner = findViewById(R.id.spinnergo);

        // Uses the preset names above in their array order; the position chosen in the spinner
        // becomes the preset number.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.spinner_item, presetNames);
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown); // The drop down view
        presetSpinner.setAdapter(adapter);

        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position i applies preset i. The preset numbers must exist on the
                // device's equalizer.
                switch (position) {
                    case 0:
                        equalizer.usePreset((short) 0);
                        break;
                    case 1:
                        equalizer.usePreset((short) 1);
                        break;
                    case 2:
                        equalizer.usePreset((short) 2);
                        break;
                    case 3:
                        equalizer.usePreset((short) 3);
                        break;
                    case 4:
                        equalizer.usePreset((short) 4);
                        break;
                    case 5:
                        equalizer.usePreset((short) 5);
                        break;
                    case 6:
                        equalizer.usePreset((short) 6);
                        break;
                    case 7:
                        equalizer.usePreset((short) 7);
                        break;
                    case 8:
                        equalizer.usePreset((short) 8);
                        break;
                    case 9:
                        equalizer.usePreset((short) 9);
                        break;
                }
                // Reads back the levels the preset set, so the bars can show them.
                for (int i = 0; i < 5; i++) {
                    bandLevels[i] = equalizer.getBandLevel((short) i);

                }
                // Adding 1500 turns a millibel level into a bar position. This matches the
                // minBandLevel offset used elsewhere when the range starts at -1500; for example,
                // level -300 becomes progress 1200. Setting the progress also calls
                // onProgressChanged, which writes the same level back.
                band1Seek.setProgress(bandLevels[0] + 1500 );
                band2Seek.setProgress(bandLevels[1] + 1500 );
                band3Seek.setProgress(bandLevels[2] + 1500 );
                band4Seek.setProgress(bandLevels[3] + 1500 );
                band5Seek.setProgress(bandLevels[4] + 1500 );
                band1Seek.refresh();
                band2Seek.refresh();
                band3Seek.refresh();
                band4Seek.refresh();
                band5Seek.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
        ratioIcon = findViewById(R.id.ratio);

        // The executor thread may not touch views. It sends a message to progressHandler, which
        // was created with the activity on the main thread. The first tick comes after 200 ms,
        // then one every 1000 ms after each run finishes.
        progressExecutor = Executors.newScheduledThreadPool(1);
        progressExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        // Status-bar colouring needs API 21. The draw-system-bar flag is required before
        // setStatusBarColor has any effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }
        // Both bars start hidden. setControlsVisible just below then sets the state that matches
        // isLocked.
        bottomControl.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);

        // Builds the hide runnable before any code posts or removes it.
        createHideRunnable();
        // isLocked is false here, so this shows the bottom bar and slides the title in without
        // starting the hide timer.
        setControlsVisible(isLocked);

        setupListeners();

        moreButton = findViewById(R.id.ivMore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-cancelable dialog with the current item's date, size, title and path,
                // closed only by its ok text.
                final Dialog dialog = new Dialog(VideoPlayFinalActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.info_dialog);

                TextView txt_date = dialog.findViewById(R.id.txt_date);
                txt_date.setText(videoList.get(currentIndex).date);

                TextView txt_size = dialog.findViewById(R.id.txt_size);
                // The size is stored as a string of bytes and is parsed before formatFileSize
                // turns it into a readable unit.
                txt_size.setText(formatFileSize(Long.parseLong(videoList.get(currentIndex).size)));

                TextView txt_resolution = dialog.findViewById(R.id.txt_resolution);
                txt_resolution.setText(videoList.get(currentIndex).title);

                TextView txt_location = dialog.findViewById(R.id.txt_location);
                txt_location.setText(videoList.get(currentIndex).path);

                TextView txt_title = dialog.findViewById(R.id.txt_title);
                txt_title.setText(videoList.get(currentIndex).title);

                TextView txt_ok = dialog.findViewById(R.id.txt_ok);
                txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        screenshotButton = findViewById(R.id.ivScreenShot);
        screenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFrameAtTime takes microseconds, so the player's millisecond position is
                // multiplied by 1000. For example, 12,345 ms becomes 12,345,000. The one-argument
                // form returns a frame near that time, not necessarily the exact one.
                int now = mediaPlayer.getCurrentPosition();
                retriever = new MediaMetadataRetriever();
                // The retriever opens the file again by path, separately from the player.
                retriever.setDataSource(videoList.get(currentIndex).path);
                screenshotBitmap = retriever.getFrameAtTime(now * 1000);
                try {
                    retriever.release();
                } catch (IOException e) {
                }
                final Dialog dialog1 = new Dialog(VideoPlayFinalActivity.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setCancelable(false);
                dialog1.setContentView(R.layout.screenshot_dialog);

                ImageView img_ss = dialog1.findViewById(R.id.img_ss);
                img_ss.setImageBitmap(screenshotBitmap);

                TextView txt_cancel = dialog1.findViewById(R.id.txt_cancel);
                txt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });

                TextView txt_save = dialog1.findViewById(R.id.txt_save);
                txt_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the frame captured when the screenshot button was pressed, which
                        // is held in screenshotBitmap, and then closes the dialog.
                        saveScreenshot(screenshotBitmap);
                        dialog1.dismiss();
                    }
                });

                dialog1.show();
            }
        });
    }

    /**
     * Shared between the screenshot click and its save button. screenshotPath keeps the path of
     * the last saved image.
     */
    private MediaMetadataRetriever retriever;
    private Bitmap screenshotBitmap;
    private String screenshotPath;

    /**
     * Writes the bitmap as a quality-100 JPEG into a "Music Video Player" folder under the
     * external storage root. The name comes from the current time as yyyyMMdd_HHmmss.jpeg. A
     * media-scan broadcast then makes the file visible to gallery apps. The toast with the path
     * shows before the write, so it appears even if writing fails.
     */
    private void saveScreenshot(Bitmap mBitmap) {
        File extStorageDirectory1 = Environment.getExternalStorageDirectory();
        File myDir = new File(extStorageDirectory1.getAbsolutePath() + "/Music Video Player");
        // mkdirs creates any missing folders and does nothing if the folder already exists.
        myDir.mkdirs();
        String str_imgname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(myDir, str_imgname);

        String file2_to_share = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music Video Player/" + str_imgname;
        screenshotPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music Video Player/" + str_imgname;

        Toast.makeText(activity, "path :- " + screenshotPath, Toast.LENGTH_SHORT).show();
        Log.d("cache uri=", file2_to_share);
        try {
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file. This is only reached when compress and
            // close did not throw.
            Intent scanMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(scanMedia);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Divides by 1024 per unit and returns the largest unit whose value is above 1, with one
     * decimal. For example, 5,242,880 bytes gives "5.0 MB". Exactly 1024 bytes gives KB = 1, which
     * is not above 1, so it shows as "1024.0 B".
     */
    public String formatFileSize(long size) {
        double TB = (double) size / 1024 / 1024 / 1024 / 1024;
        double GB = (double) size / 1024 / 1024 / 1024;
        double MB = (double) size / 1024 / 1024;
        double KB = (double) size / 1024;
        double B = (double) size;
        StringBuilder bStringBuilder = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (TB > 1) {
            return bStringBuilder.append(decimalFormat.format(TB)).append(" TB").toString();
        } else if (GB > 1) {
            return bStringBuilder.append(decimalFormat.format(GB)).append(" GB").toString();
        } else if (MB > 1) {
            return bStringBuilder.append(decimalFormat.format(MB)).append(" MB").toString();
        } else if (KB > 1) {
            return bStringBuilder.append(decimalFormat.format(KB)).append(" KB").toString();
        } else {
            return bStringBuilder.append(decimalFormat.format(B)).append(" B").toString();
        }
    }

    /**
     * Band bar callback. Progress p maps to level minBandLevel + p; with a minimum of -1500, p =
     * 1800 sets 300. It applies to whichever Equalizer the field holds, which onPrepared replaces
     * for each item, and it also runs when the code sets progress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Picks the band from the bar's view id, so each bar always drives the same band index.
        switch (seekBar.getId()) {
            case R.id.equilizer_Band1:
                equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));

                break;
            case R.id.equilizer_Band2:
                equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band3:
                equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));

                break;
            case R.id.equilizer_Band4:
                equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));

                break;
            case R.id.equilizer_Band5:
                equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));

                break;
        }
    }

    /**
     * No band action is needed at touch start or end; levels are written as progress changes.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shows the failing item's title and, on ok or cancel, moves forward one item and prepares it.
     * ok on the last item leaves. A failure while building the dialog itself is only logged.
     */
    public void showPlaybackError() {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(videoList.get(currentIndex).title);
            b.setMessage("This video can't play");

            b.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                // Ok moves forward one item. Past the last item it finishes, as described above;
                // otherwise it prepares the next item and resets the bars.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Moving past the failed item first, so the bounds check tests the
                        // candidate index.
                        ++currentIndex;

                        if (currentIndex < videoList.size()) {

                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        } else {
                            // The failed item was the last, so the player leaves.
                            finish();
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                    }
                    // Runs after a successful load and after a caught load failure alike. The bars
                    // restart at zero, with a maximum read from the player in whatever state it is
                    // now.
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    overlayProgressSeek.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    overlayProgressSeek.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayFinalActivity.this).start();
                    updatePlayButton();
                }
            });
            // Dismissing by back or an outside tap also moves forward. Unlike ok, cancel past the
            // last item skips loading rather than finishing.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    try {
                        ++currentIndex;

                        if (currentIndex < videoList.size()) {

                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    overlayProgressSeek.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    overlayProgressSeek.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayFinalActivity.this).start();
                    updatePlayButton();


                }
            });
            b.show();
        } catch (Exception er) {
            Log.e(logTag, "cannotplay: " + er.getMessage());

        }

    }


    /**
     * Loads the URL item. stop and reset put the player back into idle before the new source is
     * set. prepare is synchronous, so it waits for the stream on the calling thread. A failure
     * opens the error dialog.
     */
    public void playUrl(){
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();

            Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
            mediaPlayer.prepare();

        } catch (Exception e) {

            Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());


            showPlaybackError();
        }
    }

    /**
     * Shows the title, takes the surface's layout params for later resizing, and loads the current
     * item. When the "SHOW_RESUME1" preference is "0" and a saved position exists short of the
     * end, the resume dialog decides where to start; otherwise the item is prepared from the
     * beginning.
     */
    void playCurrentVideo() {

        Log.e("TAG", "playfunction: ");
        try {

            titleText.setText(videoList.get(currentIndex).title);


            // The first assignment is replaced at once by the surface's own params object. Later
            // size changes then edit the params the surface really uses.
            surfaceParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

            // The saved values are compared in whole hours, minutes and seconds. For example, a
            // saved 4:12 out of 4:12 starts fresh, while 1:03 out of 4:12 asks to resume.
            if (PreferenceHelper.getString(getApplicationContext(), "SHOW_RESUME1").equals("0")) {
                Log.e(logTag, "playfunction:== " + PreferenceHelper.getInt(getApplicationContext(), "second" + currentIndex) + "     " + PreferenceHelper.getInt(getApplicationContext(), "minute" + currentIndex));
                // the last session reached the end of this video, so it starts from the beginning
                if ((PreferenceHelper.getInt(getApplicationContext(), "hour" + currentIndex) == PreferenceHelper.getInt(getApplicationContext(), "total_hour" + currentIndex)) &&
                        (PreferenceHelper.getInt(getApplicationContext(), "second" + currentIndex) == PreferenceHelper.getInt(getApplicationContext(), "total_second" + currentIndex)) &&
                        (PreferenceHelper.getInt(getApplicationContext(), "minute" + currentIndex) == PreferenceHelper.getInt(getApplicationContext(), "total_minute" + currentIndex))) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();

                        Log.d(logTag, "playfunction: " + videoList.get(currentIndex).path);
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        mediaPlayer.prepare();

                    } catch (Exception e) {
                        Log.e("TAG", "playfunction:Exception " + e.getMessage());

                        Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());


                        showPlaybackError();
                    }

                    new Thread(VideoPlayFinalActivity.this).start();
                } else {
                    // The dialog prepares the item itself for either choice.
                    askResume();
                }

            } else {
                // Without the resume check, the item always starts from zero.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                Log.e("TAG", "playfunction:>>>> " + videoList.get(currentIndex).path);
                mediaPlayer.prepare();
            }
            // Shows the icon for the player's state right after loading.
            updatePlayButton();

        } catch (Exception e) {

        }
    }

    /**
     * A non-cancelable dialog titled with the current item. Start over prepares from zero. Resume
     * prepares and then seeks to the position saved under "duration" plus the index.
     * setCancelable(false) means back and outside taps do not close it.
     */
    private void askResume() {


        try {
            Log.d(logTag, "intentData: " + currentIndex + "  >>>size " + videoList.size() + "     " + videoList.get(currentIndex).path);
            AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayFinalActivity.this);
            builder.setCancelable(false);
            builder.setTitle(videoList.get(currentIndex).title);

            // Start over resets the player, attaches the surface again and prepares. A load
            // failure falls through to the error dialog.
            builder.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {


                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                        Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);
                        mediaPlayer.setDisplay(surfaceHolder);

                        mediaPlayer.prepare();

                    } catch (IOException e) {
                        Log.e("TAG", "intentData:IOException " + e.getMessage());

                        showPlaybackError();
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    overlayProgressSeek.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    overlayProgressSeek.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayFinalActivity.this).start();
                    updatePlayButton();
                }
            });
            // Resume loads the same item and seeks to the saved millisecond position.
            builder.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (mediaPlayer != null) {


                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            Log.d(logTag, "intentData: " + currentIndex + "     " + videoList.get(currentIndex).path);

                            mediaPlayer.prepare();
                        }
                        surfaceView.requestFocus();
                        // The saved value is in milliseconds. For example, 63,500 puts both bars
                        // and the player at 1:03.
                        progressSeek.setProgress(PreferenceHelper.getInt(getApplicationContext(), "duration" + currentIndex));
                        overlayProgressSeek.setProgress(PreferenceHelper.getInt(getApplicationContext(), "duration" + currentIndex));
                        // Seeking needs a prepared player, so it runs after prepare.
                        mediaPlayer.seekTo(PreferenceHelper.getInt(getApplicationContext(), "duration" + currentIndex));
                        progressSeek.setMax(mediaPlayer.getDuration());
                        overlayProgressSeek.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayFinalActivity.this).start();
                        updatePlayButton();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Leaving this dialog by cancel ends the activity instead of starting playback.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    Log.e("dialogcancle", "dialogcancle");
                    finish();


                }
            });
            builder.show();
        } catch (Exception rj) {

        }
    }

    /**
     * Called on the main thread once per tick. It only updates while playing, so a paused video
     * keeps its last labels and bar positions. Setting the progress bar here also triggers
     * saveProgress through the bar's listener.
     */
    private void updateProgress() {

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int totalDuration = mediaPlayer.getDuration();
                int currentDuration = mediaPlayer.getCurrentPosition();
                Log.d(logTag, "mediaPlayerMonitor: " + mediaPlayer.getDuration());
                currentText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                totalText.setText(formatTime(mediaPlayer.getDuration()));
                overlayCurrentText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                overlayTotalText.setText(formatTime(mediaPlayer.getDuration()));
                // Progress is in milliseconds, matching the bar maximum that is set from
                // getDuration.
                progressSeek.setProgress(currentDuration);
                overlayProgressSeek.setProgress(currentDuration);
                updatePlayButton();
            }
        } catch (IllegalFormatConversionException a) {

        }

    }

    /**
     * Created on the main thread, so updateProgress can touch views. Every message from the
     * executor triggers one refresh.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            updateProgress();


        }
    };

    /**
     * Static so static helpers and other code can call it. It shows pause while playing and play
     * otherwise, and does nothing once the player is null.
     */
    public static void updatePlayButton() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.pause);
            } else {
                playButton.setImageResource(R.drawable.play);
            }
        }
    }

    /**
     * Builds a new runnable each call and stores it in the static field, so removeCallbacks only
     * cancels posts of the current one.
     */
    public static void createHideRunnable() {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                onHideTimeout();
            }
        };
    }

    /**
     * Fired by hideRunnable. With the controls up it hides them; otherwise toggleControls shows
     * them.
     */
    public static void onHideTimeout() {
        toggleControls();
    }

    /**
     * Hides the controls only when both the bottom bar and the title are visible. Any other mix,
     * including a half-hidden state, shows both and schedules a hide. This static method cannot
     * read the instance field hideDelay, so it uses 3000 directly.
     */
    public static void toggleControls() {
        if (bottomControl.getVisibility() == View.VISIBLE && titleContainer.getVisibility() == View.VISIBLE) {
            updatePlayButton();
            // GONE here and INVISIBLE elsewhere both fail the VISIBLE test above, so toggling
            // works after either.
            bottomControl.setVisibility(View.GONE);
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            anim.setDuration(500);
            anim.setFillAfter(true);
            titleContainer.startAnimation(anim);
            titleContainer.setVisibility(View.INVISIBLE);

        } else {
            updatePlayButton();
            playButton.setVisibility(View.VISIBLE);
            bottomControl.setVisibility(View.VISIBLE);
            TranslateAnimation anim = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            anim.setDuration(500);
            anim.setFillAfter(true);
            titleContainer.startAnimation(anim);
            titleContainer.setVisibility(View.VISIBLE);
            hideHandler.removeCallbacks(hideRunnable);
            // Showing always schedules the next hide, so controls raised by a tap drop again after
            // three seconds.
            hideHandler.postDelayed(hideRunnable, 3000);

        }
    }

    /**
     * Attaches the surface callback again. Unless locked and only when the "AUTO_ROTATED1"
     * preference is "0", it creates the orientation listener once and enables it on every resume.
     * onPause disables it.
     */
    @Override
    protected void onResume() {
        surfaceView = findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        if (!isLocked) {
            if (PreferenceHelper.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
                if (orientationListener == null) {

                    orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

                        @Override
                        public void onOrientationChanged(int orientation) {
                            // Maps degrees to quadrant codes: [45,135) gives 4, [135,225) gives 2,
                            // [225,315) gives 3, and anything else gives 1. For example, 100 gives
                            // 4 and 270 gives 3. ORIENTATION_UNKNOWN (-1), reported when the
                            // device lies flat, falls in the last case and gives 1.
                            int currentOrientation = deviceOrientation;
                            if (orientation < 315 && orientation >= 45) {
                                if (orientation < 315 && orientation >= 225) {
                                    if (deviceOrientation != 3) {
                                        deviceOrientation = 3;
                                    }

                                } else if (orientation < 225 && orientation >= 135) {
                                    if (deviceOrientation != 2) {
                                        deviceOrientation = 2;
                                    }
                                } else {
                                    if (deviceOrientation != 4) {
                                        deviceOrientation = 4;
                                    }

                                }

                            } else {
                                if (deviceOrientation != 1) {
                                    deviceOrientation = 1;
                                }

                            }

                            // Acts only when the quadrant changes, not on every sensor event.
                            if (currentOrientation != deviceOrientation) {
                                applyOrientation(deviceOrientation, currentOrientation);

                            }
                        }
                    };
                }


                // Devices without a suitable sensor never enable the listener, so rotation then
                // follows only the explicit requests.
                if (orientationListener.canDetectOrientation()) {

                    orientationListener.enable();
                }


            }
        }
        super.onResume();
    }


    /**
     * Full screen: codes 3 and 4 ask for sensor landscape, 1 and 2 do nothing. Windowed: 1 and 2
     * ask for sensor portrait, 3 and 4 do nothing. So the sensor can flip between the two
     * landscape or two portrait sides but never leaves the current mode.
     */
    private void applyOrientation(int newOrientation, int currentOrientation) {

        if (isFullscreen) {
            switch (newOrientation) {
                case 3:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 1:
                    break;
                case 4:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
            }
        } else {
            switch (newOrientation) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case 3:
                    break;
                case 2: {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                    Log.v("CameraActivity", "Orientation = 270");
                    break;
                }
            }
        }

    }

    /**
     * Stops the sensor, pauses playback and records the current item as the last played, for use
     * elsewhere through PreferenceHelper.
     */
    @Override
    protected void onPause() {


        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (mediaPlayer != null)
            mediaPlayer.pause();


        if (videoList != null) {

            try {
                Log.e("pause", currentIndex + "   == " + videoList.size());

                // After running past the end, currentIndex equals videoList.size(), so the entry
                // before it is saved instead.
                if (videoList.size() > currentIndex) {
                    PreferenceHelper.putString(getApplicationContext(), "last_played_video", videoList.get(currentIndex).title);
                    PreferenceHelper.putString(getApplicationContext(), "last_bucket", videoList.get(currentIndex).bucket);
                    // The item's bucket name is itself used as a key, mapping each bucket to the
                    // last title played in it.
                    PreferenceHelper.putString(getApplicationContext(), videoList.get(currentIndex).bucket, videoList.get(currentIndex).title);
                    PreferenceHelper.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    PreferenceHelper.putString(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(groupIndex));
                    PreferenceHelper.putString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex).path);
                } else if (currentIndex >= 0) {
                    PreferenceHelper.putString(getApplicationContext(), "last_played_video", videoList.get(currentIndex - 1).title);
                    PreferenceHelper.putString(getApplicationContext(), "last_bucket", videoList.get(currentIndex - 1).bucket);
                    PreferenceHelper.putString(getApplicationContext(), videoList.get(currentIndex - 1).bucket, videoList.get(currentIndex - 1).title);
                    PreferenceHelper.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex - 1));
                    PreferenceHelper.putString(getApplicationContext(), "LAST_GROUP_POSITON1", groupIndex);
                    PreferenceHelper.putString(getApplicationContext(), "LAST_VIDEO_PATH1", videoList.get(currentIndex - 1).path);

                }

                Log.e(logTag, "onPause:--------------- " + videoList.get(currentIndex).path);
            } catch (Exception e) {
            }

        }

        super.onPause();
    }


    /**
     * Saves the current position and the total length of the item at index positon, as hours,
     * minutes and seconds plus the raw milliseconds under "duration". It only writes while
     * playing. For example, 3,725,400 ms gives 1 h, 2 min, 5 s. The keys depend on the list index,
     * not the file, so the same index in another list reads the same values.
     */
    protected void saveProgress(int positon) {
        try {
            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    int fullDuration = mediaPlayer.getDuration();
                    int currentDuration = mediaPlayer.getCurrentPosition();
                    // 3,600,000 ms per hour and 60,000 per minute. The remainders give the smaller
                    // parts, and the seconds are truncated.
                    int totalHours = fullDuration / 3600000;
                    int totalMinutes = (fullDuration % 3600000) / 60000;
                    int totalSeconds = (fullDuration % 3600000 % 60000) / 1000;

                    int hours = currentDuration / 3600000;
                    int minutes = (currentDuration % 3600000) / 60000;
                    int seconds = (currentDuration % 3600000 % 60000) / 1000;
                    Log.e("positionofpre", String.valueOf(positon));
                    if (totalHours > 0) {
                        System.out.print(" 1 = " + positon + String.format("%02d:%02d:%02d/%02d:%02d:%02d", hours, minutes, seconds, totalHours, totalMinutes, totalSeconds));
                    } else {
                        System.out.print(" 1 = " + positon + String.format("%02d:%02d/%02d:%02d", minutes, seconds, totalMinutes, totalSeconds));
                    }
                    PreferenceHelper.putInt(getApplicationContext(), "hour" + positon, hours);
                    PreferenceHelper.putInt(getApplicationContext(), "minute" + positon, minutes);
                    PreferenceHelper.putInt(getApplicationContext(), "second" + positon, seconds);
                    PreferenceHelper.putInt(getApplicationContext(), "total_hour" + positon, totalHours);
                    PreferenceHelper.putInt(getApplicationContext(), "total_minute" + positon, totalMinutes);
                    PreferenceHelper.putInt(getApplicationContext(), "total_second" + positon, totalSeconds);
                    // The raw millisecond position is what the resume choice passes to seekTo.
                    PreferenceHelper.putInt(getApplicationContext(), "duration" + positon, mediaPlayer.getCurrentPosition());


                }
            }
        } catch (Exception e) {
        }
    }



    /**
     * Returns RESULT_OK and resets the orientation and fullscreen flag for the previous screen. It
     * saves the position before releasing, because saveProgress needs a playing player. Nulling
     * the static player makes later null checks skip it.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("TAG", "intentData_12: "+currentIndex);
        saveProgress(currentIndex);

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * Releases the player and equalizer and stops the executor, so no more progress messages
     * arrive. progressExecutor is set in initViews, which onCreate always reaches on the normal
     * path.
     */
    @Override
    protected void onDestroy() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (equalizer != null) {
            equalizer.release();
        }
        // Ends the scheduling thread; any tick already handed to the handler still runs.
        progressExecutor.shutdown();
        super.onDestroy();

    }

    /**
     * Moves to the next item or finishes. In single mode, or after the last item, or when
     * PlaylistStore.stopAfterCurrent is set, the activity ends. A load failure opens the error
     * dialog, which moves one further.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playSingle) {
            playSingle = false;
            finish();
        } else {
            Log.d("TAG", "onCompletion: "+currentIndex);
            currentIndex = currentIndex + 1;
            if (videoList.size() > currentIndex && !PlaylistStore.stopAfterCurrent) {
                try {
                    // Asks to save the finished item's position under its own index, one less than
                    // the new currentIndex.
                    saveProgress(currentIndex-1);

                    // mp is the same player as the field, so resetting it here also resets the
                    // shared instance.
                    mp.reset();
                    mp.setDataSource(videoList.get(currentIndex).path);
                    mp.prepare();
                    mp.start();
                    titleText.setText(videoList.get(currentIndex).title);
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    progressSeek.setMax(mp.getDuration());
                    overlayProgressSeek.setProgress(0);
                    overlayProgressSeek.setMax(mp.getDuration());
                    titleText.setText(videoList.get(currentIndex).title);
                    new Thread(VideoPlayFinalActivity.this).start();
                    Log.e("abcabcabc", currentIndex + "   >>   " + videoList.size());

                } catch (Exception e) {
                    Log.e("TAG", "onCompletion:>>> " + e.getMessage());
                    showPlaybackError();
                }
            } else {
                try {
                    saveProgress(currentIndex-1);
                }
                catch (Exception dn){

                }
                finish();
            }
        }
    }

    /**
     * Only logs the two standard error codes. Returning false lets MediaPlayer go on to call the
     * completion listener, so an error advances to the next item through onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);

        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
        }
        return false;
    }

    /**
     * Info events are not consumed.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }


    /**
     * Every prepare path ends here and playback starts at once, so callers that only prepare still
     * autoplay. A new Equalizer bound to the current audio session replaces the field, the old one
     * is released, and later band and preset changes go to this instance.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Records the decoded frame size of the item just prepared.
        preparedVideoWidth = mp.getVideoWidth();
        preparedVideoHeight = mp.getVideoHeight();
        progressSeek.setMax(mp.getDuration());
        overlayProgressSeek.setMax(mp.getDuration());
        // The field and mp are the same player; this keeps the field set for code that reads it.
        mediaPlayer = mp;
        try {
            Equalizer previousEqualizer = equalizer;
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            if (previousEqualizer != null) {
                previousEqualizer.release();
            }
        } catch (Exception e1) {
        }
        // Only URL playback showed the spinner, so only it hides it here.
        if (playType.equalsIgnoreCase("URL")) {
            loadingProgress.setVisibility(View.GONE);
        }
        surfaceView.requestFocus();
        mp.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Called to indicate the video size
     *
     * @param mp the MediaPlayer corresponding to this video
     * @param width the width of the video
     * @param height the height of the video
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        // A tall video asks for portrait. Otherwise the activity asks for landscape and marks
        // itself full screen, so the next click of the fullscreen button returns to portrait. For
        // example, 1280x720 picks landscape.
        if (width < height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isFullscreen = true;
            fullscreenIcon.setImageResource(R.drawable.full_screen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
    }

    /**
     * Called when the surface becomes usable, including each time it is recreated after the
     * activity returns from the background. The current item then loads again, through playUrl or
     * playCurrentVideo. A null player, released by back, ends the activity instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("TAG:", "surfaceCreated: ");
        if (mediaPlayer != null) {
            // The player needs the surface before prepare so video frames have somewhere to
            // render.
            mediaPlayer.setDisplay(holder);
            surfaceHolder = holder;
            if (playType.equalsIgnoreCase("URL")){
                playUrl();
            }
            else {
                playCurrentVideo();
            }
        } else {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void run() {

    }

    /**
     * Receives touches that no view consumed, since mainLayout consumes its own. Unlike that
     * handler, it tells a tap from a drag on ACTION_UP using the total movement from the down
     * point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float touchX = event.getX();
        float touchY = event.getY();
        scaleGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = touchX;
                lastY = touchY;
                downX = (int) touchX;
                downY = (int) touchY;
                break;
            case MotionEvent.ACTION_UP:
                canAdjustBrightness = true;
                canAdjustVolume = true;
                canSeek = true;
                canScale = true;
                zoomText.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                // Movement past the slop from the down point on either axis means the gesture was
                // a drag, not a tap.
                if ((Math.abs(touchX - downX) > touchSlop) || (Math.abs(touchY - downY) > touchSlop)) {
                    isTap = false;
                }
                downX = 0;
                // A tap only clears the last position; the tap itself is handled by TapListener.
                if (isTap) {
                    isTap = true;
                    lastX = 0;
                    lastY = 0;
                    break;
                }
                isTap = true;
                // a drag that was not a tap falls through to the move handling, from where the
                // last move ended

            case MotionEvent.ACTION_MOVE: {
                float scrollDistanceX = touchX - lastX;
                float scrollDistanceY = touchY - lastY;
                float absDistanceX = Math.abs(scrollDistanceX);
                float absDistanceY = Math.abs(scrollDistanceY);
                boolean canScrollVertically;
                if (absDistanceX > touchSlop && absDistanceY > touchSlop) {
                    canScrollVertically = absDistanceX < absDistanceY;
                } else {
                    // When neither axis passes the slop, or only the horizontal one does, the drag
                    // counts as horizontal. So a small movement still goes to the seek branch,
                    // unlike in the main layout handler, where it is skipped.
                    canScrollVertically = absDistanceX < touchSlop && absDistanceY > touchSlop;
                }
                if (canScrollVertically) {
                    if (touchX < screenWidth / 2.0f && canAdjustBrightness) {


                        if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayButton();
                            bottomControl.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.VISIBLE);
                        brightnessSeek.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        canAdjustBrightness = true;
                        canAdjustVolume = false;
                        canSeek = false;
                        canScale = false;
                        // Without the write-settings grant on API 23 and later, the dialog opens
                        // instead of any brightness change.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                            showWriteSettingsDialog();
                        } else if (scrollDistanceY > 0) {

                            decreaseBrightness(absDistanceY);
                        } else if (scrollDistanceY < 0) {
                            increaseBrightness(absDistanceY);
                        }


                    } else if (canAdjustVolume) {

                        if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayButton();
                            bottomControl.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        volumeSeek.setVisibility(View.VISIBLE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        canAdjustBrightness = false;
                        canAdjustVolume = true;
                        canSeek = false;
                        canScale = false;


                        if (scrollDistanceY > 0) {
                            decreaseVolume(absDistanceY);
                        } else if (scrollDistanceY < 0) {
                            increaseVolume(absDistanceY);
                        }

                    }
                } else if (canSeek) {


                    if (bottomControl.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                        updatePlayButton();
                        bottomControl.setVisibility(View.INVISIBLE);
                        titleContainer.setVisibility(View.INVISIBLE);
                    }
                    zoomText.setVisibility(View.GONE);
                    brightnessIcon.setVisibility(View.GONE);
                    brightnessSeek.setVisibility(View.GONE);
                    volumeIcon.setVisibility(View.GONE);
                    volumeSeek.setVisibility(View.GONE);
                    forwardLayout.setVisibility(View.VISIBLE);
                    forwardText.setVisibility(View.VISIBLE);
                    canAdjustBrightness = false;
                    canAdjustVolume = false;
                    canSeek = true;
                    canScale = false;
                    // Same seek step as in the layout handler, but without muting the player.
                    if (scrollDistanceX > 0) {
                        seekForward(absDistanceX);
                    } else if (scrollDistanceX < 0) {
                        seekBackward(absDistanceX);
                    }
                }
                lastX = touchX;
                lastY = touchY;
                break;
            }
            default:

        }
        return true;
    }

    /**
     * Ignores the drag size and steps 10 down on the 0 to 255 system scale. It never reaches 0: at
     * 10, 10 - 10 = 0 is not above 0, so nothing changes, while 15 goes to 5.
     */
    private void decreaseBrightness(float delta) {
        int d = getBrightness();
        if ((d - 10) > 0) {
            d = d - 10;
            setBrightness(activity.getWindow(), d);
            Log.d("touch", "volumeDown: " + d);

        }
    }

    /**
     * Steps 10 up, up to 255. 245 goes to 255, while 250 would give 260 and is left unchanged.
     */
    private void increaseBrightness(float delta) {
        int d = getBrightness();
        if ((d + 10) <= 255) {
            d = d + 10;
            Log.e("activityheight1234", String.valueOf(d));


            setBrightness(activity.getWindow(), d);
            Log.d("touch", "volumeUp: " + d);
        }
    }


    /**
     * Writes the value to the system setting and applies it to this window as a fraction. For
     * example, 128 becomes 128/255 ≈ 0.50. The bar then shows the setting as it now reads.
     */
    void setBrightness(Window window, int b) {
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, b);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = b / (float) 255;
        window.setAttributes(layoutParams);
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * Reads the system brightness, with 0 if unset, and syncs the bar with it before returning it.
     */
    int getBrightness() {
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0)));
        int b = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        return b;
    }

    /**
     * The volume step is the drag as a share of screen height, times the stream maximum, times 3,
     * truncated. For example, 100 px on a 2000-px screen with a maximum of 15 gives 0.05 × 15 × 3
     * = 2.25, so 2 steps. A 30-px move gives 0.675, which truncates to no change. The result is
     * floored at 0.
     */
    private void decreaseVolume(float delta) {

        int oldVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int deltaVolume = (int) ((delta / screenHeight) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3);
        int newVolume = oldVol - deltaVolume;
        newVolume = (newVolume < 0) ? 0 : newVolume;
        // Flag 0 changes the music stream without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }

        volumeSeek.setProgress(newVolume);
        mediaPlayer.setVolume(newVolume, newVolume);
    }

    /**
     * Uses the same step as decreaseVolume, capped at the stream maximum instead of floored at
     * zero.
     */
    private void increaseVolume(float delta) {
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int deltaVolume = (int) ((delta / screenHeight) * streamMaxVolume * 3);
        int oldVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = oldVol + deltaVolume;
        newVolume = (newVolume > streamMaxVolume) ? streamMaxVolume : newVolume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        volumeSeek.setProgress(newVolume);
        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        mediaPlayer.setVolume(newVolume, newVolume);


    }

    /**
     * Each pixel of drag adds 50 ms. The float product is cast to int before halving, so 40 px
     * gives 4000/2 = 2000 ms and 40.5 px gives 4050/2 = 2025 ms. The target is shown in
     * forwardText and on the overlay bar before seeking.
     */
    public void seekForward(float delta) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int deltaTime = (int) (100.0f * delta) / 2;
            int forwarded = currentPosition + deltaTime;

            forwardText.setText(formatTime(forwarded));
            Log.d("TAG", "forward: " + currentPosition + " +  " + deltaTime + " ==== " + forwarded + " ------------- " + delta + " ---- " + mediaPlayer.getDuration());
            overlayProgressSeek.setProgress(forwarded);
            mediaPlayer.seekTo(forwarded);
        }
    }

    /**
     * Same step as seekForward, subtracted from the current position.
     */
    public void seekBackward(float delta) {

        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int deltaTime = (int) (100.0f * delta) / 2;
            int forwarded = currentPosition - deltaTime;

            forwardText.setText(formatTime(forwarded));


            Log.d("TAG", "forward: " + currentPosition + " +  " + deltaTime + " ==== " + forwarded + " ------------- " + delta);

            overlayProgressSeek.setProgress(forwarded);
            mediaPlayer.seekTo(forwarded);
        }
    }

    /**
     * Formats milliseconds as h:mm:ss when an hour or more, otherwise mm:ss. For example,
     * 3,725,000 gives 1:02:05 and 65,000 gives 01:05. The hours are not zero-padded, and anything
     * under a second is dropped.
     */
    public static String formatTime(int mills) {
        int totalSeconds = mills / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Resizes the surface during a pinch. The size captured in onScaleBegin is multiplied by each
     * step's factor, and the shared flags are cleared so the same touches do not also seek or
     * change brightness or volume.
     */
    class ScaleListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        private int height;
        private int width;

        private ScaleListener() {
        }

        /**
         * Within the 300 to 10000 width window the new size is applied and the zoom label updated.
         * Below 300 the size snaps back to the surface's current size, and at 10000 or more the
         * step is ignored.
         */
        @Override
        public boolean onScale(ScaleGestureDetector gd) {


            try {
                canAdjustBrightness = false;
                canAdjustVolume = false;
                canSeek = false;
                canScale = true;
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                zoomText.setVisibility(View.VISIBLE);


                // Compound assignment multiplies an int by a float and truncates back to int on
                // every step. For example, 1080 × 1.05 gives 1134.
                width *= gd.getScaleFactor();
                height *= gd.getScaleFactor();
                if (width < 300) {
                    width = surfaceView.getWidth();
                    height = surfaceView.getHeight();
                } else if (width < 10000) {
                    surfaceView.setVideoSize(width, height);
                    surfaceParams.height = height;
                    surfaceParams.width = width;
                    surfaceView.invalidate();
                    zoomLevel *= gd.getScaleFactor();
                    // Any width that reaches this line is at least 300, far above 8, so the max
                    // makes zoomLevel equal to the width. The label therefore shows width divided
                    // by 10, rounded; for example, 1134 shows "113%".
                    zoomLevel = Math.max(width, Math.min(zoomLevel, 8.0D));
                    zoomText.setText(Math.round(zoomLevel / 10.0D) + "%");
                }

            } catch (Exception ex) {
            }
            return true;
        }


        /**
         * Fixes the gesture on scaling for its duration and takes the surface's current size as
         * the base for the factors that follow.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector gd) {
            canAdjustBrightness = false;
            canAdjustVolume = false;
            canSeek = false;
            canScale = true;
            brightnessIcon.setVisibility(View.GONE);
            brightnessSeek.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeSeek.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
            zoomText.setVisibility(View.VISIBLE);
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
            Log.d("onScaleBegin", "scale=" + gd.getScaleFactor() + ", w=" + width + ", h=" + height);
            return true;
        }


        /**
         * Nothing is undone at the end; the last applied size stays until another pinch or scale
         * mode changes it.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector gd) {
            Log.d("onScaleEnd", "scale=" + gd.getScaleFactor() + ", w=" + width + ", h=" + height);
        }
    }

    /**
     * Turns confirmed single taps into control toggles. onDoubleTap consumes double taps.
     */
    class TapListener
            extends GestureDetector.SimpleOnGestureListener {
        private TapListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Fires only after the double-tap timeout passes with no second tap, so a double tap never
         * toggles the controls.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // While locked, a tap leaves the controls alone but still closes an open equalizer
            // panel.
            if (!isLocked) {
                toggleControls();
            }

            if (equalizerLayout.getVisibility() == View.VISIBLE) {
                equalizerLayout.setVisibility(View.GONE);
            }
            Log.d(logTag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        /**
         * Consuming the double tap keeps it from being followed by a single-tap confirmation.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }


    }

}
