/*
 * Handles a currency edit in CurrencyActivity. It writes the edited currency through the
 * activity's currencyDao. If the edited currency is marked default, it first stores the code and
 * sign of the currency given at construction under prefCurrencyCode and prefCurrencySign, and then
 * asks the activity to refresh.
 */
package com.dormevo.accounting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormevo.accounting.dialogs.CurrencyEditListener;
import com.dormevo.product.library.bean.Currency;

final class CurrencySaveListener
  implements CurrencyEditListener
{
  final CurrencyActivity activity;
  final Currency currency;
  
  CurrencySaveListener(CurrencyActivity paramCurrencyActivity, Currency paramCurrency)
  {
    this.activity = paramCurrencyActivity;
    this.currency = paramCurrency;
  }
  
  @Override
  public final void onCurrencyEdit(Currency paramCurrency)
  {
    this.activity.currencyDao.updateCurrency(paramCurrency);
    if (paramCurrency.isDefault())
    {
      SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
      localEditor.putString("prefCurrencyCode", this.currency.getCode());
      localEditor.putString("prefCurrencySign", this.currency.getSign());
      // commit writes synchronously, so the preferences already hold the new values when refresh
      // runs.
      localEditor.commit();
    }
    this.activity.refresh();
  }
}
