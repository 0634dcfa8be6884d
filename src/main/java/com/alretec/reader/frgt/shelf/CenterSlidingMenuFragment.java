/*
 * Hosts the main screen's four bottom tabs (shelf, bookstore, category, discovery) and swaps their
 * singleton child fragments in one container by hiding the old one and adding or showing the new
 * one. Tab changes arrive from taps, from broadcasts handled by MenuReceiver, and from
 * onCreateView's initial choice, and all of them go through selectTab, which uses currentTab as
 * the previous index. The same receiver opens or closes a sliding content layout and reskins its
 * shadow view. Header helpers reach into the shelf fragment's header, and an EventBus subscriber
 * toggles a remind dot.
 */
package com.alretec.reader.frgt.shelf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.bookstore.RecommendFragment;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.frgt.BaseFragment;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.frgt.user.ClassifyFragment;
import com.alretec.reader.frgt.user.DiscoveryFragment;
import com.alretec.reader.models.MetaBookInfoMod;
import com.alretec.reader.slidingmenu.app.SlidingActivity;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.km.skin.base.fragment.BaseSkinFragment;
import com.km.skin.base.engine.SkinEngine;
import com.winter.reader.R;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared across the app through getInstance; the receiver and the EventBus subscription are tied
 * to onCreate and onDestroy, so each registration has a matching removal.
 */
