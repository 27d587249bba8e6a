/*
 * After a purchase flow ends, turns on the main screen's premium flag when the result did not fail
 * and the product is the transaction-limit item; otherwise premium is left as it was.
 */
package com.dormevo.accounting;

import com.dormevo.b.InventoryResult;
import com.dormevo.b.PdfCallback;
import com.dormevo.b.Purchase;

final class MainPurchaseFinishedListener implements PdfCallback {

    final MainActivity activity;

    MainPurchaseFinishedListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onPurchaseFinished(InventoryResult result, Purchase purchase) {
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
        // The short-circuit skips getProductId on a failed result, so a null purchase there is
        // never dereferenced.
        if (!result.isFailure() && purchase.getProductId().equals("com.dormevo.account.transaction.limit")) {
            activity.premium = true;
        }
    }
}
