/*
 * Shows one folder's videos, passed in through the launching Intent, as a two-column grid and lets
 * the user select, delete or share them. The static videoList is the working list: the adapter
 * receives it, the action-button listeners read and shrink it, and updateGroupList writes it back
 * into PlaylistStore.groups at the index held in groupPos. Every playback start opens
 * VideoPlayFinalActivity with request code 200, either at once or from the folder interstitial's
 * onAdClosed. onCreate must run setupViews before onResume, because onResume and onBackPressed use
 * the videoAdapter that setupViews creates.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.u.securekeys.SecureEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import tools.videoplayforiphone.com.widgets1.ClearableAutoCompleteTextView;
import tools.videoplayforiphone.com.widgets1.CustomTextView;

import topbuzz.slideshow.musically.video.musicvideoplayer.R;
import topbuzz.slideshow.musically.video.musicvideoplayer.abc.extra.MyApplication;

import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.InterstitialAd;
import unnamed.AppSettings;
import unnamed.PlaylistStore;
import unnamed.PreferenceHelper;
import unnamed.VideoItem;
import unnamed.VideoAdapter;
import unnamed.BaseActivity;

public class VideoListActivity11 extends BaseActivity {

    public static int listType = 1;
    /**
     * Static, so it outlives any one activity instance and is reassigned from the "FilesList"
     * extra whenever setupViews finds extras. Deletions remove entries from it directly, and the
     * adapter is built over it.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList();
    public VideoAdapter videoAdapter;
    public ImageView searchIcon;
    public ClearableAutoCompleteTextView searchBox;
    public CustomTextView locationText;
    public CustomTextView titleText;
    AppSettings settingsHelper;
    LinearLayout lastPlayLayout;
    ImageView selectAllButton, deleteButton, shareButton;
    Context appContext;
    RelativeLayout bottomToolbar;

    // --- Interstitial Ads (AdMob) ---
    private InterstitialAd folderInterstitial;
    private InterstitialAd playInterstitial;
    private FrameLayout nativeAdContainer;
    /**
     * playPosition and playExtras are filled by playVideoAt and read later by the folder ad's
     * onAdClosed, which has no other way to know which video was requested.
     */
    private int playPosition;
    private int groupIndex;
    private Bundle playExtras;

    /**
     * Caches the request in fields before showAdThenPlay. If an ad is ready, playback starts later
     * from onAdClosed using these fields rather than the arguments.
     */
    public void playVideoAt(int position, int groupIndex, Bundle extras) {
        this.playPosition = position;
        this.groupIndex = groupIndex;
        this.playExtras = extras;
        showAdThenPlay(position, groupIndex, extras);
    }

    /**
     * Must run after setContentView, since every view lookup here goes through the toolbar
     * inflated by that layout. withBack true shows the back arrow; false turns off all three
     * home/up options.
     */
    public void setupToolbar(boolean withBack) {
        this.toolbar = findViewById(R.id.toolbar);
        this.titleText = this.toolbar.findViewById(R.id.tv_tital);
        setSupportActionBar(this.toolbar);
        this.toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow));
        this.searchIcon = this.toolbar.findViewById(R.id.search_icon);
        this.searchBox = this.toolbar.findViewById(R.id.search_box);
        // The search icon and box stay hidden on this screen.
        this.searchIcon.setVisibility(View.GONE);
        this.searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        if (withBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            return;
        }
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_list);
        // Native ad on activity
        nativeAdContainer = findViewById(R.id.native_ads);
        // Loads a native ad into the native_ads container; the trailing 1 is passed through to
        // MyApplication unchanged.
        MyApplication.showNativeAd(this, nativeAdContainer, 1);
        // Pre-load interstitials
        setupFolderAd(this);
        requestFolderAd();
        setupPlayAd(this);
        requestPlayAd();
        // appContext must be set before setupViews, which uses it for the grid layout manager, the
        // adapter and the last-play listener.
        this.appContext = getApplicationContext();

        setupToolbar(true);
        this.setupViews();
    }

    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private LinearLayout noMediaLayout;

    private ProgressBar loader;


    String bucketId = "";

    /**
     * Index into PlaylistStore.groups, kept as the String that arrives in the "group_pos" extra.
     * It is parsed with Integer.valueOf and Integer.parseInt, so the launching Intent must supply
     * a numeric string.
     */
    String groupPos = "0";
    Boolean enabledFlag = false;

    private boolean initialized = false;
    boolean refreshPending = false;

    private void setupViews() {
        this.locationText = findViewById(R.id.location);
        this.lastPlayLayout = findViewById(R.id.lin_last_play);
        this.loader = findViewById(R.id.images_loader);
        this.noMediaLayout = findViewById(R.id.noMediaLayout);
        this.recyclerView = findViewById(R.id.Image_recyclerview2);
        // The grid stays hidden until an adapter is attached below, and the bottom action bar
        // stays hidden until something is selected.
        this.recyclerView.setVisibility(View.GONE);
        this.bottomToolbar = findViewById(R.id.toolbar_bottom);
        this.bottomToolbar.setVisibility(View.GONE);
        this.selectAllButton = findViewById(R.id.menu_allselect);
        this.deleteButton = findViewById(R.id.menu_delete);
        this.shareButton = findViewById(R.id.menu_share);
        settingsHelper = new AppSettings(getApplicationContext());
        enabledFlag = settingsHelper.isEnabled();

        ArrayList<VideoItem> localVideoList = new ArrayList();

        // Any exception while reading extras is swallowed, for example a failed cast of
        // "FilesList". videoList then keeps its previous contents, which may belong to an earlier
        // instance because the field is static.
        try {
            Bundle bundle1 = getIntent().getExtras();
            if (bundle1 != null) {
                videoList = new ArrayList();
                // The "FilesList" extra must hold a non-empty list. Item 0 is read for the
                // location label here and for the title in updateSelectionUi.
                videoList = (ArrayList<VideoItem>) bundle1.getSerializable("FilesList");
                groupPos = bundle1.getString("group_pos");
                bucketId = bundle1.getString("bucket_id");
            }
        } catch (Exception e) {
        }
        Log.e("TAG", "lin_video_cutter: " + videoList.size() + " ?? " + groupPos);
        if (localVideoList.size() <= 0 && localVideoList == null) {
            Toast.makeText(this.getApplicationContext(), "No any data", Toast.LENGTH_SHORT).show();
        } else {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.appContext, 2));
            // The adapter gets this activity as well as the application context, plus the group
            // index parsed from groupPos.
            this.videoAdapter = new VideoAdapter(this, this.appContext, videoList, Integer.valueOf(groupPos));
            this.recyclerView.setAdapter(videoAdapter);
            this.recyclerView.setVisibility(View.VISIBLE);

            // The label shows the folder that holds the first video; a path of
            // /storage/emulated/0/Movies/a.mp4 gives /storage/emulated/0/Movies.
            this.locationText.setText(new File(videoList.get(0).path).
                    getParent());
            // The label is visible only when the stored "location" preference equals 4.
            if (PreferenceHelper.getInt(this.appContext, "location") == 4) {
                this.locationText.setVisibility(View.VISIBLE);
            } else {
                this.locationText.setVisibility(View.GONE);
            }
        }

        this.lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                Log.e("TAG", "onBindViewHolder: " + videoList.size());

                // Both branches start the player at position 0 with type "lastplay" and then show
                // the play ad if one is loaded. The comparison with the stored last-played name
                // for this folder therefore changes only what is logged.
                if (videoList.size() > 0) {
                    String lastPlayed = PreferenceHelper.getString(appContext, videoList.get(0).folderName);
                    if (lastPlayed.equals(videoList.get(0).displayName)) {
                        intent = new Intent(appContext, VideoPlayFinalActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", groupPos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                        showPlayAd();
                    } else {
                        Log.e("TAG", "onClick:------ 0000000000");
                        intent = new Intent(appContext, VideoPlayFinalActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", groupPos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                        showPlayAd();
                    }
                }
            }
        });
        // With no items selected, updateSelectionUi hides the action bar and sets the title to the
        // first video's folderName.
        setupActionButtons();
        updateSelectionUi(getApplicationContext());
        Log.e("TAG", "run: " + new Random().nextInt(3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is refreshed on every return to this screen, so entries removed from the
        // static list elsewhere in this class disappear from the grid.
        videoAdapter.notifyDataSetChanged();
        Log.i("jj", "onActivityResult: onresume " + videoAdapter.getItemCount());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 200 is the one every player launch in this class uses.
        if (resultCode == RESULT_OK && requestCode == 200) {
            Log.i("jj", "onActivityResult: imagelistadapter");
        }
    }

    public void onBackPressed() {
        // While items are selected, Back clears the selection instead of leaving. The
        // MyApplication back-press flags are set only on the first exit, when backPressState is
        // still 0.
        if (!this.videoAdapter.isSelectionMode()) {
            if (MyApplication.backPressState == 0) {
                MyApplication.backPressedOnce = true;
                MyApplication.backPressState = 1;
            }
            super.onBackPressed();
        } else if (videoList.size() > 0) {
            this.videoAdapter.clearSelections();
        }
    }

    public void setupActionButtons() {
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acts as a toggle. If every item is already selected, it clears the selection;
                // otherwise it marks each item whose getMediaType() is 1. For 4 videos that all
                // have type 1, the first tap selects 4, and the second tap sees 4 == 4 and clears.
                if (videoAdapter.getSelectedCount() == videoList.size()) {
                    videoAdapter.clearSelections();
                } else {
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getMediaType() == 1) {
                            videoAdapter.setSelected(i, true);
                        }
                        // Visibility and the "N selected" title are updated on every pass of the
                        // loop, so after the last pass they reflect the final count.
                        boolean shouldShow = videoAdapter.getSelectedCount() > 0;
                        if (shouldShow && bottomToolbar.getVisibility() == View.GONE) {
                            bottomToolbar.setVisibility(View.VISIBLE);
                        } else if (!shouldShow && bottomToolbar.getVisibility() == View.VISIBLE) {
                            bottomToolbar.setVisibility(View.GONE);
                        }
                        if (bottomToolbar.getVisibility() == View.VISIBLE) {
                            titleText.setText(String.valueOf(videoAdapter.getSelectedCount()) + " selected");
                        }

                    }
                }
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoListActivity11.this);
                alertDialog.setTitle(" Delete ");
                alertDialog.setMessage("Are you sure?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The adapter's selection maps grid positions to flags. Only positions
                        // whose flag is true are copied into selectedItemPositions.
                        SparseBooleanArray selected = videoAdapter.getSelectedItems();
                        int[] selectedItemPositions = new int[selected.size()];
                        ArrayList<VideoItem> selectedItem = new ArrayList();
                        StringBuilder positions = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                selectedItemPositions[i] = selected.keyAt(i);
                                positions.append(selected.keyAt(i)).append(":");
                                selectedItem.add(videoList.get(selectedItemPositions[i]));
                                Log.e("selecteditem", String.valueOf(videoList.get(selectedItemPositions[i]).path));
                            }
                        }
                        // Lookups use a copy so that the original positions stay valid while
                        // videoList shrinks. With {1, 3} selected out of 5, removing item 1 moves
                        // item 3 to index 2 in videoList, but the copy still holds it at index 3.
                        ArrayList<VideoItem> videoListValue = new ArrayList();
                        videoListValue.addAll(videoList);
                        for (int j = 0; j < selectedItemPositions.length; j++) {
                            VideoItem item = videoListValue.get(selectedItemPositions[j]);
                            try {
                                File file = new File(videoListValue.get(selectedItemPositions[j]).path);
                                if (file.exists() && file.isFile()) {
                                    // The delete goes through the MediaStore row for this path. It
                                    // runs only when the path names an existing regular file; an
                                    // exception is swallowed and keeps the item in the list.
                                    deleteFilePath(videoListValue.get(selectedItemPositions[j]).path);
                                }
                                // Removal is by object, not by index, so earlier removals cannot
                                // shift it onto the wrong entry.
                                videoList.remove(item);
                            } catch (Exception e) {
                            }
                        }
                        // Writes the shortened list back to the playlist group and refreshes the
                        // grid before the selection UI is reset.
                        updateGroupList();
                        bottomToolbar.setVisibility(View.GONE);
                        if (videoList.size() > 0) {
                            videoAdapter.clearSelections();
                        } else {
                            // Nothing is left in this folder, so the screen closes.
                            finish();
                        }
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int j;
                SparseBooleanArray selected = videoAdapter.getSelectedItems();
                int[] selectedItemPositions = new int[selected.size()];
                ArrayList<VideoItem> selectedItem = new ArrayList();
                StringBuilder positions = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        selectedItemPositions[i] = selected.keyAt(i);
                        positions.append(selected.keyAt(i)).append(":");
                        selectedItem.add(videoList.get(i));
                    }
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                ArrayList<Uri> files = new ArrayList();
                for (j = 0; j < selectedItemPositions.length; j++) {
                    String file = videoList.get(selectedItemPositions[j]).path;
                    Log.e("path", file);
                    Uri path = Uri.fromFile(new File(file));
                    files.add(path);
                    Log.e("usi path", String.valueOf(path));
                    // Each pass stores the same growing list under EXTRA_STREAM, so after the loop
                    // the extra holds every selected URI.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
                startActivity(Intent.createChooser(intent, "share Video!"));
                // Selection is cleared as soon as the chooser is launched, without waiting for the
                // share to finish, and the title returns to the folder name.
                videoAdapter.clearSelections();
                updateSelectionUi(getApplicationContext());
            }
        });
    }

    public void deleteFilePath(String file) {
        // Deletion goes through MediaStore only: the row whose _data column matches this path is
        // deleted through the content resolver.
        removeFromMediaStore(new File(file));
    }

    public void removeFromMediaStore(File file) {
        // Uses the application-wide context from MyApplication rather than this activity.
        ContentResolver resolver = MyApplication.getInstance().getApplicationContext().getContentResolver();
        String filePath;
        try {
            // The canonical path resolves links and relative parts, for example
            // /sdcard/Movies/a.mp4 to /storage/emulated/0/Movies/a.mp4. If resolving it throws,
            // the absolute path is used instead.
            filePath = file.getCanonicalPath();
        } catch (Exception ex) {
            filePath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // A second delete with the absolute path runs only when the canonical match removed zero
        // rows and the two path forms differ, covering rows stored under either spelling.
        if (resolver.delete(uri, "_data=?", new String[]{filePath}) == 0 && !file.getAbsolutePath().equals(filePath)) {
            resolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
        }
    }

    private void updateGroupList() {
        // groupPos must be a valid index into PlaylistStore.groups; the group's videos are
        // replaced with this activity's current list.
        PlaylistStore.groups.get(Integer.parseInt(this.groupPos)).setVideos(videoList);
        this.videoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the action bar whenever at least one item is selected, and keeps the last-play row
     * hidden either way. The title reads, for example, "3 selected", or else the first video's
     * folderName, so videoList must not be empty here.
     */
    public void updateSelectionUi(Context context) {
        if (this.videoAdapter.getSelectedCount() > 0) {
            this.bottomToolbar.setVisibility(View.VISIBLE);
            lastPlayLayout.setVisibility(View.GONE);

        } else {
            this.bottomToolbar.setVisibility(View.GONE);
            lastPlayLayout.setVisibility(View.GONE);
        }

        if (bottomToolbar.getVisibility() == View.VISIBLE) {
            titleText.setText(String.valueOf(this.videoAdapter.getSelectedCount()) + " selected");
        } else {
            titleText.setText(videoList.get(0).folderName);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // --- Interstitial helpers ---
    private void setupFolderAd(Context context) {
        this.folderInterstitial = new InterstitialAd(context);
        // The ad unit id is read from SecureEnvironment under the key "admob_inter"; the play
        // interstitial uses the same key.
        this.folderInterstitial.setAdUnitId(SecureEnvironment.getString("admob_inter"));
        this.folderInterstitial.setAdListener(new AdListener() {
            public void onAdOpened() {
                // no-op
            }

            public void onAdFailedToLoad(int code) {
                super.onAdFailedToLoad(code);
            }

            public void onAdLoaded() {
                // no-op
            }

            // A new ad is requested first so that one can be ready for the next tap. Playback then
            // starts from the fields cached by playVideoAt, with the group taken from groupPos
            // rather than from the groupIndex argument.
            public void onAdClosed() {
                requestFolderAd();
                // Continue to play after ad closes
                Intent intent = new Intent(VideoListActivity11.this, VideoPlayFinalActivity.class);
                intent.putExtra("position", VideoListActivity11.this.playPosition);
                intent.putExtra("group", VideoListActivity11.this.groupPos);
                intent.putExtra("type", "folder");
                intent.putExtras(VideoListActivity11.this.playExtras);
                startActivityForResult(intent, 200);
            }
        });
    }

    private void requestFolderAd() {
        // Loads only when no ad is ready yet, so repeated calls never replace a loaded ad that has
        // not been shown.
        if (folderInterstitial != null && !folderInterstitial.isLoaded()) {
            AdRequest ar = new AdRequest.Builder().build();
            folderInterstitial.loadAd(ar);
        }
    }

    private void showAdThenPlay(int position, int groupIndex, Bundle extras) {
        // When the ad is shown, this method starts nothing; VideoPlayFinalActivity is launched
        // from onAdClosed instead.
        if (folderInterstitial != null && folderInterstitial.isLoaded()) {
            folderInterstitial.show();
        } else {
            // If not ready, just play directly
            Intent intent = new Intent(VideoListActivity11.this, VideoPlayFinalActivity.class);
            intent.putExtra("position", position);
            // This path sends the groupIndex argument as the group, whereas the ad path sends the
            // groupPos field.
            intent.putExtra("group", String.valueOf(groupIndex));
            intent.putExtra("type", "folder");
            intent.putExtras(extras);
            startActivityForResult(intent, 200);
        }
    }

    private void setupPlayAd(Context context) {
        this.playInterstitial = new InterstitialAd(context);
        this.playInterstitial.setAdUnitId(SecureEnvironment.getString("admob_inter"));
        this.playInterstitial.setAdListener(new AdListener() {
            public void onAdOpened() {
                // no-op
            }

            public void onAdFailedToLoad(int code) {
                super.onAdFailedToLoad(code);
            }

            public void onAdLoaded() {
                // no-op
            }

            // Closing this ad only requests the next one. The player was already started before
            // showPlayAd was called.
            public void onAdClosed() {
                // prepare next
                requestPlayAd();
            }
        });
    }

    private void requestPlayAd() {
        if (playInterstitial != null && !playInterstitial.isLoaded()) {
            AdRequest ar = new AdRequest.Builder().build();
            playInterstitial.loadAd(ar);
        }
    }

    private void showPlayAd() {
        // When no ad is loaded, the call does nothing and nothing new is requested here.
        if (playInterstitial != null && playInterstitial.isLoaded()) {
            playInterstitial.show();
        }
    }
}