public class CenterSlidingMenuFragment extends BaseSkinFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final int TAB_BOOKSTORE = 1;
    public static final int TAB_CATEGORY = 2;
    /**
     * Matches the literal upper bound 4 checked in selectTab and getTabFragment.
     */
    public static final int TAB_COUNT = 4;
    public static final int TAB_DISCOVERY = 3;
    public static final int TAB_SHELF = 0;
    private static final String TAG = "CenterSlidingMenuFragment";
    /**
     * Created lazily by getInstance and kept for the life of the process, so every caller gets the
     * same fragment object.
     */
    private static CenterSlidingMenuFragment instance;
    private Activity activity;
    private RelativeLayout contentLayout;
    /**
     * -1 means no tab has been shown yet; switchFragment then has nothing to hide and selectTab
     * skips deselecting.
     */
    private int currentTab = -1;
    /**
     * Timestamp in milliseconds of the last bookstore re-tap, or 0 after a detected double tap.
     */
    long lastClickTime = 0;
    private MenuReceiver receiver;
    private View rootView;
    private ImageView shadowView;
    private TextView tabIcon0;
    private TextView tabIcon1;
    private TextView tabIcon2;
    private TextView tabIcon3;
    private TextView tabText0;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private TextView tv_remind_dot;

    /**
     * Maps the integer extra "what" to a menu or tab action; "obj" is only used as the skin type.
     * A missing "what" reads as 0, which matches no case and does nothing. For example
     * what=100003, obj=1 calls applySkinBackground(1), which fills the shadow with a plain color.
     */
    class MenuReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int what = intent.getIntExtra("what", 0);
                int action = intent.getIntExtra("obj", 0);
                switch (what) {
                    case 100001:
                        CenterSlidingMenuFragment.this.openMenu();
                        return;
                    case 100002:
                        CenterSlidingMenuFragment.this.closeMenu();
                        return;
                    case 100003:
                        CenterSlidingMenuFragment.this.applySkinBackground(action);
                        return;
                    case 200001:
                        CenterSlidingMenuFragment.this.selectTab(0);
                        return;
                    case 200002:
                        CenterSlidingMenuFragment.this.selectTab(1);
                        return;
                    case 200003:
                        CenterSlidingMenuFragment.this.selectTab(2);
                        return;
                    case 200004:
                        CenterSlidingMenuFragment.this.selectTab(3);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Not synchronized, so it assumes calls from the main thread only.
     */
    public static CenterSlidingMenuFragment getInstance() {
        if (instance == null) {
            instance = new CenterSlidingMenuFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onCreate can register the receiver; onAttach runs before onCreate in the
        // fragment lifecycle.
        this.activity = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.receiver = new MenuReceiver();
        EventBus.getDefault().register(this);
        // If no activity was attached the receiver is never registered, and onDestroy skips
        // unregistering under the same check.
        if (this.activity != null) {
            ReaderUtils.registerReceiver(this.activity, this.receiver, new IntentFilter("com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment.RECEIVER"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.gt, container, false);
        initViews();
        // Reset on every view creation so the first selectTab below is not rejected as a repeat of
        // a tab from an earlier view.
        this.currentTab = -1;
        Logger.debug(TAG, "savedInstanceState == " + savedInstanceState);
        // After a restore, the fragment manager may still hold tab fragments tagged from before;
        // removing them lets switchFragment add the singletons fresh.
        if (savedInstanceState != null) {
            clearChildFragments();
        }
        if (MetaBookInfoMod.getInstance().hasMetaBookInfo()) {
            selectTab(0);
            MainApplication.getSharePrefer().edit().putBoolean("is_first_recommend", false).commit();
        } else if (MainApplication.getSharePrefer().getBoolean("is_first_recommend", true)) {
            selectTab(0);
            selectTab(1);
            MainApplication.getSharePrefer().edit().putBoolean("is_first_recommend", false).commit();
        } else {
            selectTab(0);
        }
        return this.rootView;
    }

    @Override
    public void onClick(View v) {
        // Taps within 400 ms of the previous one are dropped as a whole.
        if (!ReaderUtils.isFastClick(400)) {
            // Any view id not listed below falls back to tab 0, the shelf.
            int index = 0;
            switch (v.getId()) {
                case R.id.a1r:
                    ReaderUtils.onEvent(this.activity, "Tab_\u4e66\u67b6");
                    break;
                case R.id.a1u:
                    index = 1;
                    // A second tap on the already shown bookstore only updates the double-tap
                    // timer; selectTab below then does nothing because the tab is unchanged.
                    if (this.currentTab == 1) {
                        checkDoubleClick();
                    }
                    ReaderUtils.onEvent(this.activity, "Tab_\u4e66\u57ce");
                    break;
                case R.id.a1x:
                    index = 2;
                    ReaderUtils.onEvent(this.activity, "Tab_\u4e66\u5e93");
                    break;
                case R.id.a20:
                    index = 3;
                    ReaderUtils.onEvent(this.activity, "Tab_\u53d1\u73b0");
                    break;
            }
            selectTab(index);
            // Runs after currentTab is updated, so the shelf header collapses on the shelf tab and
            // expands on the others.
            updateHeaderState();
        }
    }

    /**
     * Two taps closer than 800 ms reset the timer to 0. Example: taps at 1000 and 1500 give 500 <
     * 800, so the time becomes 0; a third tap at 1700 compares against 0 and stores 1700.
     */
    private void checkDoubleClick() {
        long current = System.currentTimeMillis();
        if (current - this.lastClickTime < 800) {
            this.lastClickTime = 0;
        } else {
            this.lastClickTime = current;
        }
    }

    private void initViews() {
        this.contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.a4m);
        this.shadowView = (ImageView) this.rootView.findViewById(R.id.a4l);
        this.tabText2 = (TextView) this.rootView.findViewById(R.id.a1z);
        this.tabText0 = (TextView) this.rootView.findViewById(R.id.a1t);
        this.tabText1 = (TextView) this.rootView.findViewById(R.id.a1w);
        this.tabText3 = (TextView) this.rootView.findViewById(R.id.a24);
        this.tabIcon2 = (TextView) this.rootView.findViewById(R.id.a1y);
        this.tabIcon0 = (TextView) this.rootView.findViewById(R.id.a1s);
        this.tabIcon1 = (TextView) this.rootView.findViewById(R.id.a1v);
        this.tabIcon3 = (TextView) this.rootView.findViewById(R.id.a22);
        this.tv_remind_dot = (TextView) this.rootView.findViewById(R.id.a23);
        // The dot is shown when the first-install preference is still unset or true, or when
        // ReaderUtils reports a pending remind.
        if (MainApplication.getSharePrefer().getBoolean("is_first_install", true)) {
            Logger.isDebug();
            this.tv_remind_dot.setVisibility(View.VISIBLE);
        } else {
            Logger.isDebug();
        }
        if (ReaderUtils.hasRemind()) {
            this.tv_remind_dot.setVisibility(View.VISIBLE);
        }
        // Tab order here matches the tab ids 0 to 3 handled in onClick.
        RelativeLayout[] layouts = {(RelativeLayout) this.rootView.findViewById(R.id.a1r), (RelativeLayout) this.rootView.findViewById(R.id.a1u), (RelativeLayout) this.rootView.findViewById(R.id.a1x), (RelativeLayout) this.rootView.findViewById(R.id.a20)};
        for (RelativeLayout layout : layouts) {
            layout.setOnClickListener(this);
        }
    }

    public void selectTab(int tab) {
        // Out-of-range indexes and the current tab are ignored, so repeated calls are harmless.
        if (tab >= 0 && tab < 4 && this.currentTab != tab) {
            // Called before currentTab changes because switchFragment needs the old index to find
            // the fragment to hide.
            switchFragment(this.currentTab, tab);
            if (this.currentTab > -1 && this.currentTab != tab) {
                setTabSelected(this.currentTab, false);
            }
            setTabSelected(tab, true);
            this.currentTab = tab;
            switch (tab) {
                default:
                    return;
            }
        }
    }

    /**
     * Checks tags fragment_tab_0 through fragment_tab_4 and removes whatever is found in one
     * transaction; commit is used here, not the state-loss variant.
     */
    private void clearChildFragments() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < 5; i++) {
            Fragment suspectFgt = fm.findFragmentByTag("fragment_tab_" + i);
            Logger.debug(TAG, "clearFrgCache " + i + " " + suspectFgt);
            if (suspectFgt != null) {
                ft = ft.remove(suspectFgt);
            }
        }
        ft.commit();
    }

    /**
     * Fragments are hidden rather than removed, so each tab keeps its view and state between
     * switches. New fragments are tagged "fragment_tab_" plus the index, the tag
     * clearChildFragments looks for. Example: from 0 to 1 for the first time hides the shelf and
     * adds the bookstore; going back from 1 to 0 hides the bookstore and shows the already added
     * shelf.
     */
    private void switchFragment(int from, int to) {
        Fragment ffrom;
        if (from != to) {
            if (from == -1) {
                ffrom = null;
            } else {
                ffrom = getTabFragment(from);
            }
            Fragment fto = getTabFragment(to);
            Logger.debug(TAG, "switchFragment from:" + ffrom);
            Logger.debug(TAG, "switchFragment to:" + fto);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (ffrom == null) {
                if (fto != null) {
                    if (!fto.isAdded()) {
                        Logger.debug(TAG, "switchFragment add fragment");
                        fragmentTransaction.add(R.id.a4k, fto, "fragment_tab_" + to).commitAllowingStateLoss();
                    } else {
                        Logger.debug(TAG, "switchFragment show fragment");
                        fragmentTransaction.show(fto).commitAllowingStateLoss();
                    }
                }
            } else {
                if (fto != null) {
                    if (!fto.isAdded()) {
                        Logger.debug(TAG, "switchFragment add fragment --2");
                        fragmentTransaction.hide(ffrom).add(R.id.a4k, fto, "fragment_tab_" + to).commitAllowingStateLoss();
                    } else {
                        Logger.debug(TAG, "switchFragment show fragment --2");
                        fragmentTransaction.hide(ffrom).show(fto).commitAllowingStateLoss();
                    }
                }
                // The pause and resume notifications run right after the commit is scheduled,
                // before the fragment manager has applied the hide or show, since commits run
                // asynchronously.
                if (ffrom instanceof BaseFragment) {
                    ((BaseFragment) ffrom).onTabPause();
                } else if (ffrom instanceof BookShelfGridFragment) {
                    ((BookShelfGridFragment) ffrom).onShelfHide();
                }
            }
            if (fto instanceof BaseFragment) {
                ((BaseFragment) fto).onTabResume();
            } else if (fto instanceof BookShelfGridFragment) {
                ((BookShelfGridFragment) fto).onBecomeVisible();
            }
        }
    }

    /**
     * Each tab maps to its own singleton, so the same object is found again and isAdded tells
     * whether to add or show it.
     */
    private Fragment getTabFragment(int tab) {
        BaseSkinFragment frg = null;
        if (tab < 0 || tab >= 4) {
            return null;
        }
        switch (tab) {
            case 0:
                return BookShelfGridFragment.getInstance();
            case 1:
                return RecommendFragment.getInstance();
            case 2:
                return ClassifyFragment.getInstance();
            case 3:
                return DiscoveryFragment.getInstance();
            default:
                return frg;
        }
    }

    /**
     * Sets the selected state on both the label and icon of one tab so their selected and
     * unselected styles switch together; unknown indexes are ignored.
     */
    private void setTabSelected(int tab, boolean selected) {
        switch (tab) {
            case 0:
                this.tabText0.setSelected(selected);
                this.tabIcon0.setSelected(selected);
                return;
            case 1:
                this.tabText1.setSelected(selected);
                this.tabIcon1.setSelected(selected);
                return;
            case 2:
                this.tabText2.setSelected(selected);
                this.tabIcon2.setSelected(selected);
                return;
            case 3:
                this.tabText3.setSelected(selected);
                this.tabIcon3.setSelected(selected);
                return;
            default:
                return;
        }
    }

    private void openMenu() {
        // Does nothing if the content is already visible, the view has not been built, or the
        // fragment is detached.
        if (!isMenuOpen() && this.contentLayout != null && getActivity() != null) {
            // Static flag read by SlidingActivity; opening the content allows scrolling, closing
            // it blocks scrolling again.
            SlidingActivity.canScroll = true;
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.n);
            this.contentLayout.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    CenterSlidingMenuFragment.this.shadowView.setVisibility(View.GONE);
                }
            });
            // Made visible right away so the open animation plays on screen; the shadow stays
            // until the animation ends.
            this.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void closeMenu() {
        if (isMenuOpen()) {
            // Even if the animation is skipped because the activity is gone, the delayed hide
            // below still runs; contentLayout is non-null here because isMenuOpen checked it.
            if (!(this.contentLayout == null || getActivity() == null)) {
                this.shadowView.setVisibility(View.VISIBLE);
                SlidingActivity.canScroll = false;
                this.contentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.m));
            }
            // Hide the content once the close animation has had time to run
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 0 is View.VISIBLE; the check avoids acting if something already hid the
                    // layout during the delay.
                    if (CenterSlidingMenuFragment.this.contentLayout.getVisibility() == 0) {
                        CenterSlidingMenuFragment.this.contentLayout.setVisibility(View.GONE);
                    }
                }
            }, AppConstants.HANDLER_DELAY_MS);
        }
    }

    /**
     * Type 0 uses the current skin's drawable, type 1 a fixed color, and any other value leaves
     * the shadow unchanged. Calls before the views exist are ignored via the null check.
     */
    private void applySkinBackground(int type) {
        if (this.shadowView != null) {
            switch (type) {
                case 0:
                    this.shadowView.setBackgroundDrawable(SkinEngine.getInstance().getDrawable(R.drawable.skin_ic_tab_inner_bg));
                    return;
                case 1:
                    this.shadowView.setBackgroundColor(getActivity().getResources().getColor(R.color.cq));
                    return;
                default:
                    return;
            }
        }
    }

    public boolean isMenuOpen() {
        // The content layout's visibility is the only open/closed state; 0 is View.VISIBLE.
        return this.contentLayout != null && this.contentLayout.getVisibility() == 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only the bookstore and discovery tabs get these calls; the shelf and category tabs are left
     * alone.
     */
    public void pauseCurrentTab() {
        if (this.currentTab == 1) {
            RecommendFragment.getInstance().onTabPause();
        } else if (this.currentTab == 3) {
            DiscoveryFragment.getInstance().onTabPause();
        }
    }

    public void resumeCurrentTab() {
        if (this.currentTab == 1) {
            RecommendFragment.getInstance().onTabResume();
        } else if (this.currentTab == 3) {
            DiscoveryFragment.getInstance().onTabResume();
        }
    }

    public void updateHeaderState() {
        BookShelfGridFragment frg = BookShelfGridFragment.getInstance();
        // Every link in the shelf's controller, view and header chain may be null before the shelf
        // is built, so all are checked before use.
        if (frg != null && frg.getBookController() != null && frg.getBookController().getShelfView() != null && frg.getBookController().getShelfView().getHeaderLayout() != null) {
            if (getCurrentTabIndex() == 0) {
                frg.getBookController().getShelfView().getHeaderLayout().collapse();
            } else {
                frg.getBookController().getShelfView().getHeaderLayout().expand();
            }
        }
    }

    /**
     * Only acts while the shelf tab is current or no tab has been chosen yet, since
     * getCurrentTabIndex maps -1 to 0.
     */
    public void collapseHeader() {
        if (getCurrentTabIndex() == 0) {
            BookShelfGridFragment frg = BookShelfGridFragment.getInstance();
            if (frg != null && frg.getBookController() != null && frg.getBookController().getShelfView() != null && frg.getBookController().getShelfView().getHeaderLayout() != null) {
                frg.getBookController().getShelfView().getHeaderLayout().collapse();
            }
        }
    }

    public void expandHeader() {
        if (getCurrentTabIndex() == 0) {
            BookShelfGridFragment frg = BookShelfGridFragment.getInstance();
            if (frg != null && frg.getBookController() != null && frg.getBookController().getShelfView() != null && frg.getBookController().getShelfView().getHeaderLayout() != null) {
                frg.getBookController().getShelfView().getHeaderLayout().expand();
            }
        }
    }

    /**
     * Resets user info, avatar and remind in the header, then refreshes the shelf view so the
     * changes are drawn.
     */
    public void resetUserHeader() {
        BookShelfGridFragment frg = BookShelfGridFragment.getInstance();
        if (frg != null && frg.getBookController() != null && frg.getBookController().getShelfView() != null && frg.getBookController().getShelfView().getHeaderLayout() != null) {
            frg.getBookController().getShelfView().getHeaderLayout().resetUserInfo();
            frg.getBookController().getShelfView().getHeaderLayout().resetUserAvatar();
            frg.getBookController().getShelfView().getHeaderLayout().resetRemind();
            frg.getBookController().getShelfView().refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded by the same activity check as the registration in onCreate.
        if (this.activity != null) {
            if (this.receiver != null) {
                this.activity.unregisterReceiver(this.receiver);
            }
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so a re-attach does not reuse a stale one
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Before any tab is chosen, callers see the shelf index 0 instead of -1.
     */
    public int getCurrentTabIndex() {
        if (this.currentTab == -1) {
            return 0;
        }
        return this.currentTab;
    }

    /**
     * Delivered on the main thread, so the view can be changed directly; it requires initViews to
     * have run, since tv_remind_dot is set there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRemindEnvet(BusEvent event) {
        int state = event.getEvent();
        if (state == 80001) {
            this.tv_remind_dot.setVisibility(View.VISIBLE);
        } else if (state == 80002 && !MainApplication.getSharePrefer().getBoolean("is_first_install", true)) {
            this.tv_remind_dot.setVisibility(View.GONE);
        }
    }
}
