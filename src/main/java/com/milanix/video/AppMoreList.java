/*
 * Gson model for the more-apps reply: a message plus a list of app entries with id, package name,
 * icon URL and name.
 */
package com.milanix.video;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppMoreList {
    @SerializedName("MESSAGE")
    public String message;
    @SerializedName("DATA")
    public List<Data_app> data = new ArrayList();

    public static class Data_app {
        @SerializedName("ID")
        public Integer id;
        @SerializedName("PackageName")
        public String packageName;
        @SerializedName("Icon")
        public String iconUrl;
        @SerializedName("Name")
        public String name;
    }
}
