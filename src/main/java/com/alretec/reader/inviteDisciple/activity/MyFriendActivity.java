/*
 * Shows two fragments in a ViewPager tied to a TabLayout. Counts come back through
 * ApprenticeListFragment.ListCallback and go into both tab titles. The activity has nothing of its
 * own to load, so loadData reports success at once.
 */
package com.alretec.reader.inviteDisciple.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.inviteDisciple.fragment.ApprenticeListFragment;
import com.alretec.reader.inviteDisciple.fragment.InactivatedListFragment;
import com.alretec.reader.views.PageStateView;
import com.winter.reader.R;

/**
 * The reader's invited friends in two tabs: those who activated (tapping one opens their page) and
 * those who did not yet (tapping one shares a reminder). The first tab's counts title both tabs.
 */
public class MyFriendActivity extends BaseActivity2 implements ApprenticeListFragment.ListCallback {

    private TabLayout tabLayout;

    @Override
    protected View createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.invite_my_friend, null);
        tabLayout = (TabLayout) view.findViewById(R.id.invite_friend_tabs);
        ViewPager pager = (ViewPager) view.findViewById(R.id.invite_friend_pager);
        // Both fragments are created once per view and returned by position: tab 0 holds
        // ApprenticeListFragment and tab 1 holds InactivatedListFragment.
        final Fragment[] tabs = {new ApprenticeListFragment(), new InactivatedListFragment()};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles without counts at first; onCountsLoaded overwrites them.
                return position == 0 ? "已邀请" : "未激活";
            }
        });
        // Creates one tab per page from getPageTitle. onCountsLoaded reads tabs 0 and 1, so this
        // has to run first.
        tabLayout.setupWithViewPager(pager);
        return view;
    }

    @Override
    protected void loadData() {
        setLoadState(PageStateView.LoadState.SUCCEED);
    }

    @Override
    protected String getTitleText() {
        return "我的好友";
    }

    @Override
    public void onEmpty() {
        // With no friends, both titles show a count of 0.
        onCountsLoaded(0, 0);
    }

    @Override
    public void onCountsLoaded(int allCount, int inactiveCount) {
        // For example, allCount 12 and inactiveCount 3 append (12) to the first title and (3) to
        // the second.
        tabLayout.getTabAt(0).setText("已邀请(" + allCount + ")");
        tabLayout.getTabAt(1).setText("未激活(" + inactiveCount + ")");
    }
}
