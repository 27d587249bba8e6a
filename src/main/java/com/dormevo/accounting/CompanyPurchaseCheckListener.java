/*
 * Continues CompanyActivity's billing start-up. Once setup reports success, it calls
 * CompanyActivity.onBillingReady and then queries the inventory, sending the result to the
 * activity's inventoryListener. An unsuccessful setup does neither.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.SetupFinishedListener;

final class CompanyPurchaseCheckListener
  implements SetupFinishedListener
{
  final CompanyActivity activity;
  
  CompanyPurchaseCheckListener(CompanyActivity paramCompanyActivity)
  {
    this.activity = paramCompanyActivity;
  }
  
  @Override
  public final void onSetupFinished(BillingResult paramBillingResult)
  {
    if (paramBillingResult.isSuccess())
    {
      CompanyActivity.onBillingReady(this.activity);
      this.activity.billingHelper.queryInventory(this.activity.inventoryListener);
    }
  }
}
