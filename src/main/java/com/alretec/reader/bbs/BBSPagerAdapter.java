/*
 * Feeds a two-tab pager: position 0 creates a fresh posts fragment, every other position a fresh
 * follow-content fragment, and each tab title is read from the static titles array by the same
 * index.
 */
package com.alretec.reader.bbs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BBSPagerAdapter extends FragmentPagerAdapter {
    private static String[] titles = new String[]{"社区", "关注"};
    final int pageCount = 2;

    public BBSPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? BBSPostsFragment.newInstance() : BBSFollowContentFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 and 1 has no title and would throw.
        return titles[position];
    }
}
