package com.milanix.video.vidzySong;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzyMyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DefaultMusicActivity$MusicAdapter$1 implements View.OnClickListener {
    public final DefaultMusicActivity.MusicAdapter activity;
    public final int position;

    public DefaultMusicActivity$MusicAdapter$1(DefaultMusicActivity.MusicAdapter adapter, int i) {
        this.activity = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        MediaPlayer mediaPlayer = this.activity.activity.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.activity.activity.mediaPlayer.pause();
        }
        MusicData musicData1 = new MusicData();
        musicData1.filePath = this.activity.musicList.get(this.position).filePath;
        vidzyMyApplication.instance.selectedSong = musicData1;
        // Copy the bundled raw resource into a temporary mp3 file
        DefaultMusicActivity.MusicAdapter musicAdapter = this.activity;
        int i = musicAdapter.activity.rawResourceIds[this.position];
        InputStream fIn = musicAdapter.activity.getBaseContext().getResources().openRawResource(i);
        String str = "......fIn............ :: " + fIn;
        byte[] buffer = null;
        try {
            buffer = new byte[fIn.available()];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
        }
        vidzyGlob.tempAudioFile.mkdirs();
        String path = vidzyGlob.tempAudioFile + "/";
        new StringBuilder().append(".........new File( path )........").append(new File(path)).toString();
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        try (FileOutputStream save = new FileOutputStream(path + "temp.mp3")) {
            new StringBuilder().append(".........save........").append(save).toString();
            save.write(buffer);
            save.flush();
        } catch (IOException e2) {
            // Nothing is picked from a failed copy.
            Toast.makeText(this.activity.activity, "Could not copy this song", Toast.LENGTH_SHORT).show();
            return;
        }
        String temp_audio = path + "temp.mp3";
        // Register the copied file in the media store and return its uri
        DefaultMusicActivity.MusicAdapter adapter = this.activity;
        String name = new File(temp_audio).getName();
        long length = new File(temp_audio).length();
        int duration = adapter.getDuration(temp_audio);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", temp_audio);
        contentValues.put("title", name);
        contentValues.put("_size", Long.valueOf(length));
        contentValues.put("mime_type", "audio/mpeg");
        contentValues.put("duration", Integer.valueOf(duration));
        contentValues.put("is_music", Boolean.valueOf(true));
        new File(temp_audio).getName();
        new File(temp_audio).length();
        adapter.getDuration(temp_audio);
        this.activity.activity.setResult(-1, new Intent().setData(this.activity.activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(temp_audio), contentValues)));
        MusicData musicData = new MusicData();
        musicData.filePath = temp_audio;
        new StringBuilder().append("............musicData...........").append(musicData).toString();
        musicData.duration = (long) this.activity.getDuration(temp_audio);
        vidzyMyApplication.instance.selectedSong = musicData;
        this.activity.activity.finish();
    }
}
