/*
 * Supplies one RankBooksFragment per menu item to a ViewPager, built from the shared channelType
 * and that item's code. Fragments are kept in a SparseArray keyed by position so a page can be
 * reused instead of rebuilt.
 */
package com.alretec.reader.rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alretec.reader.entities.response.RankMenuResponse;

import java.util.List;

public class RankBooksPagerAdapter extends FragmentPagerAdapter {
    private String channelType;
    private SparseArray<RankBooksFragment> fragments = new SparseArray<>();
    private List<RankMenuResponse.DataBean.ItemsBean> items;

    public RankBooksPagerAdapter(FragmentManager fm, String channelType, List<RankMenuResponse.DataBean.ItemsBean> items) {
        super(fm);
        this.channelType = channelType;
        this.items = items;
    }

    /**
     * With no call to super, pages that leave the offscreen window are not detached, so every
     * fragment created stays attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        RankBooksFragment rankBooksFragment = null;
        // The cache is read only while position is below the number of stored entries; otherwise a
        // fresh fragment is made and stored under position.
        if (position < this.fragments.size()) {
            rankBooksFragment = this.fragments.get(position);
        }
        if (rankBooksFragment == null) {
            rankBooksFragment = RankBooksFragment.newInstance(this.channelType, this.items.get(position).getCode());
            this.fragments.put(position, rankBooksFragment);
        }
        return rankBooksFragment;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }
}
