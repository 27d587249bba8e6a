/*
 * Runs when Delete is pressed in the currency dialog: it removes the currency by its code from the
 * activity's currency store and then refreshes the list.
 */
package com.dormevo.accounting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormevo.accounting.dialogs.CurrencyDeleteListener;
import com.dormevo.product.library.bean.Currency;

final class CurrencyRemoveListener implements CurrencyDeleteListener {

    final CurrencyActivity activity;
    final Currency currency;

    CurrencyRemoveListener(CurrencyActivity a, Currency c) {
        activity = a;
        currency = c;
    }

    @Override
    public final void onCurrencyDelete() {
        activity.currencyDao.deleteCurrency(currency.getCode());
        // When the deleted currency was the default, its saved code and sign preferences are
        // removed as well; commit writes them synchronously, before the list refresh.
        if (currency.isDefault()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("prefCurrencyCode");
            editor.remove("prefCurrencySign");
            editor.commit();
        }
        activity.refresh();
    }
}
