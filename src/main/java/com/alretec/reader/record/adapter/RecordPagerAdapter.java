/*
 * Pager adapter for the two record tabs that builds each page's fragment on first request and
 * returns the same instance from a position-keyed cache after that. Page count and titles come
 * from the titles array passed in.
 */
package com.alretec.reader.record.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alretec.reader.record.fragment.BaseRecordFragment;
import com.alretec.reader.record.fragment.CloudShelfFragment;
import com.alretec.reader.record.fragment.RecentBrowseFragment;
import com.alretec.reader.util.Logger;

public class RecordPagerAdapter extends FragmentPagerAdapter {
    private String titles[];
    /**
     * Position-keyed fragments, kept so that a repeated getItem returns the same instance.
     */
    private SparseArray<BaseRecordFragment> fragmentCache;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction = null;
    private int currentIndex = 0;
    public RecordPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    /**
     * Sets up the titles and the cache that getItem and getCount read.
     */
    public RecordPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        Logger.debug(fragmentCache);
        this.titles = titles;
        fragmentCache = new SparseArray<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Position 0 gives recent browsing, 1 gives the cloud shelf, and any other position gives
     * recent browsing; each new fragment is stored in the cache before it is returned.
     */
    @Override
    public Fragment getItem(int position) {
        BaseRecordFragment fragment;
        if (fragmentCache.get(position)!=null)
        {
            fragment=fragmentCache.get(position);
            Logger.debug(fragment);

        }
        else
        {
            switch (position) {
                case 0:
                    fragment = new RecentBrowseFragment();
                    break;
                case 1:
                    fragment = new CloudShelfFragment();
                    break;
                default:
                    fragment = new RecentBrowseFragment();
                    break;
            }

            fragmentCache.put(position, fragment);
            Logger.debug(fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // No titles means no pages.
        return titles==null?0:titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Positions past the end get an empty title; with two titles, position 2 returns "".
        return position < titles.length ? titles[position] : "";
    }
}
