package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config 19.x).
 * The Remote Config backend is the key/value file stubs/stubserver/remote_config.properties,
 * read (relative to the working directory) by each fetch. As in the SDK, fetched values are
 * visible to getString only after activateFetched, and a missing key reads as "".
 */
public class FirebaseRemoteConfig {
    static final String CONFIG_FILE = "stubs/stubserver/remote_config.properties";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Properties fetched;
    private Properties active = new Properties();
    private long lastFetchMillis;

    public static synchronized FirebaseRemoteConfig getInstance() {
        // The instance is made on first use with no FirebaseApp, while the SDK's getInstance needs
        // the default FirebaseApp and throws IllegalStateException when it is not initialized.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /**
     * Completes later on the main looper. Within the minimum fetch interval of the last good
     * fetch the values already fetched are kept, as the SDK serves its cache then.
     */
    public Task<Void> fetch() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                if (fetched != null && now - lastFetchMillis < settings.minimumFetchIntervalInSeconds * 1000L) {
                    source.setResult(null);
                    return;
                }
                Properties values = new Properties();
                // A missing or unreadable file fails the task with that IOException, where the SDK
                // fails a fetch with its own FirebaseRemoteConfigException type.
                try (InputStream in = new FileInputStream(new File(CONFIG_FILE))) {
                    values.load(in);
                } catch (IOException e) {
                    source.setException(e);
                    return;
                }
                fetched = values;
                lastFetchMillis = now;
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    /**
     * Makes the last fetched values the active ones. False when nothing new was fetched.
     */
    public boolean activateFetched() {
        if (fetched == null || fetched.equals(active)) {
            return false;
        }
        active = fetched;
        return true;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
