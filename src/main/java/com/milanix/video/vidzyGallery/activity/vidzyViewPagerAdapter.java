/*
 * Supplies the two tabs of the listing screen's pager: page 0 gets a new folder list fragment and
 * page 1 a new video list fragment, and each page's title comes from the given array by position.
 * getCount fixes the page count at two, so titles needs at least two entries.
 */
package com.milanix.video.vidzyGallery.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.milanix.video.vidzyGallery.ListFragement.vidzyListFragmentImpl;
import com.milanix.video.vidzyGallery.folderlistfragment.vidzyFolderListFragmentImpl;

public class vidzyViewPagerAdapter extends FragmentPagerAdapter {
  public CharSequence[] Titles;

  public vidzyViewPagerAdapter(FragmentManager fm, CharSequence titles[]) {
    super(fm);
    this.Titles = titles;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return Titles[position];
  }

  @Override
  public Fragment getItem(int position) {
    switch (position) {
      case 0:
        return new vidzyFolderListFragmentImpl();
      case 1:
        return new vidzyListFragmentImpl();
    }
    return new vidzyFolderListFragmentImpl();
  }

  @Override
  public int getCount() {
    return 2;
  }
}
