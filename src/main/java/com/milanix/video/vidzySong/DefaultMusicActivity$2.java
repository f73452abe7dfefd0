package com.milanix.video.vidzySong;

import java.io.File;
import java.util.Comparator;

// Sorts music by file modification time, newest first
public class DefaultMusicActivity$2 implements Comparator<MusicData> {

    public final DefaultMusicActivity activity;

    public DefaultMusicActivity$2(DefaultMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(MusicData musicData1, MusicData musicData) {
        return Long.valueOf(new File(musicData.filePath).lastModified()).compareTo(new File(musicData1.filePath).lastModified());
    }
}
