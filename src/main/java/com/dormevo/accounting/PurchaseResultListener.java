/*
 * Updates the purchase screen after a purchase flow ends: for a successful result, the product ID
 * picks which of three items gets its price hidden and its paid icon shown. Failed results and
 * unknown product IDs change nothing.
 */
package com.dormevo.accounting;

import android.view.View;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.OnPurchaseFinishedListener;

final class PurchaseResultListener implements OnPurchaseFinishedListener {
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
            // Compared with equals, so the IDs must match exactly, including case.
            String sku = purchase.getProductId();
            if (sku.equals("com.dormevo.account.transaction.limit")) {
                // INVISIBLE, not GONE, keeps the price view's layout space, so the row does not
                // shift when the icon appears.
                activity.transactionLimitPrice.setVisibility(View.INVISIBLE);
                activity.transactionPaidIcon.setVisibility(View.VISIBLE);
            } else if (sku.equals("com.dormevo.account.balancesheet.pdf")) {
                activity.exportPrice.setVisibility(View.INVISIBLE);
                activity.exportPaidIcon.setVisibility(View.VISIBLE);
            } else if (sku.equals("com.dormevo.account.multicompany.limit")) {
                activity.multiCompanyPrice.setVisibility(View.INVISIBLE);
                activity.multiCompanyPaidIcon.setVisibility(View.VISIBLE);
            }

        }
    }
}
