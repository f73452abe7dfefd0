package com.milanix.video.vidzySong;

import android.view.View;

import java.io.File;

public class DefaultMusicActivity$MusicAdapter$3 implements View.OnClickListener {
    public final DefaultMusicActivity.MusicAdapter.Holder holder;
    public final DefaultMusicActivity.MusicAdapter adapter;
    public final int position;

    public DefaultMusicActivity$MusicAdapter$3(DefaultMusicActivity.MusicAdapter adapter, int position, DefaultMusicActivity.MusicAdapter.Holder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.playingPosition = this.position;
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.pauseIcon.setVisibility(View.GONE);
        this.holder.playIcon.setVisibility(View.VISIBLE);
        String str = this.adapter.musicList.get(this.position).filePath;
        this.adapter.playMusic(new File(this.adapter.musicList.get(this.position).filePath).getAbsolutePath(), this.position, 0);
        this.adapter.callback.onSelected();
    }
}
