/*
 * Receives the result of a purchase flow. When the billing result is not a failure and the
 * purchased product ID equals the fixed ID on the comparison line, it sets the owning
 * BalanceSheetActivity's pdfPurchased flag to true.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.OnPurchaseFinishedListener;
import com.dormevo.billing.Purchase;

final class BalanceSheetPurchaseListener
  implements OnPurchaseFinishedListener
{
  final BalanceSheetActivity activity;
  
  BalanceSheetPurchaseListener(BalanceSheetActivity paramBalanceSheetActivity)
  {
    this.activity = paramBalanceSheetActivity;
  }
  
  @Override
  public final void onPurchaseFinished(BillingResult paramBillingResult, Purchase paramPurchase)
  {
    new StringBuilder("Purchase finished: ").append(paramBillingResult).append(", purchase: ").append(paramPurchase);
    // The flag is only ever set to true here, so a failed or different purchase leaves its earlier
    // value in place.
    if ((!paramBillingResult.isFailure()) && (paramPurchase.getProductId().equals("com.dormevo.account.balancesheet.pdf"))) {
      this.activity.pdfPurchased = true;
    }
  }
}
