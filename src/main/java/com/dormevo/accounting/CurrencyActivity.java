/*
 * Lists the currencies. menu_add opens CurrencyEditDialog to add one (CurrencyCreateListener), a
 * tap opens it to edit or delete one (CurrencySaveListener, CurrencyRemoveListener), and a long
 * press makes one the default, whose code and sign "prefCurrencyCode"/"prefCurrencySign" hold
 * for every amount the app shows.
 */
package com.dormevo.accounting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.accounting.adapter.CurrencyListAdapter;
import com.dormevo.accounting.dialogs.CurrencyEditDialog;
import com.dormevo.product.library.bean.Currency;

import java.util.List;

/**
 * This Activity adds, edits, deletes currencies and sets the default one.
 */
public class CurrencyActivity extends AccountingActivity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	CurrencyDao currencyDao;
	private List<Currency> currencies;
	private ListView listView;
	private TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		initActivity(savedInstanceState, R.layout.activity_currency);
		setTitle(R.string.titleCurrency);

		currencyDao = new CurrencyDao(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		emptyView = (TextView) findViewById(R.id.emptyView);
		refresh();
	}

	void refresh() {
		currencies = currencyDao.getCurrencies();
		if (currencies.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(new CurrencyListAdapter(this, currencies));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add) {
			CurrencyEditDialog dialog = new CurrencyEditDialog(this, null, 1);
			dialog.setTitle(R.string.titleCurrency);
			dialog.setAddListener(new CurrencyCreateListener(this));
			dialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Currency currency = currencies.get(position);
		CurrencyEditDialog dialog = new CurrencyEditDialog(this, currency, 2);
		dialog.setTitle(R.string.titleCurrency);
		dialog.setEditListener(new CurrencySaveListener(this, currency));
		dialog.setCurrencyDeleteListener(new CurrencyRemoveListener(this, currency));
		dialog.show();
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Currency currency = currencies.get(position);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("prefCurrencyCode", currency.getCode());
		editor.putString("prefCurrencySign", currency.getSign());
		editor.commit();
		refresh();
		return true;
	}

}
