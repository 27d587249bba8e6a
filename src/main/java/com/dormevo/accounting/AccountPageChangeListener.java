/*
 * Keeps the account screen's currentPage field in step with the ViewPager, storing each newly selected
 * page position before the default handling runs.
 */
package com.dormevo.accounting;

import android.support.v4.view.ViewPager;

final class AccountPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final AccountActivity activity;

    AccountPageChangeListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.currentPage = position;
        super.onPageSelected(position);
    }
}
