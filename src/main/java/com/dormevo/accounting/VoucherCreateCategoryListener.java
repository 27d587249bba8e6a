/*
 * Handles a tap on a voucher entry row's category: it records the row index on
 * VoucherCreateActivity as selectedIndex, then starts AccountActivity for a result with an
 * action_type extra and request code 10003.
 */
package com.dormevo.accounting;

import android.content.Intent;

import com.dormevo.accounting.view.CategoryPickListener;

final class VoucherCreateCategoryListener implements CategoryPickListener {

    final VoucherCreateActivity activity;

    VoucherCreateCategoryListener(VoucherCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(int rowIndex) {
        // The index is stored on the activity because the intent does not carry it.
        activity.selectedIndex = rowIndex;
        // pick the account for the voucher entry
        Intent intent = new Intent();
        intent.setClass(activity, AccountActivity.class);
        intent.putExtra("action_type", 4);
        activity.startActivityForResult(intent, 10003);
    }

}
