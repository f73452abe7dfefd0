/*
 * Copies the app's bundled songs from raw resources into a Download subfolder and lists them
 * newest first with their durations, so the user can preview or pick one. onCreate builds
 * musicList and the matching rawResourceIds. MusicAdapter then binds rows whose click listeners
 * share the activity's single mediaPlayer and playingPosition. A row tap starts playback from the
 * copied file, the play/pause button toggles it, and the tick registers a temp copy in the media
 * store and finishes with its uri. A Facebook banner loads when online; if it fails, a Google
 * adaptive banner takes its place.
 */
package com.milanix.video.vidzySong;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyMyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the songs the app ships.
 */
public class DefaultMusicActivity extends AppCompatActivity {
    public AdView googleAdView;
    public com.facebook.ads.AdView fbAdView;
    public RelativeLayout googleBannerContainer;
    public FrameLayout adBackground;
    public FrameLayout loadingView;
    public LinearLayout adContainer;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * The one player shared by every row. playMusic releases and replaces it, so two songs never
     * play at once.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Index in musicList of the row last tapped to play, or -1 when none. Binding reads it to
     * choose each row's icon.
     */
    public int playingPosition = -1;
    /**
     * Parallel arrays of the bundled songs, as in DemoActivity: songRawIds[j] is written to disk as
     * songNames[j] + ".mp3".
     */
    public int[] songRawIds = {R.raw.song1};
    public String[] songNames = {"song1"};
    /**
     * The raw id of each row, in the (sorted) list order.
     */
    public int[] rawResourceIds;
    public ArrayList<MusicData> musicList = new ArrayList<>();
    public MusicAdapter musicAdapter;

    public interface OnSelectedListener {
        void onSelected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_music);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Default Music");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        googleBannerContainer = findViewById(R.id.google_banner);
        adContainer = findViewById(R.id.fb_banner);
        loadingView = findViewById(R.id.tempBig);
        adBackground = findViewById(R.id.top_ad);

