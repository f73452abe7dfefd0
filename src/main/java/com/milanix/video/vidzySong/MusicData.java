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

    @SerializedName("Data")
    public ArrayList<MusicData> items = null;
    public long duration;
    public String localPath;


}
