/*
 * Receives the result of a purchase flow for CompanyActivity. It sets limitPurchased to true when
 * the result is not a failure and the purchased product ID equals the same limit ID that
 * CompanyLimitListener looks up in the inventory.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.OnPurchaseFinishedListener;
import com.dormevo.billing.Purchase;

final class CompanyTransactionLimitListener
  implements OnPurchaseFinishedListener
{
  final CompanyActivity activity;
  
  CompanyTransactionLimitListener(CompanyActivity paramCompanyActivity)
  {
    this.activity = paramCompanyActivity;
  }
  
  @Override
  public final void onPurchaseFinished(BillingResult paramBillingResult, Purchase paramPurchase)
  {
    new StringBuilder("Purchase finished: ").append(paramBillingResult).append(", purchase: ").append(paramPurchase);
    if ((!paramBillingResult.isFailure()) && (paramPurchase.getProductId().equals("com.dormevo.account.multicompany.limit"))) {
      this.activity.limitPurchased = true;
    }
  }
}