        // The banner is tried only when a network is available; otherwise the ad containers stay
        // as the layout left them.
        if (vidzyGlob.isNetworkAvailable(this)) {
            if (vidzyGlob.fbNativePlacementId != null) {
                loadingView.setVisibility(View.VISIBLE);
                fbAdView = new com.facebook.ads.AdView(this, vidzyGlob.fbBannerPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adContainer.addView(fbAdView);
                fbAdView.loadAd();
                fbAdView.setAdListener(new FacebookBannerListener(this));
            }
        }

        // The adapter must exist before the loop, because getDuration, which fills each row, lives
        // on it.
        musicAdapter = new MusicAdapter(this, musicList);
        // Each bundled song is copied once to Download/Music Video Maker/song, where DemoActivity
        // puts it too, and listed from there.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/Music Video Maker/" + "song");
        folder.mkdirs();
        for (int j = 0; j < songRawIds.length; j++) {
            File file = new File(folder, songNames[j] + ".mp3");
            // The copy happens only when the file is missing, so later launches reuse it. Chunks
            // of up to 1 KB are written until read returns 0 or -1, and try-with-resources closes
            // both streams.
            if (!file.exists()) {
                try (InputStream in = getResources().openRawResource(songRawIds[j]); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buff = new byte[1024];
                    int read;
                    while ((read = in.read(buff)) > 0) {
                        out.write(buff, 0, read);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            MusicData musicData = new MusicData();
            musicData.title = songNames[j];
            musicData.filePath = file.getAbsolutePath();
            musicData.localPath = file.getName();
            // This prepares a player on every song during onCreate, so startup time grows with the
            // number of songs.
            musicData.duration = musicAdapter.getDuration(musicData.filePath);
            musicList.add(musicData);
        }
        // Sorting uses each copied file's modification time, so the row order can differ from
        // songNames; that is why rawResourceIds is rebuilt after the sort.
        Collections.sort(musicList, new NewestFirstComparator(this));
        rawResourceIds = new int[musicList.size()];
        for (int i = 0; i < musicList.size(); i++) {
            // Each row's raw id is found by looking up its title in songNames. With songNames
            // {"song1"} and a row titled "song1", indexOf gives 0 and the id is songRawIds[0].
            // Titles must stay unique, since a duplicate maps to its first match.
            rawResourceIds[i] = songRawIds[Arrays.asList(songNames).indexOf(musicList.get(i).title)];
        }
        // StartPlayingListener calls this after changing playingPosition. The whole list then
        // rebinds, so the row that played before goes back to the idle image.
        musicAdapter.callback = musicAdapter::notifyDataSetChanged;
        recyclerView = findViewById(R.id.rvMusicList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(musicAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing playingPosition before the rebind makes every row show the idle image. The
        // player is paused, not released; the next row tap releases it and starts a new one.
        playingPosition = -1;
        musicAdapter.notifyDataSetChanged();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Binds MusicData rows and makes per-row listeners that drive the activity's shared player and
     * playingPosition, reaching the activity through its own field.
     */
    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {
        public DefaultMusicActivity activity;
        public List<MusicData> musicList;
        public OnSelectedListener callback;

        public MusicAdapter(DefaultMusicActivity activity, List<MusicData> musicList) {
            this.activity = activity;
            this.musicList = musicList;
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        /**
         * Duration in milliseconds, from a MediaPlayer prepared on the file.
         */
        public int getDuration(String path) {
            // MediaPlayer.create prepares the file synchronously, so this blocks the calling
            // thread for each call. It runs once per song in onCreate and twice in the tick
            // handler.
            MediaPlayer player = MediaPlayer.create(activity.getApplicationContext(), Uri.parse(path));
            int duration = player.getDuration();
            player.release();
            return duration;
        }

        /**
         * mode 0 releases the player, replaces it with a new one for path and starts it, mode 1
         * toggles pause and resume on the current player.
         */
        public void playMusic(String path, int position, int mode) {
            if (mode == 0) {
                if (activity.mediaPlayer != null) {
                    // The old player is released before it is replaced. create returns null when
                    // the file cannot be prepared; then start is skipped and mediaPlayer stays
                    // null.
                    activity.mediaPlayer.release();
                }
                activity.mediaPlayer = MediaPlayer.create(activity.getApplicationContext(), Uri.parse(path));
                if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.start();
                }
            } else if (mode == 1 && activity.mediaPlayer != null) {
                if (activity.mediaPlayer.isPlaying()) {
                    activity.mediaPlayer.pause();
                } else {
                    activity.mediaPlayer.start();
                }
            }
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String name = musicList.get(position).localPath;
            // localPath is the copied file's name, so "song1.mp3" shows as "song1".
            holder.musicName.setText(name.substring(0, name.lastIndexOf(".")));
            // duration holds the milliseconds measured by getDuration.
            holder.musicDuration.setText(vidzyGlob.formatDuration(musicList.get(position).duration));
            // Only the row at playingPosition shows the play image.
            if (activity.playingPosition != position) {
                holder.pauseIcon.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.idleIcon.setVisibility(View.VISIBLE);
            } else if (activity.mediaPlayer != null) {
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.pauseIcon.setVisibility(View.GONE);
                holder.idleIcon.setVisibility(View.GONE);
            } else {
                holder.idleIcon.setVisibility(View.VISIBLE);
            }
            // The listeners are made anew on every bind and capture this position, so a rebind
            // keeps them in step with the rows.
            holder.tick.setOnClickListener(new SelectSongListener(this, position));
            holder.playPauseButton.setOnClickListener(new PlayPauseListener(this, position, holder));
            holder.musicLayout.setOnClickListener(new StartPlayingListener(this, position, holder));
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_list_items, viewGroup, false));
        }

        public class Holder extends RecyclerView.ViewHolder {
            public TextView musicName;
            public TextView musicDuration;
            public LinearLayout musicLayout;
            public RelativeLayout playPauseButton;
            public RelativeLayout tick;
            public ImageView idleIcon;
            public ImageView pauseIcon;
            public ImageView playIcon;

            public Holder(View view) {
                super(view);
                musicName = view.findViewById(R.id.music_name);
                musicDuration = view.findViewById(R.id.music_duration);
                musicLayout = view.findViewById(R.id.musci_layout);
                playPauseButton = view.findViewById(R.id.playpauese);
                tick = view.findViewById(R.id.done);
                idleIcon = view.findViewById(R.id.icon);
                pauseIcon = view.findViewById(R.id.iv_music_pause);
                playIcon = view.findViewById(R.id.img_paly);
            }
        }

        /**
         * Picks a song: it pauses any preview, copies the row's raw resource to
         * tempAudioFile/temp.mp3, inserts that file into the media store, and finishes. The caller
         * receives the inserted uri with RESULT_OK, and vidzyMyApplication holds the temp file as
         * the selected song.
         */
        public static class SelectSongListener implements View.OnClickListener {
            public final DefaultMusicActivity.MusicAdapter adapter;
            public final int position;

            public SelectSongListener(DefaultMusicActivity.MusicAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                MediaPlayer mediaPlayer = this.adapter.activity.mediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    this.adapter.activity.mediaPlayer.pause();
                }
                MusicData musicData1 = new MusicData();
                musicData1.filePath = this.adapter.musicList.get(this.position).filePath;
                // selectedSong first holds the copied Download path. The end of this method
                // replaces it with the temp copy; if the write fails, the first value stays.
                vidzyMyApplication.instance.selectedSong = musicData1;
                // Copy the bundled raw resource into a temporary mp3 file
                int rawId = this.adapter.activity.rawResourceIds[this.position];
                InputStream fIn = this.adapter.activity.getBaseContext().getResources().openRawResource(rawId);
                byte[] buffer = null;
                try {
                    // available() sizes the buffer for the whole resource, which is then read in a
                    // single call.
                    buffer = new byte[fIn.available()];
                    fIn.read(buffer);
                    fIn.close();
                } catch (IOException e) {
                }
                vidzyGlob.tempAudioFile.mkdirs();
                String path = vidzyGlob.tempAudioFile + "/";
                if (!new File(path).exists()) {
                    new File(path).mkdirs();
                }
                // Every pick writes the same fixed name, so it replaces what the previous pick
                // left there.
                try (FileOutputStream save = new FileOutputStream(path + "temp.mp3")) {
                    save.write(buffer);
                    save.flush();
                } catch (IOException e2) {
                    // Nothing is picked from a failed copy.
                    Toast.makeText(this.adapter.activity, "Could not copy this song", Toast.LENGTH_SHORT).show();
                    return;
                }
                String temp_audio = path + "temp.mp3";
                // Register the copied file in the media store and return its uri
                String name = new File(temp_audio).getName();
                long length = new File(temp_audio).length();
                int duration = adapter.getDuration(temp_audio);
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DATA, temp_audio);
                contentValues.put(MediaStore.MediaColumns.TITLE, name);
                contentValues.put(MediaStore.MediaColumns.SIZE, Long.valueOf(length));
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                contentValues.put(MediaStore.Audio.Media.DURATION, Integer.valueOf(duration));
                contentValues.put(MediaStore.Audio.Media.IS_MUSIC, Boolean.valueOf(true));
                // The media store row carries the path, title, size, mime type, duration and music
                // flag. The uri returned by insert becomes the data of the result intent.
                this.adapter.activity.setResult(RESULT_OK, new Intent().setData(this.adapter.activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(temp_audio), contentValues)));
                MusicData musicData = new MusicData();
                musicData.filePath = temp_audio;
                // The duration is measured again from the temp file and stored as a long.
                musicData.duration = (long) this.adapter.getDuration(temp_audio);
                vidzyMyApplication.instance.selectedSong = musicData;
                this.adapter.activity.finish();
            }
        }

        /**
         * Acts only on the row that is playing now. Icons are set from the state before the
         * toggle, so a playing song shows the pause image as it pauses, and a paused one shows the
         * play image as it resumes.
         */
        public static class PlayPauseListener implements View.OnClickListener {
            public final DefaultMusicActivity.MusicAdapter.Holder holder;
            public final DefaultMusicActivity.MusicAdapter adapter;
            public final int position;

            public PlayPauseListener(DefaultMusicActivity.MusicAdapter adapter, int position, DefaultMusicActivity.MusicAdapter.Holder holder) {
                this.adapter = adapter;
                this.position = position;
                this.holder = holder;
            }

            @Override
            public void onClick(View view) {
                if (this.adapter.activity.playingPosition == this.position) {
                    if (this.adapter.activity.mediaPlayer != null) {
                        if (this.adapter.activity.mediaPlayer.isPlaying()) {
                            this.holder.idleIcon.setVisibility(View.GONE);
                            this.holder.pauseIcon.setVisibility(View.VISIBLE);
                            this.holder.playIcon.setVisibility(View.GONE);
                        } else {
                            this.holder.idleIcon.setVisibility(View.GONE);
                            this.holder.pauseIcon.setVisibility(View.GONE);
                            this.holder.playIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    this.adapter.playMusic(new File(this.adapter.musicList.get(this.position).filePath).getAbsolutePath(), this.position, 1);
                }
            }
        }

        /**
         * Marks this row as playing and shows its play image at once. It then starts a fresh
         * player on the row's file and asks the adapter to rebind, so the other rows go idle.
         */
        public static class StartPlayingListener implements View.OnClickListener {
            public final DefaultMusicActivity.MusicAdapter.Holder holder;
            public final DefaultMusicActivity.MusicAdapter adapter;
            public final int position;

            public StartPlayingListener(DefaultMusicActivity.MusicAdapter adapter, int position, DefaultMusicActivity.MusicAdapter.Holder holder) {
                this.adapter = adapter;
                this.position = position;
                this.holder = holder;
            }

            @Override
            public void onClick(View view) {
                this.adapter.activity.playingPosition = this.position;
                this.holder.idleIcon.setVisibility(View.GONE);
                this.holder.pauseIcon.setVisibility(View.GONE);
                this.holder.playIcon.setVisibility(View.VISIBLE);
                this.adapter.playMusic(new File(this.adapter.musicList.get(this.position).filePath).getAbsolutePath(), this.position, 0);
                this.adapter.callback.onSelected();
            }
        }
    }

    /**
     * Watches the Facebook banner's load result and updates the placeholder views of the activity
     * it holds.
     */
    public static class FacebookBannerListener implements AdListener {
        public final DefaultMusicActivity activity;
        public FacebookBannerListener(DefaultMusicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Facebook banner failed, fall back to an adaptive Google banner
            activity.googleAdView = new AdView(activity);
            activity.googleAdView.setAdUnitId(vidzyGlob.bannerAdUnit);
            if (activity.googleBannerContainer.getVisibility() == View.GONE) {
                activity.googleBannerContainer.setVisibility(View.VISIBLE);
            }
            activity.googleBannerContainer.addView(activity.googleAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = activity.googleAdView;
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Width in dp is pixels divided by density. A 1080-pixel-wide screen at density 3.0
            // gives 360, from which the adaptive banner size is chosen for the current
            // orientation.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                    (int) (displayMetrics.widthPixels / displayMetrics.density)));
            activity.googleAdView.loadAd(adRequest);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // On success the ad background drawable is applied, the loading placeholder is hidden
            // and the banner container is shown.
            activity.adBackground.setBackground(activity.getResources().getDrawable(R.drawable.ads_bg));
            activity.loadingView.setVisibility(View.GONE);
            activity.adContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }

    // Sorts music by file modification time, newest first
    public static class NewestFirstComparator implements Comparator<MusicData> {

        public final DefaultMusicActivity activity;

        public NewestFirstComparator(DefaultMusicActivity activity) {
            this.activity = activity;
        }

        @Override
        public int compare(MusicData musicData1, MusicData musicData) {
            // The arguments are swapped, so the second file's time is compared with the first's. A
            // file modified at 2000 ms sorts before one modified at 1000 ms. A missing file
            // reports lastModified 0 and sorts last.
            return Long.valueOf(new File(musicData.filePath).lastModified()).compareTo(new File(musicData1.filePath).lastModified());
        }
    }
}
