package com.milanix.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.api.internal.zzb;
import com.google.android.gms.common.api.internal.zzc;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzayp;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.zzi;
import com.google.android.gms.tasks.zzu;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig$$Lambda$6;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig$$Lambda$8;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.Gson;
import com.milanix.video.vidzy.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.Utils;
import retrofit2.converter.gson.GsonConverterFactory;

public class vidzySplashActivity extends Activity {
    public APIInterface apiService;
    public boolean adsLoaded;
    public LottieAnimationView animationView;
    public boolean configFetched;
    public ImageView logo;
    public FirebaseRemoteConfig remoteConfig;
    
    public static int onlineAdsId = 0;
    public static int screenHeight = 0;
    public static List<AppMoreList.Data_app> appList = null;
    public static boolean returnedFromSettings;
    public TextView startButton;

    public static boolean isPackageInstalled(vidzySplashActivity activity, String str) {
        try {
            activity.getPackageManager().getPackageInfo(str, 1);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    public static boolean checkStoragePermissions(vidzySplashActivity activity) {
        return activity.hasStoragePermissions();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo;
        boolean z = false;
        try {
            activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
            if (!(activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected())) {
                z = true;
            }
            return z;
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    public void startSplashAnimation() {
        this.logo.setAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_anim));
        this.animationView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vidzySplashActivity.this.animationView.setVisibility(View.GONE);
                vidzySplashActivity.this.startActivity(new Intent(vidzySplashActivity.this, vidzyMainActivity.class));
                vidzySplashActivity.this.finish();
            }
        }, 6000);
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

    public final boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public final void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_splash);
        if (vidzyMyApplication.prefs.getBoolean("AdmobAdsShow", true)) {
            vidzyAds.loadInterstitial(this);
        }
        FirebaseApp app = FirebaseApp.getInstance();
        app.a();
        FirebaseRemoteConfig config = app.d.a(RemoteConfigComponent.class).c();
        this.remoteConfig = config;
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.c = 0L;
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(builder, null);
        zzayp.k(config.b, new FirebaseRemoteConfig$$Lambda$8(config, settings));
        // The stored minimum fetch interval is skipped in developer mode
        ConfigFetchHandler fetchHandler = this.remoteConfig.f;
        long minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.j);
        long fetchInterval = !fetchHandler.h.a.getBoolean("is_developer_mode_enabled", false) ? minimumFetchInterval : 0L;
        Task fetchTask = fetchHandler.f.b().f(fetchHandler.c, cachedTask -> ConfigFetchHandler.b(fetchHandler, fetchInterval, cachedTask)).k(FirebaseRemoteConfig$$Lambda$6.a);
        vidzySplashActivity$1 completeListener = new vidzySplashActivity$1(this);
        zzu fetchTaskImpl = (zzu) fetchTask;
        zzi listenerEntry = new zzi<>(TaskExecutors.a, completeListener);
        fetchTaskImpl.b.b(listenerEntry);
        // Binds the completion listener to this activity's lifecycle
        Preconditions.checkNotNull(this, "Activity must not be null");
        LifecycleFragment fragment;
        if ((Object) this instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) (Object) this;
            WeakReference<zzc> reference = zzc.e.get(activity);
            if (reference == null || (fragment = (zzc) reference.get()) == null) {
                zzc supportFragment;
                try {
                    supportFragment = (zzc) activity.y().b("SupportLifecycleFragmentImpl");
                    fragment = supportFragment;
                } catch (ClassCastException e) {
                    throw new IllegalStateException("Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl",
                            e);
                }
                if (fragment == null || supportFragment.isRemoving()) {
                    supportFragment = new zzc();
                    fragment = supportFragment;
                    FragmentManagerImpl fragmentManager = (FragmentManagerImpl) activity.y();
                    FragmentTransaction transaction = new BackStackRecord(fragmentManager);
                    transaction.f(0, supportFragment, "SupportLifecycleFragmentImpl", 1);
                    transaction.d();
                }
                zzc.e.put(activity, new WeakReference<>(fragment));
            }
        } else {
            WeakReference<zzb> reference = zzb.e.get(this);
            if (reference == null || (fragment = (zzb) reference.get()) == null) {
                zzb platformFragment;
                try {
                    platformFragment = (zzb) getFragmentManager().findFragmentByTag("LifecycleFragmentImpl");
                } catch (ClassCastException e) {
                    throw new IllegalStateException("Fragment with tag LifecycleFragmentImpl is not a LifecycleFragmentImpl",
                            e);
                }
                if (platformFragment == null || platformFragment.isRemoving()) {
                    platformFragment = new zzb();
                    getFragmentManager().beginTransaction().add(platformFragment, "LifecycleFragmentImpl").commitAllowingStateLoss();
                }
                fragment = platformFragment;
                zzb.e.put(this, new WeakReference<>(fragment));
            }
        }
        zzu.zza stopCallback = fragment.b("TaskOnStopCallback", zzu.zza.class);
        if (stopCallback == null) {
            stopCallback = new zzu.zza(fragment);
        }
        synchronized (stopCallback.b) {
            stopCallback.b.add(new WeakReference(listenerEntry));
        }
        fetchTaskImpl.p();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        APIClient$1 interceptor = new APIClient$1();
        clientBuilder.e.add(interceptor);
        OkHttpClient client = new OkHttpClient(clientBuilder);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("http://203.0.113.10/");
        Gson gson = new Gson();
        GsonConverterFactory factory = new GsonConverterFactory(gson);
        List<Converter.Factory> converterFactories = retrofitBuilder.converterFactories;
        Utils.checkNotNull(factory, "factory == null");
        converterFactories.add(factory);
        Utils.checkNotNull(client, "client == null");
        Utils.checkNotNull(client, "factory == null");
        retrofitBuilder.callFactory = client;
        this.apiService = retrofitBuilder.build().create(APIInterface.class);
        appList = new ArrayList<>();
        if (isNetworkAvailable()) {
            this.apiService.fetchAppList("Video Downloader App").enqueue(new vidzySplashActivity$2(this));
        }
        this.animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        this.logo = (ImageView) findViewById(R.id.logo);
        this.startButton = (TextView) findViewById(com.karumi.dexter.R.id.start);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        if (hasStoragePermissions()) {
            startSplashAnimation();
        } else {
            requestStoragePermissions();
        }
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadsDir, "Music Video Maker/video");
        file.exists();
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(downloadsDir, "Music Video Maker/.temp_audio");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(downloadsDir, "Music Video Maker/Photo");
        if (!file3.exists()) {
            file3.mkdirs();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        Arrays.toString(iArr);
        if (i == 1) {
            if (iArr.length > 0 && iArr[0] == 0) {
                startSplashAnimation();
            } else {
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
                boolean shouldShowRequestPermissionRationale2 = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
                if (shouldShowRequestPermissionRationale || shouldShowRequestPermissionRationale2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
                    builder.setTitle("Required Permissions");
                    builder.setMessage("You need to allow access to Media.");
                    builder.setPositiveButton("Ok", new vidzySplashActivity$6(this));
                    AlertDialog dialog = builder.create();
                    dialog.setTitle("Required Permission");
                    dialog.show();
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.AlertDialog);
                    builder2.setTitle("Required Permissions");
                    builder2.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                    builder2.setPositiveButton("Take Me To SETTINGS", new vidzySplashActivity$5(this));
                    builder2.show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returnedFromSettings) {
            returnedFromSettings = false;
            if (hasStoragePermissions()) {
                startSplashAnimation();
            } else {
                requestStoragePermissions();
            }
        }
    }

    @Override
    public void onBackPressed() {
    }
}
