package com.milanix.video.vidzySong;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGlob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the songs the app ships. Its listeners are the separate DefaultMusicActivity$1, $2 and
 * $MusicAdapter$1..$3 files, so this file must declare no anonymous class (javac would name it $1).
 */
public class DefaultMusicActivity extends AppCompatActivity {
    public com.google.android.gms.ads.AdView googleAdView;
    public AdView fbAdView;
    public RelativeLayout googleBannerContainer;
    public FrameLayout adBackground;
    public FrameLayout loadingView;
    public LinearLayout adContainer;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public MediaPlayer mediaPlayer;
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

        if (vidzyGlob.isNetworkAvailable(this)) {
            if (vidzyGlob.fbNativePlacementId != null) {
                loadingView.setVisibility(View.VISIBLE);
                fbAdView = new AdView(this, vidzyGlob.fbBannerPlacementId, AdSize.BANNER_HEIGHT_50);
                adContainer.addView(fbAdView);
                fbAdView.loadAd();
                fbAdView.setAdListener(new DefaultMusicActivity$1(this));
            }
        }

        musicAdapter = new MusicAdapter(this, musicList);
        // Each bundled song is copied once to Download/Music Video Maker/song, where DemoActivity
        // puts it too, and listed from there.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/Music Video Maker/" + "song");
        folder.mkdirs();
        for (int j = 0; j < songRawIds.length; j++) {
            File file = new File(folder, songNames[j] + ".mp3");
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
            musicData.duration = musicAdapter.getDuration(musicData.filePath);
            musicList.add(musicData);
        }
        Collections.sort(musicList, new DefaultMusicActivity$2(this));
        rawResourceIds = new int[musicList.size()];
        for (int i = 0; i < musicList.size(); i++) {
            rawResourceIds[i] = songRawIds[Arrays.asList(songNames).indexOf(musicList.get(i).title)];
        }
        musicAdapter.callback = musicAdapter::notifyDataSetChanged;
        recyclerView = findViewById(R.id.rvMusicList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(musicAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        playingPosition = -1;
        musicAdapter.notifyDataSetChanged();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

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
            holder.musicName.setText(name.substring(0, name.lastIndexOf(".")));
            holder.musicDuration.setText(vidzyGlob.formatDuration(musicList.get(position).duration));
            // Only the row at playingPosition shows the play image.
            if (activity.playingPosition != position) {
                holder.pauseIcon.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else if (activity.mediaPlayer != null) {
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.pauseIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            holder.tick.setOnClickListener(new DefaultMusicActivity$MusicAdapter$1(this, position));
            holder.playPauseButton.setOnClickListener(new DefaultMusicActivity$MusicAdapter$2(this, position, holder));
            holder.musicLayout.setOnClickListener(new DefaultMusicActivity$MusicAdapter$3(this, position, holder));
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
            public ImageView progressBar;
            public ImageView pauseIcon;
            public ImageView playIcon;

            public Holder(View view) {
                super(view);
                musicName = view.findViewById(R.id.music_name);
                musicDuration = view.findViewById(R.id.music_duration);
                musicLayout = view.findViewById(R.id.musci_layout);
                playPauseButton = view.findViewById(R.id.playpauese);
                tick = view.findViewById(R.id.done);
                progressBar = view.findViewById(R.id.icon);
                pauseIcon = view.findViewById(R.id.iv_music_pause);
                playIcon = view.findViewById(R.id.img_paly);
            }
        }
    }
}
