/*
 * Lists the device's MP3 tracks from MediaStore in a searchable RecyclerView, lets the user
 * preview one at a time, and hands the picked track back to the caller. LoadMusics queries
 * MediaStore off the main thread and fills musicList, then onPostExecute builds MusicAdapter,
 * whose filter searches allMusic. Preview state is shared through mediaPlayer and playingPosition:
 * tapping a row starts a fresh player, the play/pause button toggles it, and search, onPause and
 * clearing the query pause it. Picking a row copies the file to temp.mp3, registers it in
 * MediaStore, sets RESULT_OK with its URI and finishes. Marker, waveform and seekbar callbacks
 * move scroll offsets and start/end positions.
 */
package com.milanix.video.vidzySong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyAds;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyMyApplication;
import com.milanix.video.vidzySong.soundfile.CheapSoundFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Besides the list screen, the class receives marker, waveform and range-seekbar callbacks, which
 * share the scroll and position fields below.
 */
public class StorageMusicActivity extends AppCompatActivity implements MarkerView.MarkerListener, WaveformView.WaveformListener, OnRangeSeekbarFinalValueListener {

    /**
     * Created in onCreate; the time-display runnable reposts itself through it, and onFocus uses
     * it to delay a scroll update.
     */
    public Handler handler;
    /**
     * Once run, it keeps itself going by reposting through handler every 100 ms.
     */
    public Runnable updateTimeRunnable = new UpdateTimeDisplayRunnable();
    public TextView endTimeView;
    /**
     * onDestroy deletes this file and the tempUri row only when this path is non-null; onCreate
     * starts it at null.
     */
    public String tempFilePath;
    public CheapSoundFile soundFile;
    /**
     * Compared with the end time text to decide when the range seekbar needs syncing.
     */
    public String lastDisplayedText;
    /**
     * The positions last written into the time views, so a view is rewritten only when its
     * position changes.
     */
    public int lastDisplayedEnd, lastDisplayedStart;
    /**
     * Set by a fling; every scroll update adds a thirtieth of it to scrollOffset and moves it 80
     * toward zero.
     */
    public int flingVelocity;
    /**
     * Upper bound used by clampToRange and by the scroll clamps.
     */
    public int maxPosition;
    /**
     * When true, a back press releases mediaPlayer unless ignoreBackPress is set.
     */
    public boolean shouldReleasePlayer = false;
    public MediaPlayer mediaPlayer;
    public int seekRequested = 0;
    /**
     * scrollOffset is the current offset, and without a fling each scroll update moves it toward
     * targetScrollOffset.
     */
    public int scrollOffset;
    public int targetScrollOffset;
    public com.google.android.gms.ads.AdView googleAdView;
    public AdView fbAdView;
    public Context context = this;
    public CrystalRangeSeekbar rangeSeekbar;
    public LinearLayout fbBannerContainer;
    public RelativeLayout googleBannerContainer;
    public FrameLayout bigAdContainer;
    public FrameLayout topAdContainer;
    public Toolbar toolbar;
    public Uri tempUri;
    public int pressedEndPosition;
    public long touchStartTime;
    public boolean isMarkerTouched;
    public int pressedStartPosition;
    /**
     * When true, the time-display runnable copies startPosition and endPosition into rangeSeekbar
     * once, then clears it.
     */
    public boolean seekbarSyncPending = false;
    public float touchStartX;
    public int seekStartValue;
    public int startScrollOffset;
    public int seekEndValue;
    public TextView startTimeView;
    /**
     * A one-shot flag: the next back press clears it and skips releasing the player.
     */
    public boolean ignoreBackPress;
    /**
     * "record" means no track was found; onPostExecute builds the list only when songPath holds a
     * real path.
     */
    public String songPath = "record";
    public boolean isPlaybackActive;
    /**
     * Read as seconds: seekToPosition multiplies by 1000, and formatTime prints them as clock
     * times.
     */
    public int startPosition, endPosition;
    public boolean isDragging;
    public int viewWidth;
    /**
     * The adapter row that is previewing; -1 means none, so every row shows the idle icon.
     */
    public int playingPosition = -1;

