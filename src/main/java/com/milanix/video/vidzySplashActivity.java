/*
 * Runs the app's launch screen. It goes full screen, starts an interstitial ad load, and fetches
 * remote config and a more-apps list in the background. The splash animation waits until storage
 * read and write permission is held. Once it is, startSplashAnimation posts a six second timer and
 * wires the start button, and whichever fires first opens vidzyMainActivity and finishes this
 * screen. A denied permission leads either to a retry dialog or to the system app settings page,
 * and the static returnedFromSettings flag lets onResume check again on return.
 */
package com.milanix.video;

import android.annotation.TargetApi;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.milanix.video.vidzy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The static fields below hold results that stay in place after this activity finishes. The
 * instance fields are only used while the splash is alive.
 */
public class vidzySplashActivity extends Activity {
    public APIInterface apiService;
    /**
     * Set true in RemoteConfigFetchListener once the fetched AdmobAdsShow flag has been stored in
     * preferences.
     */
    public boolean adsLoaded;
    public LottieAnimationView animationView;
    public boolean configFetched;
    public ImageView logo;
    public FirebaseRemoteConfig remoteConfig;
    
    /**
     * Parsed from the Online_Ads_ID remote value. A value of 1 means the ad unit ids in vidzyGlob
     * are replaced by remote ones. It stays 0 until a fetch succeeds.
     */
    public static int onlineAdsId = 0;
    /**
     * Height in pixels of the default display, written once per onCreate.
     */
    public static int screenHeight = 0;
    /**
     * Filled asynchronously by MoreAppsCallback with apps that are not installed. It is replaced
     * with a new empty list on every onCreate, so a reader can see it empty or partly filled while
     * the request runs.
     */
    public static List<AppMoreList.Data_app> appList = null;
    /**
     * Set just before the app settings page is opened and consumed once by onResume, so an
     * ordinary resume does not restart the permission flow.
     */
    public static boolean returnedFromSettings;
    public TextView startButton;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device, which
     * is turned into false; a normal return means the package is installed.
     */
    public static boolean isPackageInstalled(vidzySplashActivity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    public static boolean checkStoragePermissions(vidzySplashActivity activity) {
        return activity.hasStoragePermissions();
    }

    /**
     * Counts the device as online only when an active network exists and reports both available
     * and connected. A null service or any other exception yields false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo;
        boolean available = false;
        try {
            activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (!(activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected())) {
                available = true;
            }
            return available;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * May run more than once, from onCreate, the permission result or onResume, and each run posts
     * its own delayed launch; the isFinishing check lets only the first launch through.
     */
    public void startSplashAnimation() {
        this.logo.setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_anim));
        this.animationView.setVisibility(View.VISIBLE);
        // Advances automatically after 6000 ms. If the user already tapped start, the activity is
        // finishing and the runnable returns without launching again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vidzySplashActivity.this.isFinishing()) {
                    return;
                }
                vidzySplashActivity.this.animationView.setVisibility(View.GONE);
                vidzySplashActivity.this.startActivity(new Intent(vidzySplashActivity.this, vidzyMainActivity.class));
                vidzySplashActivity.this.finish();
            }
        }, 6000);
        // Both branches open the main screen and finish, so the tap advances whether or not the
        // network is up.
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vidzySplashActivity.this.isNetworkAvailable()) {
                    vidzySplashActivity.this.startActivity(new Intent(vidzySplashActivity.this, vidzyMainActivity.class));
                    vidzySplashActivity.this.finish();
                    return;
                }
                vidzySplashActivity.this.startActivity(new Intent(vidzySplashActivity.this, vidzyMainActivity.class));
                vidzySplashActivity.this.finish();
            }
        });
    }

    /**
     * Requires both the read and write external storage grants. If either is missing it returns
     * false and onCreate takes the request path.
     */
    public final boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // onRequestPermissionsResult matches on request code 1. Both permissions are asked for in
        // one system dialog.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Starts an interstitial load using the AdmobAdsShow value stored by an earlier run,
        // because this launch's remote config has not arrived yet. The default true applies on
        // first run.
        if (vidzyMyApplication.prefs.getBoolean("AdmobAdsShow", true)) {
            vidzyAds.loadInterstitial(this);
        }
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of zero makes every launch fetch fresh values instead of
        // reusing a cached result.
        this.remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build());
        Task<Void> fetchTask = this.remoteConfig.fetch();
        // Passing the activity scopes the listener to it, so the callback is dropped if the
        // activity stops before the fetch completes.
        fetchTask.addOnCompleteListener(this, new RemoteConfigFetchListener(this));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ResponseBufferingInterceptor()).build();
        // The base URL can be overridden through the vidzy.moreapps.url system property; otherwise
        // the built-in default is used.
        this.apiService = new Retrofit.Builder().baseUrl(System.getProperty("vidzy.moreapps.url", "http://203.0.113.10/")).addConverterFactory(GsonConverterFactory.create(new Gson())).client(client).build().create(APIInterface.class);
        appList = new ArrayList<>();
        // Without a network no request is made, and appList stays empty for this session.
        if (isNetworkAvailable()) {
            this.apiService.fetchAppList("Video Downloader App").enqueue(new MoreAppsCallback(this));
        }
        this.animationView = findViewById(R.id.animation_view);
        this.logo = findViewById(R.id.logo);
        this.startButton = findViewById(R.id.start);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        // With permission already held the splash goes ahead at once; otherwise the flow continues
        // in onRequestPermissionsResult.
        if (hasStoragePermissions()) {
            startSplashAnimation();
        } else {
            requestStoragePermissions();
        }
        // Creates the app's three working folders under the public Downloads directory. The exists
        // checks mean repeat launches create nothing new.
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File videoDir = new File(downloadsDir, "Music Video Maker/video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        File tempAudioDir = new File(downloadsDir, "Music Video Maker/.temp_audio");
        if (!tempAudioDir.exists()) {
            tempAudioDir.mkdirs();
        }
        File photoDir = new File(downloadsDir, "Music Video Maker/Photo");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Arrays.toString(grantResults);
        // Only request code 1, sent by requestStoragePermissions, is handled.
        if (requestCode == 1) {
            // Only the first result, the read permission, decides. With read granted and write
            // denied, grantResults is {GRANTED, DENIED} and the splash still starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSplashAnimation();
            } else {
                boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // A true rationale means the user can still be asked, so the dialog offers a
                // retry. When both are false the system will no longer show the prompt, so the
                // user is sent to app settings instead.
                if (showReadRationale || showWriteRationale) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
                    builder.setTitle("Required Permissions");
                    builder.setMessage("You need to allow access to Media.");
                    builder.setPositiveButton("Ok", new PermissionRetryClickListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.setTitle("Required Permission");
                    dialog.show();
                } else {
                    AlertDialog.Builder settingsBuilder = new AlertDialog.Builder(this, R.style.AlertDialog);
                    settingsBuilder.setTitle("Required Permissions");
                    settingsBuilder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                    settingsBuilder.setPositiveButton("Take Me To SETTINGS", new OpenSettingsClickListener(this));
                    settingsBuilder.show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reached after returning from the settings page. The flag is cleared first so that later
        // resumes skip this check.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            if (hasStoragePermissions()) {
                startSplashAnimation();
            } else {
                requestStoragePermissions();
            }
        }
    }

    /**
     * Back presses have no effect, so the splash can only be left through the timer or the start
     * button.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Runs when the fetch completes. On failure nothing changes, and the values stored by an
     * earlier run stay in effect.
     */
    public static class RemoteConfigFetchListener implements OnCompleteListener<Void> {
        public final vidzySplashActivity activity;

        public RemoteConfigFetchListener(vidzySplashActivity activity) {
            this.activity = activity;
        }

        public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
                // Activates the fetched values so the getString calls below read this fetch rather
                // than earlier values.
                this.activity.remoteConfig.activateFetched();
                this.activity.configFetched = true;
                String admobAdsShow = "" + this.activity.remoteConfig.getString("AdmobAdsShow");
                // The remote value must parse as an integer. A value of 1 turns ads on and any
                // other number turns them off, and the result is committed for the check in the
                // next launch's onCreate.
                boolean showAds = Integer.parseInt(admobAdsShow) == 1;
                vidzyMyApplication.prefsEditor.putBoolean("AdmobAdsShow", showAds).commit();
                this.activity.adsLoaded = true;
                vidzySplashActivity.onlineAdsId = Integer.parseInt("" + this.activity.remoteConfig.getString("Online_Ads_ID"));
                // When Online_Ads_ID equals 1, the interstitial loaded earlier is dropped and
                // every ad unit id is replaced by its remote value. A new interstitial is then
                // loaded with the new ids if ads are enabled.
                if (vidzySplashActivity.onlineAdsId == 1) {
                    vidzyAds.interstitialAd = null;
                    vidzyGlob.appOpenAdUnit = "" + this.activity.remoteConfig.getString("AppOpen_Ad");
                    vidzyGlob.interstitialAdUnit = "" + this.activity.remoteConfig.getString("GOOGLE_INST");
                    vidzyGlob.nativeAdUnit = "" + this.activity.remoteConfig.getString("GOOGLE_NATIVE");
                    vidzyGlob.bannerAdUnit = "" + this.activity.remoteConfig.getString("GOOGLE_BANNER");
                    vidzyGlob.fbNativePlacementId = "" + this.activity.remoteConfig.getString("FB_NATIVE");
                    vidzyGlob.fbNativeBannerPlacementId = "" + this.activity.remoteConfig.getString("FB_NATIVE_BANNER");
                    vidzyGlob.fbBannerPlacementId = "" + this.activity.remoteConfig.getString("FB_BANNER");
                    vidzyGlob.fbInterstitialPlacementId = "" + this.activity.remoteConfig.getString("FB_INST");
                    if (vidzyMyApplication.prefs.getBoolean("AdmobAdsShow", true)) {
                        vidzyAds.loadInterstitial(this.activity);
                    }
                }
            }
        }
    }

    /**
     * Keeps only the listed apps whose package is not installed on this device.
     */
    public static class MoreAppsCallback implements Callback<AppMoreList> {
        public final vidzySplashActivity activity;

        public MoreAppsCallback(vidzySplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Call<AppMoreList> call, Response<AppMoreList> response) {
            // Only HTTP 200 is accepted. Any other status, a null body or an empty data list
            // leaves appList unchanged.
            if (response.code() == 200) {
                AppMoreList appMoreList = response.body();
                if (appMoreList != null) {
                    List<AppMoreList.Data_app> data = appMoreList.data;
                    if (data != null && !data.isEmpty()) {
                        for (int i = 0; i < data.size(); i++) {
                            if (!vidzySplashActivity.isPackageInstalled(this.activity, data.get(i).packageName)) {
                                vidzySplashActivity.appList.add(data.get(i));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<AppMoreList> call, Throwable t) {
            // A failed request leaves appList empty for this session, since onCreate had just
            // replaced it.
            call.cancel();
        }
    }

    public static class OpenSettingsClickListener implements DialogInterface.OnClickListener {
        public final vidzySplashActivity activity;

        public OpenSettingsClickListener(vidzySplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // The flag must be set before leaving, because onResume on return is what checks the
            // permissions again.
            vidzySplashActivity.returnedFromSettings = true;
            dialogInterface.cancel();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI makes the settings page open on this app's own details screen.
            intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
            // The return from settings is picked up by onResume through the flag, not by the
            // result of request 101.
            this.activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * Attached to the retry dialog. It asks again only if a permission is still missing, and the
     * answer comes back through onRequestPermissionsResult.
     */
    public static class PermissionRetryClickListener implements DialogInterface.OnClickListener {
        public final vidzySplashActivity activity;

        public PermissionRetryClickListener(vidzySplashActivity activity) {
            this.activity = activity;
        }

        @Override
        @TargetApi(11)
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
            if (!vidzySplashActivity.checkStoragePermissions(this.activity)) {
                this.activity.requestStoragePermissions();
            }
        }
    }
}
