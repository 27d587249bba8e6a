/*
 * Handles the inventory-query result for CompanyActivity. On a non-failing result it looks up the
 * purchase for the fixed limit product ID and passes it to CompanyActivity.checkPurchase. It then
 * stores in the activity's limitPurchased flag whether that purchase's state is 0.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Inventory;
import com.dormevo.billing.QueryInventoryFinishedListener;
import com.dormevo.billing.Purchase;

final class CompanyLimitListener
  implements QueryInventoryFinishedListener
{
  final CompanyActivity activity;
  
  CompanyLimitListener(CompanyActivity paramCompanyActivity)
  {
    this.activity = paramCompanyActivity;
  }
  
  @Override
  public final void onQueryInventoryFinished(BillingResult paramBillingResult, Inventory paramInventory)
  {
    if (!paramBillingResult.isFailure())
    {
      Purchase localPurchase = paramInventory.getPurchase("com.dormevo.account.multicompany.limit");
      boolean bool;
      if (localPurchase != null)
      {
        CompanyActivity.checkPurchase(localPurchase);
        // state 0 means the purchase is completed
        bool = localPurchase.getPurchaseState() == 0;
      }
      else
      {
        // With no purchase recorded for the ID, the flag is cleared, so only a failed query leaves
        // limitPurchased unchanged.
        bool = false;
      }
      this.activity.limitPurchased = bool;
    }
  }
}
