package com.milanix.video.vidzySong;

import android.view.View;

import java.io.File;

public class DefaultMusicActivity$MusicAdapter$2 implements View.OnClickListener {
    public final DefaultMusicActivity.MusicAdapter.Holder holder;
    public final DefaultMusicActivity.MusicAdapter adapter;
    public final int position;

    public DefaultMusicActivity$MusicAdapter$2(DefaultMusicActivity.MusicAdapter adapter, int position, DefaultMusicActivity.MusicAdapter.Holder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.activity.playingPosition == this.position) {
            if (this.adapter.activity.mediaPlayer != null) {
                if (this.adapter.activity.mediaPlayer.isPlaying()) {
                    this.holder.progressBar.setVisibility(View.GONE);
                    this.holder.pauseIcon.setVisibility(View.VISIBLE);
                    this.holder.playIcon.setVisibility(View.GONE);
                } else {
                    this.holder.progressBar.setVisibility(View.GONE);
                    this.holder.pauseIcon.setVisibility(View.GONE);
                    this.holder.playIcon.setVisibility(View.VISIBLE);
                }
            }
            this.adapter.playMusic(new File(this.adapter.musicList.get(this.position).filePath).getAbsolutePath(), this.position, 1);
        }
    }
}
