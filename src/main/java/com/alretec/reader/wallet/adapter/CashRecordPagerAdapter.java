/*
 * Supplies the three cash-record pages to a ViewPager. Each page index is also the record type
 * passed to CashRecordFragment.newInstance, and TITLES sets both the page count and the tab
 * labels.
 */
package com.alretec.reader.wallet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alretec.reader.wallet.fragment.CashRecordFragment;

/** The three tabs of the cash records: all (type 0), income (1) and exchanges/withdrawals (2). */
public class CashRecordPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"全部", "收入", "兑换"};

    public CashRecordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position becomes the fragment's record type, so the order of TITLES must match types
        // 0, 1 and 2.
        return CashRecordFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
