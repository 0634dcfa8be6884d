/*
 * Shows the rank screen: it loads the channel menu from the server, then builds one tab and page
 * per channel, each page a RankMainFragment. The network callback only stores channels and posts
 * MSG_SUCCEED or MSG_ERROR to a handler, and the handler calls setupViewPager and sets the page
 * state, so the pager is built after channels is set. The user's gender, read in createView, picks
 * the first tab shown, and each tab change updates the swipe-to-close setting and logs a tab
 * event.
 */
package com.alretec.reader.rank;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.response.RankMenuResponse;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.KMRecommendPagerSlidingTabStrip;
import com.alretec.reader.views.PageStateView;
import com.km.common.ui.widget.KMParentViewPager;
import com.km.common.util.DensityUtil;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class RankListActivity extends BaseActivity2 {

    /**
     * Message codes for the handler; handleMessage and loadRankMenu use the literals 0 and 1,
     * which must stay equal to these.
     */
    private static final int MSG_ERROR = 0;
    private static final int MSG_SUCCEED = 1;
    @BindView(R.id.l3)
    KMRecommendPagerSlidingTabStrip mTabs;
    @BindView(R.id.l4)
    KMParentViewPager mViewPager;
    private List<RankMenuResponse.DataBean> channels;
    private String gender;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity; the weak
     * reference inside stops a pending message from holding a finished activity.
     */
    private WeakHandler handler = new WeakHandler(this);
    private final int maleCode = 1;
    private final int femaleCode = 2;
    private RankPagerAdapter pagerAdapter;

    /**
     * Delivers the rank menu load result to the activity without keeping it alive.
     */
    private static class WeakHandler extends Handler {
        WeakReference<RankListActivity> activityRef;

        public WeakHandler(RankListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            RankListActivity activity = this.activityRef.get();
            // The activity has been collected, so the result is dropped.
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    activity.setLoadState(PageStateView.LoadState.ERROR);
                    return;
                case 1:
                    activity.setupViewPager();
                    activity.setLoadState(PageStateView.LoadState.SUCCEED);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.bi, null);
        ButterKnife.bind(this, view);
        // Codes 1 and 2 map to the male and female tab titles; any other code leaves gender null,
        // and findDefaultTabIndex then picks tab 0.
        int gender = ReaderUtils.getGender();
        if (1 == gender) {
            this.gender = "男生";
        } else if (2 == gender) {
            this.gender = "女生";
        }
        return view;
    }

    @Override
    protected void loadData() {
        loadRankMenu();
    }

    @Override
    protected String getTitleText() {
        return "排行";
    }

    /**
     * Needs channels to be non-null; it is only called from the handler after a successful load
     * has set it.
     */
    private void setupViewPager() {
        boolean z = false;
        this.mTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.i3));
        this.mTabs.setTextColorResource(R.color.b_);
        this.mTabs.setDividerColorResource(R.color.gi);
        this.mTabs.setUnderlineHeight(0);
        this.mTabs.setDividerWidth(0);
        this.mTabs.setUnderlineColorResource(R.color.gj);
        this.mTabs.setIndicatorColorResource(R.color.h);
        this.mTabs.setSelectedTextColorResource(R.color.h);
        this.mTabs.setBackgroundResource(R.color.gi);
        this.mTabs.setIndicatorHeight(DensityUtil.dpToPx(this, 3.0f));
        int findDefaultTabIndex = findDefaultTabIndex();
        this.pagerAdapter = new RankPagerAdapter(getSupportFragmentManager(), this.channels);
        // Keeps up to four pages on each side of the current one alive, and the adapter does not
        // destroy pages anyway.
        this.mViewPager.setOffscreenPageLimit(4);
        this.mViewPager.setAdapter(this.pagerAdapter);
        this.mTabs.setViewPager(this.mViewPager);
        // Jumps to the default tab without a scroll animation.
        this.mViewPager.setCurrentItem(findDefaultTabIndex, false);
        if (findDefaultTabIndex != 0) {
            z = true;
        }
        // Swiping back closes the screen on the first tab only; on the others a swipe pages the
        // tabs. onPageSelected keeps this in step after each tab change.
        setCloseSlidingPane(z);
        this.mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                RankListActivity.this.setCloseSlidingPane(i != 0);
                // Guards against a position past the channel list before reading its title.
                if (i < RankListActivity.this.channels.size()) {
                    RankMenuResponse.DataBean dataBean = RankListActivity.this.channels.get(i);
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getTitle())) {
                        String title = dataBean.getTitle();
                        Logger.debug("RankListActivity", title);
                        // Only these four titles send a tab event; any other title is logged but
                        // not reported.
                        if ("女生".equals(title)) {
                            ReaderUtils.onEvent(RankListActivity.this, "rank_femaletab");
                        } else if ("男生".equals(title)) {
                            ReaderUtils.onEvent(RankListActivity.this, "rank_maletab");
                        } else if ("出版".equals(title)) {
                            ReaderUtils.onEvent(RankListActivity.this, "rank_chubantab");
                        } else if ("漫画".equals(title)) {
                            ReaderUtils.onEvent(RankListActivity.this, "rank_manhuatab");
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private int findDefaultTabIndex() {
        int i;
        // Returns the first channel whose title equals gender; for example, with gender equal to
        // the second channel's title the result is 1. With no match, or no gender at all, the
        // result is 0.
        for (i = 0; i < this.channels.size(); i++) {
            if (!TextUtils.isEmpty(this.gender) && this.gender.equals(this.channels.get(i).getTitle())) {
                return i;
            }
        }
        i = 0;
        return i;
    }

    private void loadRankMenu() {
        ServerApi.getRankMenu(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleRankMenu((RankMenuResponse) obj);
            }

            public void handleRankMenu(RankMenuResponse rankMenuResponse) {
                // A null response, null data or an empty list counts as a failure, the same as a
                // network error.
                if (rankMenuResponse == null || rankMenuResponse.getData() == null || rankMenuResponse.getData().size() <= 0) {
                    RankListActivity.this.handler.sendEmptyMessage(0);
                    return;
                }
                // channels is stored before the message is sent, so setupViewPager reads the new
                // list when the handler runs.
                RankListActivity.this.channels = rankMenuResponse.getData();
                RankListActivity.this.handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(Throwable th, String str) {
                RankListActivity.this.handler.sendEmptyMessage(0);
            }
        });
    }
}
