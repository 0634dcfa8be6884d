/*
 * Shows the cash record history as tabbed pages: a ViewPager filled by CashRecordPagerAdapter,
 * with a styled tab strip above it. The starting page comes from the "tab_item" intent extra, read
 * in onInitData and applied in onCreate. Each page change sends an event named for that page
 * through ReaderUtils.onEvent.
 */
package com.alretec.reader.wallet.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.KMRecommendPagerSlidingTabStrip;
import com.alretec.reader.wallet.adapter.CashRecordPagerAdapter;
import com.km.common.util.DensityUtil;
import com.winter.reader.R;

public class CashExchangeRecordActivity extends BaseActivity {
    private CashRecordPagerAdapter pagerAdapter;
    @BindView(R.id.gv)
    KMRecommendPagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.gw)
    ViewPager mViewPager;
    private int tabIndex;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate and expects the base class to have called onSetContentView,
        // onInitView and onInitData by then; otherwise mViewPager would still be null or tabIndex
        // still 0.
        setCurrentTab(this.tabIndex);
    }

    @Override
    protected void onInitView() {
        setupViewPager();
    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.ak);
        ButterKnife.bind(this);
    }

    @Override
    protected void onInitData() {
        // Defaults to the first page when the extra is absent.
        this.tabIndex = getIntent().getIntExtra("tab_item", 0);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (this.mTitleBarView != null) {
            this.mTitleBarView.setTitleBarName("现金明细");
        }
    }

    private void setupViewPager() {
        this.pagerAdapter = new CashRecordPagerAdapter(getSupportFragmentManager());
        this.mViewPager.setAdapter(this.pagerAdapter);
        this.mPagerSlidingTabStrip.setViewPager(this.mViewPager);
        this.mPagerSlidingTabStrip.setTextColorResource(R.color.x);
        this.mPagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.i3));
        // Zero underline height and divider width, with a transparent divider color, leave only
        // the 3dp indicator under the selected tab.
        this.mPagerSlidingTabStrip.setUnderlineHeight(0);
        this.mPagerSlidingTabStrip.setDividerWidth(0);
        this.mPagerSlidingTabStrip.setIndicatorHeight(DensityUtil.dpToPx(this, 3.0f));
        this.mPagerSlidingTabStrip.setDividerColorResource(android.R.color.transparent);
        this.mPagerSlidingTabStrip.setIndicatorColorResource(R.color.br);
        this.mPagerSlidingTabStrip.setSelectedTextColorResource(R.color.br);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 passes false to setCloseSlidingPane and every later page passes true;
                // pages 0 and 1 have their own event names, and every page from 2 up shares the
                // exchange-details event.
                CashExchangeRecordActivity.this.setCloseSlidingPane(i != 0);
                if (i == 0) {
                    ReaderUtils.onEvent(CashExchangeRecordActivity.this, "cashdetails_alldetails");
                } else if (i == 1) {
                    ReaderUtils.onEvent(CashExchangeRecordActivity.this, "cashdetails_incomedetails");
                } else {
                    ReaderUtils.onEvent(CashExchangeRecordActivity.this, "cashdetails_exchangedetails");
                }
            }
        });
    }

    /**
     * ViewPager clamps an out-of-range index into the adapter's pages, so a bad tab_item value
     * selects the first or last page.
     */
    public void setCurrentTab(int i) {
        this.mViewPager.setCurrentItem(i);
    }
}
