/*
 * Reads the channel type and the ranking list from the arguments, then builds a menu adapter and a
 * pager adapter over the same menuItems list. A menu tap goes through selectRank, which marks the
 * entry and moves the pager. A swipe reaches checkItem through the page listener. The menu items'
 * own check flags hold the selection. The start is the last entry already checked, or 0 if none
 * is.
 */
package com.alretec.reader.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alretec.reader.entities.response.RankMenuResponse;
import com.alretec.reader.views.CustomViewPager;
import com.winter.reader.R;

import java.util.ArrayList;

/**
 * One channel of the rankings (RankPagerAdapter's page; arguments ChannelType, Title, MenuList):
 * the channel's rankings as a menu on the left and, beside it, a page of books per ranking. The
 * menu and the pages follow each other; the first ranking is shown first.
 */
public class RankMainFragment extends Fragment {

    @BindView(R.id.a4b)
    RecyclerView mLeftMenuLv;
    @BindView(R.id.a4c)
    CustomViewPager mainViewPager;

    private String channelType;
    /**
     * Shared by both adapters; its check flags are the selection. It is never null after onCreate.
     */
    private ArrayList<RankMenuResponse.DataBean.ItemsBean> menuItems;
    private RankMenuAdapter menuAdapter;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelType = arguments.getString("ChannelType");
            menuItems = arguments.getParcelableArrayList("MenuList");
        }
        // With no arguments or no list the menu and pager stay empty, and selectRank ignores
        // position 0.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_main_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The last checked entry wins: flags false, true, true give 2, and no flag gives 0.
        int checked = 0;
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).isCheck()) {
                checked = i;
            }
        }
        menuAdapter = new RankMenuAdapter(getActivity(), menuItems);
        menuAdapter.setOnItemClickListener(new RankMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectRank(position);
            }
        });
        mLeftMenuLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLeftMenuLv.setAdapter(menuAdapter);
        // The pages are fragments nested in this one, so they use the child fragment manager.
        mainViewPager.setAdapter(new RankBooksPagerAdapter(getChildFragmentManager(), channelType, menuItems));
        mainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkItem(position);
            }
        });
        // Also leaves only one flag set, even if the arguments had several.
        selectRank(checked);
        return view;
    }

    /** Shows the ranking at position: its menu entry marked, its page in front. */
    private void selectRank(int position) {
        // Guards taps and the starting position alike; with an empty list every position is
        // rejected.
        if (position < 0 || position >= menuItems.size()) {
            return;
        }
        checkItem(position);
        // Moving the pager fires onPageSelected, which runs checkItem again with the same
        // position; setCurrentItem's false skips the scroll animation.
        if (mainViewPager.getCurrentItem() != position) {
            mainViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Rewrites every flag and redraws the whole menu, so the order of earlier selections does not
     * matter.
     */
    private void checkItem(int position) {
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.get(i).setCheck(i == position);
        }
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is set to null after unbinding, so a second call does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
