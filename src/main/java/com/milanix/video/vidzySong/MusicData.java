/*
 * Gson-mapped record for the online music list. One type serves both the response wrapper, with
 * its tracks under "Data", and each track, with its "Title", "Audio" and "Category".
 */
package com.milanix.video.vidzySong;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MusicData {
    @SerializedName("Title")
    public String title;
    @SerializedName("Audio")
    public String filePath;
    @SerializedName("Category")
    public String category;

    /**
     * On a track this stays null unless the JSON has a "Data" array.
     */
    @SerializedName("Data")
    public ArrayList<MusicData> items = null;
    /**
     * These two fields have no annotation, so Gson matches them by field name. Otherwise they are
     * set locally.
     */
    public long duration;
    public String localPath;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLocalNameOfMusic() {
        return localPath;
    }

    public void setLocalNameOfMusic(String localNameOfMusic) {
        this.localPath = localNameOfMusic;
    }

}
