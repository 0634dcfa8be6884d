/*
 * Shows a user's profile for the pass id in the intent: a header filled from
 * ServerApi.getUserInfoByPassId, and two tabs built by TabAdapter with the same id. The header is
 * fetched in every onResume. showUserInfo keeps the result in mUserInfo, which the follow button
 * and the link handlers read, and those do nothing until a load has succeeded. isMyPage compares
 * the signed-in user's id with the pass id; it decides both whether the follow row is hidden and
 * whether the edit links open the profile editor. followUser toggles the follow state on the
 * server and, on success, updates mUserInfo locally instead of reloading.
 */
package com.alretec.reader.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.UserGeneralInfoEntity;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.entities.response.UserGeneralInfoResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.PagerSlidingTabStrip;
import com.km.common.ui.imageview.KMImageView;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.common.ui.titlebar.KMBlurTitleBar;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

/**
 * A user's profile page (extra "bbs_query_info_passid", the user's passport id, as
 * ReaderUtils.openUserCenter opens it): avatar, VIP mark, honour level and title, bio, how many the
 * user follows and how many follow the user, grow value and reading time (api/user/apiIndex); on
 * another user's page the follow button (bbsapi/attention, for a signed-in reader), on the reader's
 * own page the avatar and the bio open the profile editor. Below, the user's posts and reading
 * stories in tabs. The page loads again each time it comes back, so an edited nickname shows.
 */
public class UserGeneralInfoActivity extends AppCompatActivity {
    /**
     * Intent key for the pass id; the follow list receives the id under the same key.
     */
    public static final String EXTRA_PASSID = "bbs_query_info_passid";

    Toolbar mToolBar;
    KMBlurTitleBar mTBBlurTitleBar;
    CoordinatorLayout mCLMainContent;
    AppBarLayout mAppBarLayout;
    RelativeLayout mRLUserGeneralInfoHead;
    KMBlurTitleBar mTBPlaceholderTitleBar;
    KMImageView blur_view;
    KMImageView mHeadUserPhoto;
    KMImageView mHeadUserVip;
    TextView mTVVip;
    TextView mTVVipLevel;
    TextView mTVHonourTitle;
    TextView mTVMyProfile;
    LinearLayout mLLFollowLayout;
    TextView mTVFollowNum;
    LinearLayout mLLFansLayout;
    TextView mTVFansNum;
    RelativeLayout mRLSeeGrowValueLayout;
    TextView mSeeGrowValue;
    RelativeLayout mRLRewardRankingLayout;
    TextView mTVTimeReward;
    TextView mTVReadTimeHour;
    TextView mTVReadTimeMinute;
    TextView mTVLookRanking;
    RelativeLayout mRLFollowRoot;
    TextView mTVFollow;
    ProgressBar mPBFollowProgress;
    CollapsingToolbarLayout mCollapsingLayout;
    PagerSlidingTabStrip mTLTabLayout;
    ViewPager mVPLayout;

