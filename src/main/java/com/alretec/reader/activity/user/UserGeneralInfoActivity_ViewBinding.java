/*
 * Connects UserGeneralInfoActivity to its layout. The constructor finds each required view under
 * the given root, casts it to the expected type and assigns it to an activity field. Nine of these
 * views get debounced click listeners that call activity methods, and some of those methods
 * receive the clicked view. Both mTVVipLevel and mRLSeeGrowValueLayout lead to goUserHonourLevel.
 * unbind nulls the thirty activity fields, then removes the nine listeners, and throws if it is
 * called twice.
 */
package com.alretec.reader.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alretec.reader.views.PagerSlidingTabStrip;
import com.km.common.ui.imageview.KMImageView;
import com.km.common.ui.titlebar.KMBlurTitleBar;
import com.winter.reader.R;

public class UserGeneralInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until the first unbind, and its
     * null state is what rejects a second unbind.
     */
    private UserGeneralInfoActivity target;

    /**
     * Each of these fields holds one of the nine views that has a click listener. They are kept
     * apart from the activity's fields because unbind nulls those fields before it removes the
     * listeners.
     */
    private View headPhotoView;
    private View vipLevelView;
    private View myProfileView;
    private View followLayoutView;
    private View fansLayoutView;
    private View growValueView;
    private View timeRewardView;
    private View lookRankingView;
    private View followView;

    @UiThread
    public UserGeneralInfoActivity_ViewBinding(UserGeneralInfoActivity target) {
        // Uses the decor view as root, so the activity's content must already be set. Otherwise
        // the first required lookup, mToolBar, throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserGeneralInfoActivity_ViewBinding(final UserGeneralInfoActivity target, View view) {
        this.target = target;

        View view1;
        // Lookups run in source order. If an id is missing, the lookup throws at that point:
        // fields assigned before it stay set, later ones stay null, and no binding object is
        // produced.
        target.mToolBar = Utils.findRequiredViewAsType(view, R.id.ly, "field 'mToolBar'", Toolbar.class);
        target.mTBBlurTitleBar = Utils.findRequiredViewAsType(view, R.id.m1, "field 'mTBBlurTitleBar'", KMBlurTitleBar.class);
        target.mCLMainContent = Utils.findRequiredViewAsType(view, R.id.l5, "field 'mCLMainContent'", CoordinatorLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(view, R.id.l6, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRLUserGeneralInfoHead = Utils.findRequiredViewAsType(view, R.id.lx, "field 'mRLUserGeneralInfoHead'", RelativeLayout.class);
        // This field has the same view type as mTBBlurTitleBar but a different id, so the two
        // fields refer to two separate title bars.
        target.mTBPlaceholderTitleBar = Utils.findRequiredViewAsType(view, R.id.abr, "field 'mTBPlaceholderTitleBar'", KMBlurTitleBar.class);
        target.blur_view = Utils.findRequiredViewAsType(view, R.id.lw, "field 'blur_view'", KMImageView.class);
        // The lookup and the cast are separate steps so that the plain View can be kept in
        // headPhotoView for unbind, while the activity gets the typed KMImageView.
        view1 = Utils.findRequiredView(view, R.id.abs, "field 'mHeadUserPhoto' and method 'goMyUserEdit'");
        target.mHeadUserPhoto = Utils.castView(view1, R.id.abs, "field 'mHeadUserPhoto'", KMImageView.class);
        headPhotoView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // goMyUserEdit receives v, which is the photo view that was clicked.
                target.goMyUserEdit(v);
            }
        });
        target.mHeadUserVip = Utils.findRequiredViewAsType(view, R.id.abt, "field 'mHeadUserVip'", KMImageView.class);
        target.mTVVip = Utils.findRequiredViewAsType(view, R.id.abu, "field 'mTVVip'", TextView.class);
        view1 = Utils.findRequiredView(view, R.id.abv, "field 'mTVVipLevel' and method 'goUserHonourLevel'");
        target.mTVVipLevel = Utils.castView(view1, R.id.abv, "field 'mTVVipLevel'", TextView.class);
        vipLevelView = view1;
        // ButterKnife's debounce flag is shared by all DebouncingOnClickListener instances. A tap
        // on any other bound view before the main thread re-enables clicks is therefore dropped
        // too.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // The clicked TextView is passed as v. The listener on mRLSeeGrowValueLayout calls
                // the same method, so goUserHonourLevel can receive either view.
                target.goUserHonourLevel(v);
            }
        });
        target.mTVHonourTitle = Utils.findRequiredViewAsType(view, R.id.abw, "field 'mTVHonourTitle'", TextView.class);
        view1 = Utils.findRequiredView(view, R.id.abx, "field 'mTVMyProfile' and method 'goMyBio'");
        target.mTVMyProfile = Utils.castView(view1, R.id.abx, "field 'mTVMyProfile'", TextView.class);
        myProfileView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.goMyBio(v);
            }
        });
        view1 = Utils.findRequiredView(view, R.id.aby, "field 'mLLFollowLayout' and method 'goFollowActivity'");
        target.mLLFollowLayout = Utils.castView(view1, R.id.aby, "field 'mLLFollowLayout'", LinearLayout.class);
        followLayoutView = view1;
        // goFollowActivity takes no argument. Only goMyUserEdit, goUserHonourLevel, goMyBio and
        // followUser receive the clicked view.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.goFollowActivity();
            }
        });
        target.mTVFollowNum = Utils.findRequiredViewAsType(view, R.id.abz, "field 'mTVFollowNum'", TextView.class);
        view1 = Utils.findRequiredView(view, R.id.ac3, "field 'mLLFansLayout' and method 'goFansActivity'");
        target.mLLFansLayout = Utils.castView(view1, R.id.ac3, "field 'mLLFansLayout'", LinearLayout.class);
        fansLayoutView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.goFansActivity();
            }
        });
        target.mTVFansNum = Utils.findRequiredViewAsType(view, R.id.ac4, "field 'mTVFansNum'", TextView.class);
        // This is the second view wired to goUserHonourLevel. Each view has its own listener and
        // its own private field, so unbind must clear both of them.
        view1 = Utils.findRequiredView(view, R.id.ac8, "field 'mRLSeeGrowValueLayout' and method 'goUserHonourLevel'");
        target.mRLSeeGrowValueLayout = Utils.castView(view1, R.id.ac8, "field 'mRLSeeGrowValueLayout'", RelativeLayout.class);
        growValueView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.goUserHonourLevel(v);
            }
        });
        target.mSeeGrowValue = Utils.findRequiredViewAsType(view, R.id.ac9, "field 'mSeeGrowValue'", TextView.class);
        // This layout gets no listener. Only mTVTimeReward and mTVLookRanking, which are bound
        // after it, react to clicks.
        target.mRLRewardRankingLayout = Utils.findRequiredViewAsType(view, R.id.ac5, "field 'mRLRewardRankingLayout'", RelativeLayout.class);
        view1 = Utils.findRequiredView(view, R.id.ac6, "field 'mTVTimeReward' and method 'goTimeReward'");
        target.mTVTimeReward = Utils.castView(view1, R.id.ac6, "field 'mTVTimeReward'", TextView.class);
        timeRewardView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.goTimeReward();
            }
        });
        // The hour and minute values have separate TextViews and are bound with no listener.
        target.mTVReadTimeHour = Utils.findRequiredViewAsType(view, R.id.ac1, "field 'mTVReadTimeHour'", TextView.class);
        target.mTVReadTimeMinute = Utils.findRequiredViewAsType(view, R.id.ac2, "field 'mTVReadTimeMinute'", TextView.class);
        view1 = Utils.findRequiredView(view, R.id.ac7, "field 'mTVLookRanking' and method 'goLookRanking'");
        target.mTVLookRanking = Utils.castView(view1, R.id.ac7, "field 'mTVLookRanking'", TextView.class);
        lookRankingView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.goLookRanking();
            }
        });
        target.mRLFollowRoot = Utils.findRequiredViewAsType(view, R.id.ac_, "field 'mRLFollowRoot'", RelativeLayout.class);
        view1 = Utils.findRequiredView(view, R.id.aca, "field 'mTVFollow' and method 'followUser'");
        target.mTVFollow = Utils.castView(view1, R.id.aca, "field 'mTVFollow'", TextView.class);
        followView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // followUser gets the tapped view, which is the same object as target.mTVFollow.
                target.followUser(v);
            }
        });
        target.mPBFollowProgress = Utils.findRequiredViewAsType(view, R.id.acb, "field 'mPBFollowProgress'", ProgressBar.class);
        target.mCollapsingLayout = Utils.findRequiredViewAsType(view, R.id.l7, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
        target.mTLTabLayout = Utils.findRequiredViewAsType(view, R.id.lz, "field 'mTLTabLayout'", PagerSlidingTabStrip.class);
        // The last required lookup. Reaching the end means all thirty activity fields are set.
        target.mVPLayout = Utils.findRequiredViewAsType(view, R.id.m0, "field 'mVPLayout'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserGeneralInfoActivity target = this.target;
        // The null check guards a repeat call. After the first unbind every private view field is
        // null, so without this check the listener removals below would fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared so that it no longer holds the views after unbinding.
        target.mToolBar = null;
        target.mTBBlurTitleBar = null;
        target.mCLMainContent = null;
        target.mAppBarLayout = null;
        target.mRLUserGeneralInfoHead = null;
        target.mTBPlaceholderTitleBar = null;
        target.blur_view = null;
        target.mHeadUserPhoto = null;
        target.mHeadUserVip = null;
        target.mTVVip = null;
        target.mTVVipLevel = null;
        target.mTVHonourTitle = null;
        target.mTVMyProfile = null;
        target.mLLFollowLayout = null;
        target.mTVFollowNum = null;
        target.mLLFansLayout = null;
        target.mTVFansNum = null;
        target.mRLSeeGrowValueLayout = null;
        target.mSeeGrowValue = null;
        target.mRLRewardRankingLayout = null;
        target.mTVTimeReward = null;
        target.mTVReadTimeHour = null;
        target.mTVReadTimeMinute = null;
        target.mTVLookRanking = null;
        target.mRLFollowRoot = null;
        target.mTVFollow = null;
        target.mPBFollowProgress = null;
        target.mCollapsingLayout = null;
        target.mTLTabLayout = null;
        target.mVPLayout = null;

        // Every private field is nulled after its listener is removed. This order matters because
        // the removal needs the reference.
        headPhotoView.setOnClickListener(null);
        headPhotoView = null;
        vipLevelView.setOnClickListener(null);
        vipLevelView = null;
        myProfileView.setOnClickListener(null);
        myProfileView = null;
        followLayoutView.setOnClickListener(null);
        followLayoutView = null;
        fansLayoutView.setOnClickListener(null);
        fansLayoutView = null;
        growValueView.setOnClickListener(null);
        growValueView = null;
        timeRewardView.setOnClickListener(null);
        timeRewardView = null;
        lookRankingView.setOnClickListener(null);
        lookRankingView = null;
        followView.setOnClickListener(null);
        followView = null;
    }
}
