package com.dormevo.accounting;

import android.view.View;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.PurchaseFinishedListener;

final class PurchaseResultListener implements PurchaseFinishedListener {
    final PurchaseActivity activity;

    /**
     * Instantiates a new purchase result listener.
     *
     * @param activity the activity
     */
    PurchaseResultListener(PurchaseActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
        if (result.isFailure()) {
            // purchase failed: nothing to update
        } else {
            String sku = purchase.getSku();
            if (sku.equals("com.dormevo.account.transaction.limit")) {
                activity.buyTransactionLimit.setVisibility(View.INVISIBLE);
                activity.boughtTransactionLimit.setVisibility(View.VISIBLE);
            } else if (sku.equals("com.dormevo.account.balancesheet.pdf")) {
                activity.buyBalanceSheet.setVisibility(View.INVISIBLE);
                activity.boughtBalanceSheet.setVisibility(View.VISIBLE);
            } else if (sku.equals("com.dormevo.account.multicompany.limit")) {
                activity.buyMultiCompany.setVisibility(View.INVISIBLE);
                activity.boughtMultiCompany.setVisibility(View.VISIBLE);
            }

        }
    }
}
