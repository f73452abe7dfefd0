/*
 * Builds the gallery screen's top area from one inflated layout: a two-page pager, its tab strip,
 * the app bar and the toolbar, plus an adaptive banner ad sized to the screen width when the
 * network is reachable. The object then acts as listener for several sources. Search text is
 * passed on to a SearchVideo callback, and tab selection recolors the app bar and status bar.
 * While the user drags, the scroll callbacks slide the app bar up by at most the toolbar's height,
 * then snap it fully shown or fully hidden on release. scrollBase is the state these two scroll
 * handlers share.
 */
package com.milanix.video.vidzyGallery.activity.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.milanix.video.vidzy.R;
import com.milanix.video.vidzyGallery.activity.vidzyViewPagerAdapter;
import com.milanix.video.vidzyGlob;

public class VideoListingViewImpl implements View.OnClickListener,
        SearchView.OnCloseListener,
        SearchView.OnQueryTextListener,
        TabLayout.BaseOnTabSelectedListener, ObservableScrollViewCallbacks {
    public ViewPager viewPager;
    public Toolbar toolbar;
    public SearchVideo searchVideo;
    public View rootView;
    public TabLayout tabLayout;
    public SearchView searchView;
    public AppBarLayout appBarLayout;
    public Window window;
    public Context context;
    public RelativeLayout googleBanner;
    public LinearLayout fbBanner;
    /**
     * Scroll offset at which the current drag starts hiding the header; release resets it to 0.
     */
    public int scrollBase;
    public AdView adView;

    /**
     * Static, so each construction overwrites the values seen by every instance and by any other
     * reader.
     */
    public static int screenWidth;
    public static float screenDensity;

    @SuppressLint("RestrictedApi")
    public VideoListingViewImpl(Context context, ViewGroup container) {
        this.context = context;
        // The context must be an AppCompatActivity or this cast throws ClassCastException, since
        // the fragment manager, window and action bar all come from it.
        AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        // Inflated with no parent, so rootView is not attached to any view here and its root
        // layout params are not resolved against a parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.app_bar_main, null);

        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setCurrentItem(0);

        // The title order fixes the tab positions: the folder tab is position 0 and the list tab
        // is position 1, as handled in onTabSelected.
        CharSequence Titles[] = {context.getResources().getString(R.string.folder_tab_name),
                (context.getResources().getString(R.string.list_tab_name))};

        //Creating an Adapter and passing the required parameters
        vidzyViewPagerAdapter adapter = new vidzyViewPagerAdapter(appCompatActivity.getSupportFragmentManager(), Titles);

        //Adding the Adapter to the pager
        viewPager.setAdapter(adapter);

        // Page 0 is selected again now that the adapter is attached, so the pager has pages to
        // choose from.
        viewPager.setCurrentItem(0);
        window = appCompatActivity.getWindow();

        tabLayout = rootView.findViewById(R.id.tablayout);

        appBarLayout = rootView.findViewById(R.id.appBarLayout);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        appCompatActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenDensity = displayMetrics.density;

        googleBanner = rootView.findViewById(R.id.google_banner);
        fbBanner = rootView.findViewById(R.id.fb_banner);
        // Without a network the banner is never built, adView stays null and googleBanner stays
        // empty.
        if(vidzyGlob.isNetworkAvailable(context)) {
            // Google
            adView = new AdView(context);
            adView.setAdUnitId(vidzyGlob.bannerAdUnit);
            googleBanner.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            // Converts the pixel width to dp for the adaptive size, e.g. 1080 px at density 3.0
            // gives 360 dp.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context,(int)(screenWidth / screenDensity));

            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }

        // Creates one tab per adapter page, labelled with the page titles, and keeps tabs and
        // pages in step.
        tabLayout.setupWithViewPager(viewPager);
        // Below Lollipop the listener is never added, so onTabSelected never runs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabLayout.addOnTabSelectedListener(this);
        }

        toolbar = rootView.findViewById(R.id.tool_bar);
        toolbar.setTitle("Select Video");
        // The title is set before the toolbar becomes the action bar.
        appCompatActivity.setSupportActionBar(toolbar);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        scrollBase = 0;
        // On release after scrolling down, the header animates back to fully shown over 200 ms.
        // Any running animation is cancelled first so the two don't compete.
        if (scrollState == ScrollState.DOWN) {
            if (!(ViewHelper.getTranslationY(appBarLayout) == 0)) {
                ViewPropertyAnimator.animate(appBarLayout).cancel();
                ViewPropertyAnimator.animate(appBarLayout).translationY(0).setDuration(200).start();
            }
            appBarLayout.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2));
        } else if (scrollState == ScrollState.UP) {
            float translationY = ViewHelper.getTranslationY(appBarLayout);
            float to = -toolbar.getHeight();
            if (!(translationY == to)) {
                ViewPropertyAnimator.animate(appBarLayout).cancel();
                ViewPropertyAnimator.animate(appBarLayout).translationY(to).setDuration(200).start();
            }
        }
    }

    /**
     * Both query callbacks forward the text and return true. searchVideo must be set before the
     * first query arrives, or the call throws.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        searchVideo.onSearchQuery(s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        searchVideo.onSearchQuery(s);
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 and 1 apply the same colors; any other position only resets the app bar
        // background and leaves the status bar as it is.
        switch (tab.getPosition()) {
            case 0: {
                appBarLayout.setBackgroundResource(R.color.colorPrimary);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            }
            case 1: {
                appBarLayout.setBackgroundResource(R.color.colorPrimary);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
                break;
            }
            default: {
                appBarLayout.setBackgroundResource(R.color.colorPrimary);
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (dragging) {
            int toolbarHeight = toolbar.getHeight();
            float currentHeaderTranslationY = ViewHelper.getTranslationY(appBarLayout);
            // A new baseline is taken only when the header isn't already fully hidden, so a hidden
            // header keeps the scrollBase left by the last release.
            if (firstScroll) {
                if (-toolbarHeight < currentHeaderTranslationY) {
                    scrollBase = scrollY;
                }
            }
            // The offset is clamped between -toolbarHeight and 0. For example, with a toolbar
            // height of 150 and scrollBase 400, scrollY 460 gives -60, scrollY 700 gives -300
            // clamped to -150, and scrollY 350 gives +50 clamped to 0.
            float headerTranslationY = Math.min(0, Math.max(-toolbarHeight, -(scrollY - scrollBase)));
            // Stops any release animation still running so it doesn't fight the finger-driven
            // position.
            ViewPropertyAnimator.animate(appBarLayout).cancel();
            moveHeader(appBarLayout, headerTranslationY);
        }
    }

    /**
     * Sets the translation at once with no animation, since it runs on every drag step.
     */
    protected void moveHeader(View view, float translationY) {
        // Move the view through the animation proxy where the library needs one
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy proxy = AnimatorProxy.wrap(view);
            proxy.setTranslationY(translationY);
        } else {
            view.setTranslationY(translationY);
        }
    }

    /**
     * VideoListingViewImpl forwards every search text change to onSearchQuery.
     */
    public interface SearchVideo {
        void onSearchQuery(String query);
    }
}
