/*
 * Passes each currency from the add dialog to CurrencyActivity, saving it through the activity's
 * currencyDao and then calling the activity's refresh().
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.CurrencyAddListener;
import com.dormevo.product.library.bean.Currency;

final class CurrencyCreateListener
  implements CurrencyAddListener
{
  final CurrencyActivity activity;
  
  CurrencyCreateListener(CurrencyActivity paramCurrencyActivity)
  {
    this.activity = paramCurrencyActivity;
  }
  
  @Override
  public final void onCurrencyAdd(Currency paramCurrency)
  {
    this.activity.currencyDao.addCurrency(paramCurrency);
    // Runs only after addCurrency returns, so the refresh comes after the save.
    this.activity.refresh();
  }
}
