/*
 * Fetches the online music catalogue with Retrofit, groups the tracks into category tabs on a
 * ViewPager, and shows an ad banner. onCreate binds the views and, when a network is present,
 * tries a Facebook banner and falls back to an adaptive Google banner on error. It then starts
 * loadMusic, whose callback fills the static musicList and builds the tabs and
 * CategoryPagerAdapter. Each page is an OnlineCategoryFragment that gets its category name in its
 * arguments. Page changes and onPause pause the player shared statically by those fragments.
 */
package com.milanix.video.vidzySong;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyAds;
import com.milanix.video.vidzyGlob;
import com.milanix.video.vidzySong.online.RequestInterfaceMusic;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewOnlnieMusicActivity extends AppCompatActivity {
    /**
     * Static, so it can be reached by class name and outlives this activity instance.
     * setupViewpage replaces it with a new list on every successful load.
     */
    public static ArrayList<MusicData> musicList = new ArrayList<>();
    public FrameLayout topAdContainer;
    public AdView facebookAdView;
    public com.google.android.gms.ads.AdView googleAdView;
    public LinearLayout facebookBannerContainer;
    public FrameLayout bigAdContainer;
    public LinearLayout reloadLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public AVLoadingIndicatorView loadingIndicator;
    public TextView reloadButton;
    public ArrayList<String> categories;
    public RelativeLayout googleBannerContainer;
    /**
     * Read from the "vidzy.music.url" system property, with a built-in default when it is unset.
     * Retrofit requires a base URL ending in "/".
     */
    public String baseUrl = System.getProperty("vidzy.music.url", "http://203.0.113.10:3030/");

    public final void loadMusic() {
        // A fresh client is built on every call. With all three timeouts at five minutes, a
        // stalled server can keep the spinner up that long before onFailure shows the reload
        // button. Gson turns the JSON reply into MusicData.
        Retrofit retrofit = new Retrofit.Builder().client(new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.MINUTES).readTimeout(5L, TimeUnit.MINUTES).writeTimeout(5L, TimeUnit.MINUTES).build()).baseUrl(this.baseUrl).addConverterFactory(GsonConverterFactory.create(new Gson())).build();
        RequestInterfaceMusic request = retrofit.create(RequestInterfaceMusic.class);
        Call<MusicData> call = request.getCurrentMusicListForTrending();
        // The call runs asynchronously. On Android, Retrofit delivers these callbacks on the main
        // thread, so they can change views directly.
        call.enqueue(new Callback<MusicData>() {
            @Override
            public void onResponse(Call<MusicData> call, Response<MusicData> response) {
                // An error status (or a reply with no content) has no body: it fails like a lost
                // connection.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The reply is a single wrapper MusicData whose items hold the actual tracks.
                setupViewpage(response.body().items);
            }

            // The spinner gives way to the reload button, so the user can try again.
            @Override
            public void onFailure(Call<MusicData> call, Throwable th) {
                NewOnlnieMusicActivity.this.loadingIndicator.setVisibility(View.GONE);
                NewOnlnieMusicActivity.this.reloadLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupViewpage(ArrayList<MusicData> allMusic) {
        this.categories = new ArrayList<>();
        musicList = new ArrayList<>();
        // The five fixed categories always come first, in this order, even when no track uses
        // them. Categories from the server are appended in first-seen order, and contains skips
        // repeats. For example, tracks tagged Love, Popular, Love give Popular, Birthday,
        // Festival, Dialogue, Ringtone, Love.
        this.categories.add("Popular");
        this.categories.add("Birthday");
        this.categories.add("Festival");
        this.categories.add("Dialogue");
        this.categories.add("Ringtone");
        for (MusicData musicData : allMusic) {
            if (!this.categories.contains(musicData.category)) {
                this.categories.add(musicData.category);
            }
            musicList.add(musicData);
            // These run inside the loop, so the spinner and reload layout are hidden only when at
            // least one track arrived.
            this.reloadLayout.setVisibility(View.GONE);
            this.loadingIndicator.setVisibility(View.GONE);
        }
        // Tabs and pages are built only when there is at least one track. An empty list goes to
        // the reload branch below.
        if (musicList.size() > 0) {
            int i = 0;
            while (true) {
                int i2 = i;
                if (i2 >= this.categories.size()) {
                    break;
                }
                TabLayout tabs = this.tabLayout;
                TabLayout.Tab tab = tabs.newTab();
                tab.setText(this.categories.get(i2));
                // Passing true only for the first tab added makes it the selected one.
                tabs.addTab(tab, tabs.getTabCount() == 0);
                i = i2 + 1;
            }
            // setupWithViewPager rebuilds the tabs from the pager's adapter, whose titles come
            // from the same categories list, so tab and page order match.
            this.tabLayout.setupWithViewPager(this.viewPager);
            CategoryPagerAdapter adapter = new CategoryPagerAdapter(this.getSupportFragmentManager(), this.categories);
            this.viewPager.setAdapter(adapter);
            return;
        }
        // Reached only with an empty list: the user is offered a retry.
        if (musicList.size() == 0) {
            this.reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isNetworkAvailable() {
        try {
            // getActiveNetworkInfo returns null when nothing is connected, which gives false here.
            // Any exception, such as a missing network-state permission, also counts as offline.
            NetworkInfo netInfo = ((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_onlnie_music);
        vidzyAds.init(this);
        this.loadingIndicator = this.findViewById(R.id.waveLoadingView);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.toolbar.setTitle("Onlnie Music");
        this.toolbar.setTitleTextColor(this.getResources().getColor(R.color.white));
        this.toolbar.setNavigationIcon(R.drawable.arrow_back);
        this.setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewOnlnieMusicActivity.this.onBackPressed();
            }
        });
        this.viewPager = this.findViewById(R.id.view_music_category);
        this.tabLayout = this.findViewById(R.id.tab_music_catogory);
        this.reloadLayout = this.findViewById(R.id.reload_layout);
        this.reloadButton = this.findViewById(R.id.reload);
        this.topAdContainer = this.findViewById(R.id.top_ad);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            // Stops the preview player when the page changes
            @Override
            public void onPageSelected(int i) {
                // All fragments share one static player, so pausing it here stops a preview when
                // the user swipes to another category.
                MediaPlayer player = OnlineCategoryFragment.mediaPlayer;
                if (player != null && player.isPlaying()) {
                    OnlineCategoryFragment.mediaPlayer.pause();
                }
            }
        });
        this.googleBannerContainer = this.findViewById(R.id.google_banner);
        this.facebookBannerContainer = this.findViewById(R.id.fb_banner);
        this.bigAdContainer = this.findViewById(R.id.tempBig);
        // Offline, neither ads nor the catalogue are requested; only the reload layout is shown.
        if (this.isNetworkAvailable()) {
            if (vidzyGlob.fbNativePlacementId != null) {
                // The Facebook banner is tried only when vidzyGlob.fbNativePlacementId is set.
                // bigAdContainer stays visible until the banner loads.
                bigAdContainer.setVisibility(View.VISIBLE);
                this.facebookAdView = new AdView(this, vidzyGlob.fbBannerPlacementId, AdSize.BANNER_HEIGHT_50);
                this.facebookBannerContainer.addView(this.facebookAdView);
                this.facebookAdView.loadAd();
                this.facebookAdView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(NewOnlnieMusicActivity.this);
                        NewOnlnieMusicActivity.this.googleAdView = adView;
                        NewOnlnieMusicActivity.this.googleAdView.setAdUnitId(vidzyGlob.bannerAdUnit);
                        if (NewOnlnieMusicActivity.this.googleBannerContainer.getVisibility() == View.GONE) {
                            NewOnlnieMusicActivity.this.googleBannerContainer.setVisibility(View.VISIBLE);
                        }
                        NewOnlnieMusicActivity.this.googleBannerContainer.addView(NewOnlnieMusicActivity.this.googleAdView);
                        AdRequest adRequest = (new AdRequest.Builder()).build();
                        com.google.android.gms.ads.AdView banner = NewOnlnieMusicActivity.this.googleAdView;
                        // The adaptive size takes the screen width in dp, so pixels are divided by
                        // density: 1080 px at density 3.0 gives 360 dp. The size must be set
                        // before loadAd.
                        Display display = NewOnlnieMusicActivity.this.getWindowManager().getDefaultDisplay();
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        display.getMetrics(displayMetrics);
                        banner.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(NewOnlnieMusicActivity.this,(int)(displayMetrics.widthPixels/displayMetrics.density)));
                        NewOnlnieMusicActivity.this.googleAdView.loadAd(adRequest);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // On success the placeholder is hidden and the banner container is shown
                        // with its background.
                        NewOnlnieMusicActivity.this.bigAdContainer.setVisibility(View.GONE);
                        NewOnlnieMusicActivity.this.topAdContainer.setBackground(NewOnlnieMusicActivity.this.getResources().getDrawable(R.drawable.ads_bg));
                        NewOnlnieMusicActivity.this.facebookBannerContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            }
            // The ad requests and the catalogue request run in parallel. The spinner stays until
            // setupViewpage or onFailure changes it.
            this.loadingIndicator.setVisibility(View.VISIBLE);
            this.reloadLayout.setVisibility(View.GONE);
            this.loadMusic();
        } else
            this.reloadLayout.setVisibility(View.VISIBLE);
        // A retry rechecks the network. When online it shows the spinner and reloads, and the
        // reload layout is hidden later by setupViewpage on success. When offline it keeps the
        // layout visible and shows a toast.
        this.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewOnlnieMusicActivity.this.isNetworkAvailable()) {
                    NewOnlnieMusicActivity.this.loadingIndicator.setVisibility(View.VISIBLE);
                    NewOnlnieMusicActivity.this.loadMusic();
                    return;
                }
                NewOnlnieMusicActivity.this.reloadLayout.setVisibility(View.VISIBLE);
                Toast.makeText(NewOnlnieMusicActivity.this, "Please Connect Your Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops a playing preview when the screen leaves the foreground.
        MediaPlayer player = OnlineCategoryFragment.mediaPlayer;
        if (player != null && player.isPlaying()) {
            OnlineCategoryFragment.mediaPlayer.pause();
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * for positions that have none yet.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<String> categoryNames;

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<String> categoryNames) {
            super(fm);
            this.categoryNames = categoryNames;
        }

        @Override
        public Fragment getItem(int i) {
            String category = this.categoryNames.get(i);
            NewOnlnieMusicActivity activity = NewOnlnieMusicActivity.this;
            Fragment fragment = new OnlineCategoryFragment();
            Bundle bundle = new Bundle();
            // The category name reaches the fragment under the key "param1".
            bundle.putString("param1", category);
            fragment.setArguments(bundle);
            // Each new page sets the fragments' static back-reference to this activity instance.
            OnlineCategoryFragment.onlineMusicActivity = activity;
            return fragment;
        }

        @Override
        public int getCount() {
            return this.categoryNames.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.categoryNames.get(position);
        }
    }
}
