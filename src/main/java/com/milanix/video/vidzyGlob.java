/*
 * Holds app-wide static state and helpers. These include folder names and the directories built
 * from them under the public Downloads folder, cross-screen flags, and ad unit and placement ids.
 * There are also utilities for recursive deletion, duration formatting and connectivity checks.
 * The isExiting and appOpenBlocked flags link the exit screen and interstitial code to
 * AppOpenManager, which shows app-open ads only while appOpenBlocked is false.
 */
package com.milanix.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class vidzyGlob {
    public static String musicFolderName = "music";
    public static String appFolderName = "Music Video Maker";
    public static String photoFolderName = "Music Video Maker/Photo";
    public static boolean isExiting = false;

    public static String themeName;
    public static int dummyInt;
    public static long totalDeletedBytes;
    public static String imageFolderName;
    /**
     * Starts true so no app-open ad shows before the first process pause sets it from isExiting.
     */
    public static boolean appOpenBlocked = true;
    public static File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    /**
     * Static initializers run in textual order, so downloadsDir must be declared before the files
     * built from it.
     */
    public static File appDir = new File(downloadsDir, appFolderName);
    public static File photoDir = new File(downloadsDir, photoFolderName);
    public static final File tempAudioFile = new File(vidzyGlob.appDir, ".temp_audio");
    public static int selectionMode = 0;


    public static String fbInterstitialPlacementId;
    public static String appOpenAdUnit = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String interstitialAdUnit = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String nativeAdUnit = "YOUR_NATIVE_AD_UNIT_ID";
    public static String bannerAdUnit = "YOUR_BANNER_AD_UNIT_ID";
    public static String fbNativePlacementId = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String fbNativeBannerPlacementId = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
    public static String fbBannerPlacementId = "YOUR_FB_BANNER_PLACEMENT_ID";

    /**
     * Deletes children depth-first, so a directory is already empty when its own delete runs, and
     * adds each entry's length to totalDeletedBytes. Child results are ignored; the return value
     * reflects only the top entry. A path that doesn't exist returns false and adds nothing.
     */
    public static boolean deleteRecursive(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (!(listFiles == null || listFiles.length <= 0)) {
                    for (File child : listFiles) {
                        deleteRecursive(child);
                    }
                }
                totalDeletedBytes += file.length();
                return file.delete();
            }
            totalDeletedBytes += file.length();
            return file.delete();
        }
        return false;
    }

    public static String formatDuration(long millis) {
        String result;
        String pattern;
        if (millis < 1000) {
            return String.format("%02d:%02d", new Integer[]{0, 0});
        }
        // Example: 3725000 ms gives 3725 s, 1 hour, 2 minutes and 3725 - (120 + 3600) = 5 seconds,
        // printed as 01:02:05; under an hour the hour field is left out.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long hourSeconds = hours * 3600;
        long seconds = totalSeconds - (((totalSeconds - hourSeconds) / 60) * 60 + hourSeconds);
        long minutes = (totalSeconds % 3600) / 60;
        if (hours == 0) {
            pattern = "%02d:%02d";
            result = String.format(pattern, new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)});
        } else {
            pattern = "%02d:%02d:%02d";
            result = String.format(pattern, new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)});
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as unavailable.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
