package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.InventoryCheckListener;

final class CompanyPurchaseCheckListener
  implements InventoryCheckListener
{
  final CompanyActivity activity;
  
  CompanyPurchaseCheckListener(CompanyActivity paramCompanyActivity)
  {
    this.activity = paramCompanyActivity;
  }
  
  @Override
  public final void onInventoryChecked(BillingResult paramBillingResult)
  {
    if (paramBillingResult.isSuccess())
    {
      CompanyActivity.onBillingReady(this.activity);
      this.activity.billingHelper.queryInventory(this.activity.inventoryListener);
    }
  }
}