    /**
     * Released in onDestroy.
     */
    private Unbinder unbinder;
    private String mPassId;
    /**
     * Last successfully loaded info; null until the first load, and changed in place by
     * followUser.
     */
    private UserGeneralInfoEntity mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_general_info);
        unbinder = ButterKnife.bind(this);
        mPassId = getIntent().getStringExtra(EXTRA_PASSID);
        mTBBlurTitleBar.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        // Decided once at creation, so signing in or out while the page is open does not show or
        // hide the follow row.
        mRLFollowRoot.setVisibility(isMyPage() ? View.GONE : View.VISIBLE);
        // The posts tab receives the pass id once, when the adapter is built.
        mVPLayout.setAdapter(new TabAdapter(getSupportFragmentManager(), mPassId));
        mTLTabLayout.setViewPager(mVPLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up data edited in the profile editor, and it replaces any
        // local follow-count change with the server's value.
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /** The page is the signed-in reader's own. */
    private boolean isMyPage() {
        // Compares the user id as a string with the extra; a signed-out reader never matches, even
        // when the ids agree.
        return ReaderUtils.isLoggedIn() && String.valueOf(ReaderUtils.getUserId()).equals(mPassId);
    }

    private void loadUserInfo() {
        // Without an id no request is made, and the header stays as laid out.
        if (TextUtils.isEmpty(mPassId)) {
            ToastUtil.show("用户不存在");
            return;
        }
        ServerApi.getUserInfoByPassId(mPassId, new HttpCallback<UserGeneralInfoResponse>() {
            @Override
            public void onSuccess(UserGeneralInfoResponse response) {
                // A null mTVFollow is taken to mean the views are gone, and the reply is dropped.
                if (mTVFollow == null) {
                    return;
                }
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    showUserInfo(response.getData());
                } else {
                    // A status other than 1 or missing data shows the server's message; a null
                    // reply shows a generic string.
                    ToastUtil.show(response == null ? getString(R.string.ix) : response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                ToastUtil.show(getString(R.string.hh));
            }
        });
    }

    private void showUserInfo(UserGeneralInfoEntity info) {
        mUserInfo = info;
        mTBBlurTitleBar.setTitleBarName(info.getNickname());
        if (!TextUtils.isEmpty(info.getAvatar())) {
            mHeadUserPhoto.setImageURI(info.getAvatar());
            blur_view.setImageURI(info.getAvatar());
        }
        // Only a vip value of exactly 1 shows both the badge and the label.
        int vipVisibility = info.getVip() == 1 ? View.VISIBLE : View.GONE;
        mHeadUserVip.setVisibility(vipVisibility);
        mTVVip.setVisibility(vipVisibility);
        mTVVipLevel.setText("Lv." + info.getLevel());
        mTVHonourTitle.setText(info.getHonour_title());
        mTVMyProfile.setText(TextUtils.isEmpty(info.getBio()) ? getString(R.string.user_info_no_bio) : info.getBio());
        mTVFollowNum.setText(String.valueOf(info.getFollow_count()));
        mTVFansNum.setText(String.valueOf(info.getFans_count()));
        mSeeGrowValue.setText(String.valueOf(info.getGrow_value()));
        // Split with integer division and remainder: 125 gives 2 and 5.
        mTVReadTimeHour.setText(String.valueOf(info.getRead_time() / 60));
        mTVReadTimeMinute.setText(String.valueOf(info.getRead_time() % 60));
        showFollowState();
    }

    private void showFollowState() {
        boolean following = mUserInfo != null && mUserInfo.getIs_follow() == 1;
        // An is_follow of 1 means following; it sets both the label and the selected state.
        mTVFollow.setText(following ? R.string.user_info_followed : R.string.user_info_follow);
        mTVFollow.setSelected(following);
        // The fan count is redrawn here too, so a toggle updates it without a reload.
        mTVFansNum.setText(String.valueOf(mUserInfo == null ? 0 : mUserInfo.getFans_count()));
    }

    /** Follows the user, or stops following; a guest or a signed-out reader logs in first. */
    public void followUser(View view) {
        if (ReaderUtils.isSuggestLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // With no info yet, or a request still running (progress visible), the tap is a no-op, so
        // a double tap sends only one request.
        if (mUserInfo == null || mPBFollowProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        // The request is the opposite of the current state: 1 sends an unfollow, and any other
        // value a follow.
        final boolean follow = mUserInfo.getIs_follow() != 1;
        mPBFollowProgress.setVisibility(View.VISIBLE);
        ServerApi.setAttention(follow, mPassId, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (mTVFollow == null) {
                    return;
                }
                mPBFollowProgress.setVisibility(View.GONE);
                if (response != null && response.getStatus() == 1) {
                    mUserInfo.setIs_follow(follow ? 1 : 0);
                    // The count moves by one locally and never goes below 0: an unfollow at 0
                    // stays at 0.
                    mUserInfo.setFans_count(Math.max(0, mUserInfo.getFans_count() + (follow ? 1 : -1)));
                    showFollowState();
                } else {
                    ToastUtil.show(response == null ? getString(R.string.ix) : response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                // Checked for null here as well, since the view may be gone when the failure
                // arrives.
                if (mPBFollowProgress != null) {
                    mPBFollowProgress.setVisibility(View.GONE);
                }
                ToastUtil.show(getString(R.string.hh));
            }
        });
    }

    /** On the reader's own page: the profile editor. */
    public void goMyUserEdit(View view) {
        // Ignored on other users' pages, and for taps that ReaderUtils.isFastClick flags within
        // 500 ms.
        if (isMyPage() && !ReaderUtils.isFastClick(500L)) {
            startActivity(new Intent(this, MyUserEditActivity.class));
        }
    }

    /** On the reader's own page the bio is edited in the profile editor. */
    public void goMyBio(View view) {
        goMyUserEdit(view);
    }

    public void goUserHonourLevel(View view) {
        // Each link below opens a URL from the last load; with no info or an empty URL, nothing
        // opens.
        openPage(mUserInfo == null ? null : mUserInfo.getLevel_url());
    }

    /** The users this user follows. */
    public void goFollowActivity() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.alretec.reader.bbs.FollowUserActivity");
        // Opens only when the component resolves.
        intent.putExtra(EXTRA_PASSID, mPassId);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void goFansActivity() {
        openPage(mUserInfo == null ? null : mUserInfo.getFans_url());
    }

    public void goTimeReward() {
        openPage(mUserInfo == null ? null : mUserInfo.getReward_url());
    }

    public void goLookRanking() {
        openPage(mUserInfo == null ? null : mUserInfo.getRank_url());
    }

    private void openPage(String url) {
        if (!TextUtils.isEmpty(url) && !ReaderUtils.isFastClick(500L)) {
            ReaderUtils.openWebPage(this, url);
        }
    }

    /** The tabs: the user's posts, the user's reading stories. */
    private static class TabAdapter extends FragmentPagerAdapter {
        private final String passId;

        TabAdapter(FragmentManager fragmentManager, String passId) {
            super(fragmentManager);
            this.passId = passId;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the posts fragment for this pass id; any other position, here only 1,
            // is a reading-story fragment created without the id.
            return position == 0 ? UserGeneralInfoPostsFragment.newInstance(passId) : new UserGeneralInfoReadingStoryFragment();
        }

        @Override
        public int getCount() {
            // Must stay in step with getItem and getPageTitle, which treat position 0 as posts and
            // every other position as reading stories.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "帖子" : "阅读故事";
        }
    }
}
