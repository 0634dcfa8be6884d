/*
 * Hosts the recommendation screen: a ViewPager of four RecommendContentFragment pages with a
 * sliding tab strip, and a title bar whose left button opens the side menu and whose right button
 * opens search. Page changes log an analytics event and switch the sliding menu's touch mode. The
 * same mode is applied again whenever the fragment becomes visible or unhidden. On becoming
 * visible with no stored gender and the network up, it shows a gender dialog that cannot be
 * cancelled. Confirming a choice sends it to the server, stores it locally and posts a sticky
 * RecommendContentFragment.ContentRefreshEvent.
 */
package com.alretec.reader.bookstore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.MainActivity;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.frgt.BaseFragment;
import com.alretec.reader.models.AutoMenuMod;
import com.alretec.reader.search.view.SearchActivity;
import com.alretec.reader.slidingmenu.app.SlidingActivity;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.KMRecommendPagerSlidingTabStrip;
import com.alretec.reader.views.PageStateView;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.common.ui.titlebar.KMBookStoreTitleBar;
import com.km.common.util.DensityUtil;
import com.km.easyhttp.callback.HttpCallback3;
import com.winter.reader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment implements View.OnClickListener
{
    @BindView(R.id.a4e)
    KMRecommendPagerSlidingTabStrip
            mPagerSlidingTabStrip;
    @BindView(R.id.a4f)
    ViewPager
            mViewPager;
    @BindView(R.id.dq)
    KMBookStoreTitleBar
            mKmBookStoreTitleBar;
    private static final String TAG = "RecommendFragment";
    private View rootView;
    /**
     * The shared instance handed out by getInstance(). It is cleared when that instance is
     * destroyed.
     */
    private static RecommendFragment instance;
    /**
     * Read once when the fragment is constructed. It holds the "gender" key that decides whether
     * the dialog appears, where 0 means not chosen.
     */
    private SharedPreferences preferences = MainApplication.getSharePrefer();
    /**
     * Slot 0 and slot 1 are the two option labels in the gender dialog; selectGender marks one
     * selected and clears the other.
     */
    private TextView[] genderOptionViews = new TextView[2];

    //性别选择
    private AlertDialog genderDialog;       //性别选择弹窗
    /**
     * Gender picked in the dialog, 1 or 2. It stays 0 until an option is tapped, and submitGender
     * refuses any other value.
     */
    private int selectedGender;
    private View genderDialogView;
    private TextView confirmButton;



    public RecommendFragment()
    {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stays registered for the fragment's whole lifetime and is unregistered in onDestroy.
        // greenrobot EventBus requires at least one @Subscribe method on a registered object, and
        // updateDatas provides it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The layout is inflated without a parent and kept in rootView, which getContentView
        // returns. Its views are bound here, before onViewCreated uses them.
        rootView = inflater.inflate(R.layout.gm, null);
        ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The pager adapter uses the child fragment manager, so the page fragments belong to this
        // fragment.
        mViewPager.setAdapter(new RecommendPagerAdapter(getChildFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setTextColorResource(R.color.gi);
        mPagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.i3));
        mPagerSlidingTabStrip.setUnderlineHeight(0);
        mPagerSlidingTabStrip.setDividerWidth(0);
        mPagerSlidingTabStrip.setIndicatorHeight(DensityUtil.dpToPx(getContext(), 3));
        mPagerSlidingTabStrip.setDividerColorResource(android.R.color.transparent);
        mPagerSlidingTabStrip.setIndicatorColorResource(R.color.gi);
        mPagerSlidingTabStrip.setSelectedTextColorResource(R.color.gi);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            // Applies the sliding menu mode for the new page, then reports an analytics event for
            // the tab. Positions 0 to 3 match the titles 精选, 男生, 女生, 出版.
            @Override
            public void onPageSelected(int position)
            {
                Logger.log(TAG, "onPageSelected >> " + position);
                updateSlidingMode(position);
                Context context = MainApplication.getContext();
                switch (position)
                {
                    case 0: //精选

                        ReaderUtils.onEvent(context, "nav_jingxuan");
                        break;
                    case 1: //男生

                        ReaderUtils.onEvent(context, "nav_male");
                        break;
                    case 2: //女生

                        ReaderUtils.onEvent(context, "nav_female");
                        break;
                    case 3: //出版

                        ReaderUtils.onEvent(context, "nav_chuban");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        mKmBookStoreTitleBar.setOnClickListener(new BaseTitleBar.TitleBarClickListener()
        {
            @Override
            public void onLeftClick(View v)
            {
                ReaderUtils.onEvent(getActivity(), "shelf_leftbar");
                // The side menu is opened only when the activity has one. The cast requires the
                // host activity to be MainActivity.
                if (((MainActivity) getActivity()).getLeftRightSlidingMenu() != null)
                {
                    ((MainActivity) getActivity()).showMenu();
                }
            }

            @Override
            public void onRightClick(View v)
            {
                ReaderUtils.onEvent(getActivity(), "topbar_search");
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the title bar's side-bar reminder flag each time the fragment resumes.
        updateTitleBarRemind();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the register in onCreate. The dialog is dismissed and dropped. The shared
        // instance is cleared only if it is this fragment, so a newer instance is kept.
        EventBus.getDefault().unregister(this);
        if (genderDialog != null)
        {
            genderDialog.dismiss();
            genderDialog = null;
        }
        if (instance == this)
        {
            instance = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDatas(RecommendEvent event)
    {
        // Returns at once when the fragment is detached from its activity.
        if (getActivity() == null)
        {
            return;
        }
    }

    @Override
    protected View getContentView()
    {
        return rootView;
    }

    @Override
    protected void onLoadData()
    {
        // No data is fetched here; the page state is marked loaded straight away.
        setLoadState(PageStateView.LoadState.SUCCEED);
    }

    @Override
    protected boolean isShowTitleBar()
    {
        // The layout carries its own KMBookStoreTitleBar, so no base title bar is requested.
        return false;
    }

    @Override
    protected String getTitleText()
    {
        return null;
    }

    @Override
    public void onInvisible()
    {
        Logger.logCaller();
    }

    @Override
    public void onVisible()
    {
        Logger.logCaller();
        // ask for the gender once, only when it has not been chosen yet and the network is up
        if (preferences.getInt("gender", 0) == 0 && NetworkUtils
                .isNetworkAvailable() && getActivity() != null
                && !getActivity().isFinishing
                ())
        {
            // The dialog and its views are built once and reused on later visits.
            if (genderDialog == null)
            {
                initGenderDialog();
            }
            if (genderDialog != null && !genderDialog.isShowing())
            {
                // The back key and outside taps cannot close the dialog, so it stays until
                // submitGender's callbacks or onDestroy dismiss it. setContentView comes after
                // show() because an AlertDialog sets up its own content when first shown and would
                // replace anything set earlier.
                genderDialog.setCancelable(false);
                genderDialog.show();
                genderDialog.setContentView(genderDialogView);
            }
        }
        updateTitleBarRemind();
        // Applied only while the fragment is not hidden, so a hidden fragment leaves the menu's
        // mode as it is.
        if (mViewPager != null && !isHidden())
        {
            updateSlidingMode(mViewPager.getCurrentItem());
        }
    }

    @Override
    protected void onInit()
    {
        super.onInit();
    }

    @Override
    public void onClick(View v)
    {
        // The view held as boyLayout gives gender 1 and the one held as girlLayout gives 2. The
        // confirm button submits whichever was picked last.
        switch (v.getId())
        {
            case R.id.a53:
                selectGender(1);
                break;
            case R.id.a50:
                selectGender(2);
                break;
            case R.id.a56:
                submitGender(selectedGender);
                break;
        }
    }

    private void initGenderDialog()
    {
        // Builds the dialog with no content; the inflated view is attached later in onVisible,
        // after show(). This fragment is the click listener for both options and for the confirm
        // button.
        genderDialog = new AlertDialog.Builder
                (getActivity()).create();
        genderDialogView = View.inflate(getContext(), R.layout.gy, null);
        LinearLayout girlLayout = (LinearLayout) genderDialogView.findViewById(R.id.a50);
        LinearLayout boyLayout = (LinearLayout) genderDialogView.findViewById(R.id.a53);
        genderOptionViews[0] = (TextView) genderDialogView.findViewById(R.id.a52);
        genderOptionViews[1] = (TextView) genderDialogView.findViewById(R.id.a55);
        confirmButton = (TextView) genderDialogView.findViewById(R.id.a56);
        girlLayout.setOnClickListener(this);
        boyLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Gender 1 selects label slot 1 and clears slot 0, and gender 2 does the reverse. Either valid
     * choice enables the confirm button and sets its text to 进入精选书城. Any other value only
     * overwrites selectedGender.
     */
    private void selectGender(int gender)
    {
        selectedGender = gender;
        switch (gender)
        {
            case 1:
            {
                genderOptionViews[1].setSelected(true);
                genderOptionViews[0].setSelected(false);
                break;
            }
            case 2:
            {
                genderOptionViews[0].setSelected(true);
                genderOptionViews[1].setSelected(false);
                break;
            }
        }

        if (gender == 1 || gender == 2)
        {
            confirmButton.setText("进入精选书城");
            confirmButton.setEnabled(true);
            confirmButton.setSelected(true);
        }
    }

    /**
     * 提交性别选择
     *
     * @param gender
     */
    private void submitGender(int gender)
    {
        // Only 1 or 2 is sent. For any other value a toast asks the user to choose first, and the
        // dialog stays open.
        if (gender == 1 || gender == 2)
        {
            ServerApi.updateGender(gender + "", new
                    HttpCallback3()
                    {
                        @Override
                        public void onSuccess(Object s)
                        {
                            handleResponse((String) s);
                        }

                        public void handleResponse(String s)
                        {
                            // Success needs a non-empty body that parses as JSON with status 0. An
                            // empty body, another status, a missing status or bad JSON all fall
                            // through to the code after this block. That code still stores the
                            // choice and closes the dialog, but shows the failure toast.
                            if (!TextUtils.isEmpty(s))
                            {
                                try
                                {
                                    final JSONObject object = new JSONObject
                                            (s);
                                    if (object.getInt("status") == 0)
                                    {
                                        //选择成功
                                        ToastUtil.show("选择性别成功");
                                        // Storing a non-zero gender stops onVisible from showing
                                        // the dialog again.
                                        preferences.edit().putInt
                                                ("gender", selectedGender).apply();
                                        if (genderDialog != null) genderDialog.dismiss();

                                        //刷新视图
                                        Bundle bundle = new Bundle();
                                        bundle.putString("tag_view_event", RecommendEvent.VALUE_ONE);
                                        // Posted as sticky so a subscriber that registers later
                                        // still receives it. The bundle key tag_view_event is the
                                        // same string as RecommendEvent.TAG_VIEW_EVENT, and its
                                        // value is VALUE_ONE.
                                        EventBus.getDefault().postSticky(new RecommendContentFragment.ContentRefreshEvent(bundle));
                                        return;
                                    }

                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // The choice is saved even here, so the dialog does not come back on
                            // the next visit.
                            preferences.edit().putInt("gender", selectedGender).apply();
                            if (genderDialog != null) genderDialog.dismiss();
                            ToastUtil.show("选择性别失败");
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg)
                        {
                            // On a request failure the choice is still saved and the dialog
                            // closed. The server message is shown when it is non-empty; otherwise
                            // a general failure toast is shown.
                            preferences.edit().putInt("gender", selectedGender).apply();
                            if (genderDialog != null) genderDialog.dismiss();
                            if (!TextUtils.isEmpty(strMsg))
                            {
                                ToastUtil.show(strMsg);
                            } else
                            {
                                ToastUtil.show("性别选择失败，请检测网络");
                            }
                        }
                    });
        } else
        {
            ToastUtil.show("请先选择性别");
        }
    }


    @Override
    protected void updateTitleBarRemind()
    {
        // Skipped before the views are bound. Otherwise the title bar's reminder flag follows
        // AutoMenuMod's left side bar reminder state.
        if (mKmBookStoreTitleBar != null)
        {
            if (AutoMenuMod.getInstance().isNeedRemindLeftSideBar())
            {
                mKmBookStoreTitleBar.setIsRemind(true);
            } else
            {
                mKmBookStoreTitleBar.setIsRemind(false);
            }
        }
    }

    /**
     * Caches one fragment per position in an array, so each page is created once per adapter.
     * destroyItem does nothing, which skips FragmentPagerAdapter's usual detach of pages the pager
     * drops, so every created page stays attached.
     */
    private class RecommendPagerAdapter extends FragmentPagerAdapter
    {


        private String[] titles = {"精选", "男生", "女生", "出版"};

        private Fragment[] fragments = new Fragment[titles.length];

        public RecommendPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {

            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment ret = null;
            if (fragments != null && fragments[position] != null)
            {
                ret = fragments[position];
            } else
            {
                // For the four pages the content type equals the position; for example, position 2
                // gives RecommendContentFragment.newInstance(2).
                int type = 0;
                if (position == 0)
                {
                    type = 0;
                } else if (position == 1)
                {
                    type = 1;
                } else if (position == 2)
                {
                    type = 2;
                } else if (position == 3)
                {
                    type = 3;
                }

                ret = RecommendContentFragment.newInstance(type);
                if (fragments == null)
                {
                    fragments = new Fragment[titles.length];
                }
                fragments[position] = ret;
            }
            return ret;
        }

        @Override
        public int getCount()
        {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles[position];
        }
    }

    /**
     * Creates the shared fragment on first use under a class lock, and checks again inside the
     * lock so that two callers do not both create one. onDestroy clears it, so the next call
     * builds a fresh fragment.
     */
    public static RecommendFragment getInstance()
    {
        if (instance == null)
        {
            synchronized (RecommendFragment.class)
            {
                if (instance == null)
                {
                    instance = new RecommendFragment();
                }
            }
        }
        return instance;

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        Logger.logCaller();
        if (mViewPager != null && !isHidden())
        {
            updateSlidingMode(mViewPager.getCurrentItem());
        }
    }

    /**
     * Page 0 (精选) sets touch mode 1, which its comment marks as swipeable; every other page sets
     * 2. Nothing happens when the host is not a SlidingActivity.
     */
    public void updateSlidingMode(int position)
    {
        switch (position)
        {
            case 0: //精选，可滑动
            {
                if (getActivity() instanceof SlidingActivity)
                {
                    ((SlidingActivity) getActivity()).getSlidingMenu().setTouchModeAbove(1);
                }
                break;
            }
            default:
            {
                if (getActivity() instanceof SlidingActivity)
                {
                    ((SlidingActivity) getActivity()).getSlidingMenu().setTouchModeAbove(2);
                }
            }
        }
    }

    /**
     * Event carrying a Bundle. TAG_VIEW_EVENT names the bundle key, and VALUE_ZERO and VALUE_ONE
     * are its string values.
     */
    public static class RecommendEvent
    {
        public static String TAG_VIEW_EVENT = "tag_view_event";
        public static final String VALUE_ZERO = "0";
        public static final String VALUE_ONE = "1";
        private Bundle bundle;

        public RecommendEvent(Bundle bundle)
        {
            this.bundle = bundle;
        }

        public Bundle getBundle()
        {
            return bundle;
        }
    }

    @Override
    public void onNetStateChanged(boolean hasNet) {
        super.onNetStateChanged(hasNet);
    }
}
