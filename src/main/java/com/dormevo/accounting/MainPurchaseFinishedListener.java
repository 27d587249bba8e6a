/*
 * After a purchase flow ends, turns on the main screen's premium flag when the result did not fail
 * and the product is the transaction-limit item; otherwise premium is left as it was.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.OnPurchaseFinishedListener;
import com.dormevo.billing.Purchase;

final class MainPurchaseFinishedListener implements OnPurchaseFinishedListener {

    final MainActivity activity;

    MainPurchaseFinishedListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
        // The short-circuit skips getProductId on a failed result, so a null purchase there is
        // never dereferenced.
        if (!result.isFailure() && purchase.getProductId().equals("com.dormevo.account.transaction.limit")) {
            activity.premium = true;
        }
    }
}
