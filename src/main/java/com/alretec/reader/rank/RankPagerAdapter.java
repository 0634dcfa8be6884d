/*
 * Supplies one RankMainFragment per channel to the rank screen's ViewPager and tab strip. Each
 * fragment gets the channel's type, title and menu item list as arguments, and is cached by
 * position so it is built once.
 */
package com.alretec.reader.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alretec.reader.entities.response.RankMenuResponse;

import java.util.List;

public class RankPagerAdapter extends FragmentPagerAdapter {
    private List<RankMenuResponse.DataBean> channels;
    private SparseArray<Fragment> fragments;

    public RankPagerAdapter(FragmentManager fm, List<RankMenuResponse.DataBean> channels) {
        super(fm);
        this.channels = channels;
        this.fragments = new SparseArray<>();
    }

    /**
     * Without a call to super, pages are never detached, so each created fragment stays alive.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // A cached fragment is reused only while i is below the number of stored entries.
        if (i < this.fragments.size() && this.fragments.get(i) != null) {
            fragment = this.fragments.get(i);
        } else {
            fragment = new RankMainFragment();
            Bundle data = new Bundle();
            data.putString("ChannelType", this.channels.get(i).getChannelType());
            data.putString("Title", this.channels.get(i).getTitle());
            data.putParcelableArrayList("MenuList", this.channels.get(i).getItems());
            fragment.setArguments(data);
            this.fragments.put(i, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return this.channels == null ? 0 : this.channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end give an empty title instead of throwing.
        return position < this.channels.size() ? this.channels.get(position).getTitle() : "";
    }
}