    /**
     * The argument is in seconds. Below 3599 the result is mm:ss, so 125
     * gives "02:05". From 3599 up it is hh:mm:ss, so 3599 gives "00:59:59" and 3725 gives
     * "01:02:05".
     */
    public String formatTime(int seconds) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        if (seconds < 3599) {
            // Adding Integer.parseInt("0") adds 0, so each value is just the quotient or
            // remainder.
            int minutes = Integer.parseInt("0") + (seconds / 60);
            int sec = Integer.parseInt("0") + (seconds % 60);
            return decimalFormat.format(minutes) + ":" + decimalFormat.format(sec);
        } else {
            int min = Integer.parseInt("0") + (seconds / 60);
            int sec = Integer.parseInt("0") + (seconds % 60);
            // Hours come from the total minutes, then minutes are cut to 0–59; for 3725 seconds,
            // min is 62 and sec 5, giving hrs 1 and min 2.
            int hrs = Integer.parseInt("0") + (min / 60);
            min = Integer.parseInt("0") + (min % 60);
            return decimalFormat.format(hrs) + ":" + decimalFormat.format(min) + ":" + decimalFormat.format(sec);
        }
    }

    /**
     * The result is set to RESULT_CANCELED before super.onBackPressed finishes the activity, so a
     * back exit reports a cancel.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        // ignoreBackPress is used once: it is cleared, and release is skipped for this press only.
        if (this.ignoreBackPress) {
            this.ignoreBackPress = false;
        } else if (this.shouldReleasePlayer) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_music);
        // An interstitial is requested every time the activity is created.
        vidzyAds.showInterstitial(StorageMusicActivity.this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Storage Music");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Temp-file and playback state start empty, so onDestroy has nothing to delete and the
        // adapter sees no player.
        this.tempFilePath = null;
        this.tempUri = null;
        this.mediaPlayer = null;
        this.isPlaybackActive = false;
        this.soundFile = null;
        this.isMarkerTouched = false;
        this.handler = new Handler();
        googleBannerContainer = findViewById(R.id.google_banner);
        fbBannerContainer = findViewById(R.id.fb_banner);
        bigAdContainer = findViewById(R.id.tempBig);
        topAdContainer = findViewById(R.id.top_ad);

        // The com.facebook.ads banner is tried only with a network and a non-null
        // fbNativePlacementId; otherwise no banner is requested here.
        if (vidzyGlob.isNetworkAvailable(this)) {
            if (vidzyGlob.fbNativePlacementId != null) {

                // The big placeholder stays visible until the banner loads, when onAdLoaded hides
                // it and shows the banner row.
                bigAdContainer.setVisibility(View.VISIBLE);
                fbAdView = new com.facebook.ads.AdView(StorageMusicActivity.this, vidzyGlob.fbBannerPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                fbBannerContainer.addView(fbAdView);
                fbAdView.loadAd();
                fbAdView.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // A failed load falls back to the adaptive Google banner.
                        loadGoogleBannerAds();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        topAdContainer.setBackground(getResources().getDrawable(R.drawable.ads_bg));
                        bigAdContainer.setVisibility(View.GONE);
                        fbBannerContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                });
            }
        }


        // The list view must be found before LoadMusics runs, because onPostExecute sets its
        // adapter and layout manager.
        recyclerView = findViewById(R.id.rvMusicList);
        // The "local" argument selects the MediaStore query branch in doInBackground.
        new LoadMusics().execute(new String[]{"local"});
    }

    /**
     * Builds an anchored adaptive banner as wide as the screen in dp, adds it to
     * googleBannerContainer, shows the container if it was gone, and loads it.
     */
    public void loadGoogleBannerAds() {
        googleAdView = new com.google.android.gms.ads.AdView(this);
        googleAdView.setAdUnitId(vidzyGlob.bannerAdUnit);
        if (googleBannerContainer.getVisibility() == View.GONE) {
            googleBannerContainer.setVisibility(View.VISIBLE);
        }
        googleBannerContainer.addView(googleAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width in dp is pixels over density; a 1080-pixel screen at density 3 asks for a 360 dp
        // banner.
        googleAdView.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));
        googleAdView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    @Override
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    /**
     * Null until LoadMusics finishes, so the menu and pause handlers check it before notifying.
     */
    public MusicAdapter musicAdapter;
    public ArrayList<MusicData> musicList;
    /**
     * The adapter constructor points this at the same list it shows; the filter searches it, and
     * an empty query restores it.
     */
    public ArrayList<MusicData> allMusic = new ArrayList<>();
    public RecyclerView recyclerView;

    /**
     * onPostExecute calls supportInvalidateOptionsMenu after the adapter exists, so this runs
     * again and the search box can filter it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_item, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The SearchView is built in code and set as the item's action view, with the appcompat
        // search text and close button restyled white.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menuItem.setActionView(searchView);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setQueryHint("Search here.....");

        ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.ic_search_close_white);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the query stops the preview and resets the playing mark, so no row
                // keeps a play icon.
                if (TextUtils.isEmpty(s)) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        playingPosition = -1;
                        mediaPlayer.pause();
                        if (musicAdapter != null) {
                            musicAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (musicAdapter != null) {
                    // Filtering runs asynchronously; the visible list changes only when
                    // publishResults runs.
                    musicAdapter.getFilter().filter(s);
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * onPreExecute shows a progress dialog, doInBackground reads MediaStore, and onPostExecute
     * dismisses the dialog and binds the list.
     */
    public class LoadMusics extends AsyncTask {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(StorageMusicActivity.this);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Loading milanix...");
            progressDialog.show();
        }

        @SuppressLint("WrongThread")
        @Override
        public Object doInBackground(Object[] objects) {
            // Only the "local" argument runs the query; any other value leaves musicList as it
            // was.
            if (((String[]) objects)[0].equalsIgnoreCase("local")) {
                ArrayList<MusicData> arrayList = new ArrayList<>();
                // Only rows with is_music not zero are returned, sorted by title ascending.
                Cursor cursor = StorageMusicActivity.this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION}, "is_music != 0", null, "title ASC");
                int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int displayNameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    // Rows with an empty path are skipped, and the ".mp3" test is case-sensitive,
                    // so a path ending ".MP3" is also left out.
                    if (!TextUtils.isEmpty(path) && path.endsWith(".mp3")) {
                        MusicData musicData = new MusicData();
                        musicData.setTitle(cursor.getString(titleColumn));
                        musicData.setFilePath(path);
                        musicData.setDuration(cursor.getLong(durationColumn));
                        musicData.setLocalNameOfMusic(cursor.getString(displayNameColumn));
                        arrayList.add(musicData);
                    }
                }
                cursor.close();
                // The list is handed over in one assignment, and onPostExecute reads it on the
                // main thread afterwards.
                StorageMusicActivity.this.musicList = arrayList;
            }

            // The first track becomes selectedMusic and songPath; an empty list sets songPath back
            // to "record". The catch also takes a null musicList when the query branch did not
            // run.
            try {
                if (StorageMusicActivity.this.musicList.size() > 0) {
                    StorageMusicActivity.this.selectedMusic = StorageMusicActivity.this.musicList.get(0);
                    StorageMusicActivity.this.songPath = StorageMusicActivity.this.selectedMusic.getFilePath();
                } else {
                    StorageMusicActivity.this.songPath = "record";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // With at least one track the adapter is built and the menu refreshed; an empty list
            // only shows a toast.
            if (!StorageMusicActivity.this.songPath.equals("record")) {
                StorageMusicActivity.this.musicAdapter = new MusicAdapter(StorageMusicActivity.this, StorageMusicActivity.this.musicList);
                StorageMusicActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(StorageMusicActivity.this.getApplicationContext(), RecyclerView.VERTICAL, false));
                StorageMusicActivity.this.recyclerView.setAdapter(StorageMusicActivity.this.musicAdapter);
                StorageMusicActivity.this.supportInvalidateOptionsMenu();
            } else if (StorageMusicActivity.this.musicList.size() == 0) {
                Toast.makeText(StorageMusicActivity.this.getApplicationContext(), "No Music found in device\nPlease add milanix in sdCard", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Rows are bound from filteredMusic, which starts as the full list and is swapped by the
     * filter.
     */
    public class MusicAdapter extends RecyclerView.Adapter implements Filterable {
        public ArrayList<MusicData> filteredMusic;
        public SparseBooleanArray checkedItems = new SparseBooleanArray();

        public MusicAdapter(Context context, ArrayList<MusicData> arrayList) {
            filteredMusic = arrayList;
            // Shares the list object with the activity, so the filter searches the full list while
            // filteredMusic may hold a subset.
            allMusic = arrayList;
            checkedItems.put(0, true);
        }

        @Override
        public int getItemCount() {
            return filteredMusic.size();
        }

        /**
         * MediaPlayer.create prepares the file, so its duration in milliseconds is available at
         * once; 0 comes back if no player can be created, and the player is released afterwards.
         */
        public int getMusicDuration(String filePath) {
            MediaPlayer player = MediaPlayer.create(StorageMusicActivity.this.getApplicationContext(), Uri.parse(filePath));
            if (player == null) {
                return 0;
            }
            int duration = player.getDuration();
            player.release();
            return duration;
        }

        // Formats a duration in milliseconds as m:ss, or h:mm:ss from an hour up; returns null if
        // formatting fails.
        public String milliSecondsToTimer(long milliseconds) {
            try {
                // For 3725000 ms: hours 1, remainder 125000, minutes 2 padded to "02", seconds 5
                // padded to "05", giving "1:02:05"; 65000 ms gives "1:05".
                long hours = milliseconds / 3600000L;
                long remainder = milliseconds - 3600000L * hours;
                long minutes = remainder / 60000L;
                String minutesText = String.valueOf(minutes);
                if (hours > 0L && minutesText.length() < 2) {
                    minutesText = "0" + minutesText;
                }
                String secondsValue = String.valueOf((remainder - minutes * 60000L) / 1000L);
                String secondsText = secondsValue.length() >= 2 ? secondsValue : "0" + secondsValue;
                return hours > 0L ? hours + ":" + minutesText + ":" + secondsText : minutesText + ":" + secondsText;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final Holder holder = (Holder) viewHolder;

            String music_name = filteredMusic.get(position).getLocalNameOfMusic();
            // The display name is shown without its extension, cut at the last dot, so "song.mp3"
            // shows as "song".
            String tempName = music_name.substring(0, music_name.lastIndexOf("."));

            holder.musicName.setText(tempName);
            // Duration is the MediaStore value in milliseconds, formatted by milliSecondsToTimer.
            holder.musicDuration.setText(new StringBuilder().append("").append(milliSecondsToTimer(filteredMusic.get(position).getDuration())).toString());
            try {
                // Rows other than playingPosition show the idle icon; the playing row shows the
                // play icon when a player exists.
                if (StorageMusicActivity.this.playingPosition != position) {
                    holder.pauseIcon.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.GONE);
                    holder.idleIcon.setVisibility(View.VISIBLE);
                } else if (StorageMusicActivity.this.mediaPlayer != null) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.pauseIcon.setVisibility(View.GONE);
                    holder.idleIcon.setVisibility(View.GONE);
                } else {
                    holder.idleIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Picking a row pauses any preview, copies the track, registers the copy in
            // MediaStore, returns its URI and finishes.
            holder.tick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }

                    MusicData itemobj = new MusicData();
                    itemobj.setFilePath(filteredMusic.get(position).getFilePath());
                    // The selected song first holds the source path; after a good copy it is
                    // replaced with the copy and its duration.
                    vidzyMyApplication.getInstance().setSelectedSong(itemobj);

                    String sourceFile = filteredMusic.get(position).getFilePath();
                    vidzyGlob.tempAudioFile.mkdirs();
                    // The copy always has the same name, so each pick overwrites the previous
                    // temp.mp3.
                    String outputFile = vidzyGlob.tempAudioFile + "/" + "temp.mp3";
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(sourceFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(outputFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        byte[] buf = new byte[2048];
                        int len;
                        // Copies in 2048-byte chunks until read returns -1 at end of file.
                        while ((len = fileInputStream.read(buf)) > 0) {
                            fileOutputStream.write(buf, 0, len);
                        }
                        fileOutputStream.close();
                        fileInputStream.close();
                    } catch (Throwable th) {
                        try {
                            fileOutputStream.close();
                            if (fileInputStream != null) {
                                fileInputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Nothing is picked from a failed copy.
                        Toast.makeText(StorageMusicActivity.this.getApplicationContext(), "Could not copy this song", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The row records the copy's path, its file name as title, byte size,
                    // audio/mpeg type, duration in milliseconds (0 if unreadable) and the music
                    // flag.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DATA, outputFile);
                    contentValues.put(MediaStore.Audio.Media.TITLE, new File(outputFile).getName());
                    contentValues.put(MediaStore.MediaColumns.SIZE, new File(outputFile).length());
                    contentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
                    contentValues.put(MediaStore.Audio.Media.DURATION, getMusicDuration(outputFile));
                    contentValues.put(MediaStore.Audio.Media.IS_MUSIC, true);
                    StorageMusicActivity activity = StorageMusicActivity.this;
                    // The caller gets the content URI of the copy, which was registered in
                    // MediaStore as audio/mpeg music.
                    activity.setResult(RESULT_OK, new Intent().setData(activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(outputFile), contentValues)));

                    // getMusicDuration already returns 0 when it cannot open the file; the catch
                    // covers exceptions from opening it.
                    MusicData musicData = new MusicData();
                    musicData.setFilePath(outputFile);

                    String copiedPath = musicData.getFilePath();
                    try {
                        long mediaPlayerDuration = (long) getMusicDuration(copiedPath);
                        musicData.setDuration(mediaPlayerDuration);
                    } catch (Exception e2) {
                        e2.printStackTrace();

                    }
                    vidzyMyApplication.getInstance().setSelectedSong(musicData);
                    // Finishing after setResult delivers RESULT_OK with the URI to the caller.
                    StorageMusicActivity.this.finish();
                }
            });
            holder.playPauseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Acts only on the row already marked as playing. The icons are set from the
                    // state before playMusic toggles it, so a playing track shows pauseIcon once it
                    // is paused.
                    if (playingPosition == position) {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                holder.idleIcon.setVisibility(View.GONE);
                                holder.pauseIcon.setVisibility(View.VISIBLE);
                                holder.playIcon.setVisibility(View.GONE);
                            } else {
                                holder.idleIcon.setVisibility(View.GONE);
                                holder.pauseIcon.setVisibility(View.GONE);
                                holder.playIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        // Mode 1 toggles pause and resume on the current player.
                        playMusic(new File(filteredMusic.get(position).getFilePath()).getAbsolutePath(), position, 1);
                    }
                }
            });
            // Tapping a row marks it as playing, starts a new player for its file and rebinds
            // every row so the others return to idle.
            holder.musicLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    playingPosition = position;
                    holder.idleIcon.setVisibility(View.GONE);
                    holder.pauseIcon.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                    playMusic(new File(filteredMusic.get(position).getFilePath()).getAbsolutePath(), position, 0);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * mode 0 replaces the player with a new one for path and starts it, 1 toggles pause and
         * resume on the current player, and any other value does nothing. position is not read.
         */
        public void playMusic(String path, int position, int mode) {
            if (mode == 0) {
                if (path != null) {
                    if (mediaPlayer != null) {
                        // The old player is released before the field is replaced, so the previous
                        // track stops.
                        mediaPlayer.release();
                    }
                    // MediaPlayer.create returns a prepared player, or null if the file cannot be
                    // opened; a new player is not playing, so it is started.
                    mediaPlayer = MediaPlayer.create(StorageMusicActivity.this.getApplicationContext(), Uri.parse(path));
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.start();
                        }
                    }
                }
            } else if (mode == 1 && mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.start();
                }
            }
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call; it reads allMusic and writes filteredMusic.
            return new Filter() {
                @Override
                public Filter.FilterResults performFiltering(CharSequence charSequence) {
                    // This runs on the filter's worker thread, so the list that binding reads is
                    // only replaced in publishResults, on the main thread.
                    String query = charSequence.toString();
                    ArrayList<MusicData> results;
                    // An empty query returns the full list itself, not a copy.
                    if (query.isEmpty()) {
                        results = allMusic;
                    } else {
                        ArrayList matches = new ArrayList();
                        for (MusicData musicData : allMusic) {
                            // Matching is a case-insensitive substring test on the display name,
                            // so "Rock" matches "my_rock.mp3".
                            if (musicData.getLocalNameOfMusic().toLowerCase().contains(query.toLowerCase())) {
                                matches.add(musicData);
                            }
                        }
                        results = matches;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = results;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    filteredMusic = (ArrayList) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Caches the row's views from music_list_items so binding does not search the layout
         * again.
         */
        public class Holder extends RecyclerView.ViewHolder {
            public TextView musicDuration;
            public TextView musicName;
            public RelativeLayout tick;
            public ImageView playIcon;
            public ImageView idleIcon;
            public LinearLayout musicLayout;
            public RelativeLayout playPauseButton;
            public ImageView pauseIcon;

            public Holder(View view) {
                super(view);
                musicName = view.findViewById(R.id.music_name);
                musicDuration = view.findViewById(R.id.music_duration);
                musicLayout = view.findViewById(R.id.musci_layout);
                playIcon = view.findViewById(R.id.img_paly);
                idleIcon = view.findViewById(R.id.icon);
                pauseIcon = view.findViewById(R.id.iv_music_pause);
                playPauseButton = view.findViewById(R.id.playpauese);
                tick = view.findViewById(R.id.done);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_list_items, viewGroup, false));
        }
    }

    /**
     * Sets RESULT_CANCELED with an empty Intent and shows a dialog that cannot be dismissed except
     * through OK, which finishes the activity.
     */
    public final void showError(Exception ex, int messageResourceId) {
        CharSequence message = getResources().getText(messageResourceId);
        final CharSequence title = getResources().getText(R.string.alert_title_failure);
        setResult(RESULT_CANCELED, new Intent());
        new AlertDialog.Builder(StorageMusicActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new FinishActivityClickListener())
                .setCancelable(false)
                .show();
    }

    /**
     * Closes the activity when the error dialog's button is pressed.
     */
    public class FinishActivityClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        // Playback is stopped, the player released and the reference dropped. If a temp file was
        // recorded, both the file and its MediaStore row are deleted, and a failure shows the
        // error dialog.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (tempFilePath != null) {
            try {
                File file = new File(tempFilePath);
                if (!file.delete()) {
                    Exception e = new Exception();
                    showError(e, R.string.delete_tmp_error);

                }
                // The MediaStore row is deleted even after the file delete has failed.
                getContentResolver().delete(tempUri, null, null);
            } catch (Exception ex) {
                showError(ex, R.string.delete_tmp_error);
            }
        }
        super.onDestroy();
    }

    /**
     * Aims the scroll so endPosition sits at mid-view, then advances the scroll once.
     */
    public final void centerOnMarker() {
        clampScrollOffset(endPosition - viewWidth / 2);
        updateScrollPosition();
    }

    /**
     * Does nothing while dragging. Keeps the target so that the offset plus half the view width
     * stays within maxPosition and the offset stays at or above 0. With viewWidth 400, maxPosition
     * 1000 and offset 900, the result is 800. The 0 clamp runs last, so it wins when maxPosition is
     * under half the width.
     */
    public final void clampScrollOffset(int offset) {
        if (!isDragging) {
            targetScrollOffset = offset;
            if (targetScrollOffset + (viewWidth / 2) > maxPosition) {
                targetScrollOffset = maxPosition - (viewWidth / 2);
            }
            if (targetScrollOffset < 0) {
                targetScrollOffset = 0;
            }
        }
    }


    /**
     * Posted by onFocus so the scroll update runs 100 ms after the new target is set.
     */
    public class DelayedSeekRunnable implements Runnable {

        @Override
        public void run() {
            updateScrollPosition();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Space seeks the player to startPosition, and the key still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            seekRequested = 1;
            seekToPosition(startPosition);
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Writes a time view only when its position changed since the last write.
     */
    public class UpdateTimeDisplayRunnable implements Runnable {
        @Override
        public void run() {
            if (startPosition != lastDisplayedStart && startTimeView.hasFocus()) {
                startTimeView.setText(formatTime(startPosition));
                lastDisplayedStart = startPosition;
            }
            // The end view is refreshed only while it lacks focus, so text being typed there is
            // not overwritten.
            if (endPosition != lastDisplayedEnd && !endTimeView.hasFocus()) {
                endTimeView.setText(formatTime(endPosition));
                lastDisplayedEnd = endPosition;
            }
            // Reposting here keeps the refresh running every 100 ms.
            StorageMusicActivity.this.handler.postDelayed(StorageMusicActivity.this.updateTimeRunnable, 100L);
            // The flag is cleared first, so the seekbar's thumbs and bounds are set once per
            // request, when the end text differs from lastDisplayedText.
            if (StorageMusicActivity.this.seekbarSyncPending && !StorageMusicActivity.this.lastDisplayedText.equalsIgnoreCase(StorageMusicActivity.this.endTimeView.getText().toString())) {
                StorageMusicActivity.this.seekbarSyncPending = false;
                StorageMusicActivity.this.seekStartValue = StorageMusicActivity.this.startPosition;
                StorageMusicActivity.this.seekEndValue = StorageMusicActivity.this.endPosition;
                CrystalRangeSeekbar seekbar = StorageMusicActivity.this.rangeSeekbar;
                seekbar.setMinStartValue(StorageMusicActivity.this.seekStartValue).apply();
                seekbar.setMaxStartValue(StorageMusicActivity.this.seekEndValue).apply();
                seekbar.setMinValue(StorageMusicActivity.this.startPosition);
                seekbar.setMaxValue(StorageMusicActivity.this.endPosition);
            }
        }
    }

    /**
     * Position is in seconds and the player takes milliseconds, so 12 seeks to 12000; without a
     * player nothing happens.
     */
    public synchronized void seekToPosition(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position * 1000);
        }
    }

    /**
     * Limits a position to 0..maxPosition; with maxPosition 1000, -5 gives 0 and 1200 gives 1000.
     */
    public final int clampToRange(int position) {
        if (position < 0) {
            return 0;
        }
        if (position > maxPosition) {
            return maxPosition;
        }
        return position;
    }

    public synchronized void updateScrollPosition() {
        if (isPlaybackActive) {
            mediaPlayer.getCurrentPosition();
            throw null;
        }

        if (!isDragging) {

            // A fling moves by a thirtieth of the velocity and slows it by 80 per call; velocity
            // 900 moves 30 and leaves 820. Hitting either edge ends the fling.
            if (flingVelocity != 0) {
                int step = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }
                scrollOffset += step;
                if (scrollOffset + (viewWidth / 2) > maxPosition) {
                    scrollOffset = maxPosition - (viewWidth / 2);
                    flingVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
                // The target follows the fling, so easing does not pull back once the fling stops.
                targetScrollOffset = scrollOffset;
            } else {
                // Easing moves a tenth of the gap, at least 1 either way: gap 55 moves 5, gap 4
                // moves 1, gap -25 moves -2.
                int gap = targetScrollOffset - scrollOffset;
                int step = 0;
                if (gap > 10) {
                    step = gap / 10;
                } else if (gap > 0) {
                    step = 1;
                } else if (gap >= -10) {
                    if (gap < 0) {
                        step = -1;
                    }
                } else {
                    step = gap / 10;
                }
                scrollOffset += step;
            }

        }
        throw null;
    }

    /**
     * Records the touch x, scroll offset and time, which drag-move and drag-end measure against.
     */
    @Override
    public void onMarkerDragStart(float x) {
        isDragging = true;
        touchStartX = x;
        startScrollOffset = scrollOffset;
        flingVelocity = 0;
        touchStartTime = System.currentTimeMillis();
    }

    @Override
    public void onMarkerDragMove(float x) {
        // Moving the finger left raises the offset: start x 100, now 60, start offset 200 gives
        // 240, clamped to 0..maxPosition.
        scrollOffset = clampToRange((int) ((touchStartX - x) + startScrollOffset));
        updateScrollPosition();
    }

    @Override
    public void onMarkerDragEnd() {
        isDragging = false;
        targetScrollOffset = scrollOffset;
        // A touch shorter than 300 ms counts as a tap and seeks to the touched x plus
        // scrollOffset.
        if (System.currentTimeMillis() - touchStartTime < 300) {
            if (isPlaybackActive) {
                throw null;
            }
            seekRequested = 1;
            seekToPosition((int) (touchStartX + scrollOffset));
        }
    }

    /**
     * Final values from the range seekbar are ignored.
     */
    @Override
    public void finalValue(Number minValue, Number maxValue) {
    }

    /**
     * Leaving the screen clears the playing mark, rebinds rows to idle and pauses any preview.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.playingPosition = -1;
        if (this.musicAdapter != null) {
            this.musicAdapter.notifyDataSetChanged();
        }
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }

    }


    @Override
    public void onMarkerKeyUp() {
        isMarkerTouched = false;
        updateScrollPosition();
    }

    @Override
    public void onCenterPressed(MarkerView marker) {
    }

    /**
     * Snapshots both positions so onMove applies the finger's movement to where the markers were
     * at press.
     */
    @Override
    public void onPressed(MarkerView marker, float x) {
        isDragging = true;
        touchStartX = x;
        pressedStartPosition = startPosition;
        pressedEndPosition = endPosition;
    }

    /**
     * On release the view scrolls to centre the end marker.
     */
    @Override
    public void onReleased(MarkerView marker) {
        isDragging = false;
        centerOnMarker();
    }

    @Override
    public void notifyDraw() {
    }

    /**
     * The velocity is negated, so a leftward swipe (negative velocity) gives a positive fling that
     * raises the offset.
     */
    @Override
    public void onWaveformFling(float velocity) {
        isDragging = false;
        targetScrollOffset = scrollOffset;
        flingVelocity = (int) (-velocity);
        updateScrollPosition();
    }

    @Override
    public void onWaveformZoom() {
        throw null;
    }

    /**
     * The end moves by the finger's travel since the press and may not pass the start: end 50,
     * pressed at x 100, now x 130, gives 80.
     */
    @Override
    public void onMove(MarkerView marker, float x) {
        if ((endPosition = clampToRange((int) (pressedEndPosition + (x - touchStartX)))) < startPosition) {
            endPosition = startPosition;
        }
        updateScrollPosition();
    }

    @Override
    public void onMoveLeft(MarkerView marker, int velocityX) {
        isMarkerTouched = true;
        updateScrollPosition();
    }

    @Override
    public void onMoveRight(MarkerView marker, int velocityX) {
        isMarkerTouched = true;
        updateScrollPosition();
    }

    /**
     * A null marker centres on the start position, any other on the end; the scroll update is then
     * delayed 100 ms.
     */
    @Override
    public void onFocus(MarkerView marker) {
        isMarkerTouched = false;
        if (marker == null) {
            clampScrollOffset(startPosition - viewWidth / 2);
        } else {
            clampScrollOffset(endPosition - viewWidth / 2);
        }
        handler.postDelayed(new DelayedSeekRunnable(), 100);
    }

    /**
     * Set to the first track after loading.
     */
    public MusicData selectedMusic;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opening search pauses the preview and clears the playing mark, and returning true
        // consumes the tap.
        if (id == R.id.action_search) {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.playingPosition = -1;
                this.mediaPlayer.pause();
                if (this.musicAdapter != null) {
                    this.musicAdapter.notifyDataSetChanged();
                }
            }

            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
