/*
 * Supplies the two-tab pager, choosing titles and fragments by position. Any position other than 0
 * counts as the photos tab. getItem builds a new fragment each time; FragmentPagerAdapter calls it
 * only when no fragment exists yet for that position.
 */
package com.milanix.video.vidzycreation;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Two tabs: the saved videos at position 0 and the saved photos at position 1.
 */
public class vidzyTabsPagerAdapter extends FragmentPagerAdapter {

    public vidzyTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Videos";
        }
        return "Photos";
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new VideoListActivity();
        }
        return new PhotoListActivity();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
