package com.dormevo.accounting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dormevo.accounting.bean.Category;

public final class TrialBalancePagerAdapter extends FragmentStatePagerAdapter {

    final TrialBalanceActivity activity;

    public TrialBalancePagerAdapter(TrialBalanceActivity activity,
            FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Return the title of the item at <code>position</code>, which is the
     * name of the category shown on that page.
     */
    @Override
    public final CharSequence getPageTitle(int position) {
        return ((Category) activity.accountList.get(position)).getName();
    }

    @Override
    public final int getCount() {
        return activity.accountList.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return TrialBalanceFragment.newInstance(position);
    }
}
