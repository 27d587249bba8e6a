/*
 * Builds the rows of the balance sheet in the background and shows them in the list afterwards.
 * doInBackground first fixes the period start, then fills the activity's sheetList in a fixed
 * order: assets, liabilities, net assets, capital, profit or loss, capital total. onPostExecute
 * wraps that list in a TreeListAdapter. BalanceSheetPdfExporter reads the same list, so the order
 * set here is also the order of rows in the PDF.
 */
package com.dormevo.accounting;

import android.text.TextUtils;
import android.widget.ListView;

import com.dormevo.accounting.adapter.TreeListAdapter;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.product.library.task.AsyncTaskListener;

import java.util.ArrayList;

final class BalanceSheetDataLoader implements AsyncTaskListener {

	final BalanceSheetActivity activity;

	BalanceSheetDataLoader(BalanceSheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doInBackground() {
		// Determine the start date
		activity.startDate = activity.paymentDao
				.getLastPaymentDate(activity.endDate);
		// The start is the day after the last payment date found for endDate; with no payment it
		// is the earliest voucher date, and with no vouchers either it is today.
		if (!TextUtils.isEmpty(activity.startDate)) {
			activity.startDate = DateUtil.addOneDay(activity.startDate,
					"yyyy-MM-dd");
		} else {
			activity.startDate = activity.voucherDao.getEarliestDate();
		}
		if (TextUtils.isEmpty(activity.startDate)) {
			activity.startDate = DateUtil.today();
		}

		// A fresh list replaces the previous one, so a reload does not duplicate rows.
		activity.sheetList = new ArrayList<Sheet>();
		// Assets are under root category 1000.
		CategoryDao categoryDao = new CategoryDao(activity, 1000,
				activity.companyId);
		Sheet assets = BalanceSheetActivity.createSheet(categoryDao.getRootCategory());
		activity.sheetList.add(assets);
		activity.addChildSheets(assets, categoryDao, 1000L);

		// Liabilities are under root category 2000.
		categoryDao = new CategoryDao(activity, 2000, activity.companyId);
		Sheet liabilities = BalanceSheetActivity.createSheet(categoryDao.getRootCategory());
		activity.sheetList.add(liabilities);
		activity.addChildSheets(liabilities, categoryDao, 2000L);

		// Calculate net assets
		Sheet netAssets = new Sheet();
		// Net assets = assets - liability
		netAssets.setAmount(assets.getAmount() - liabilities.getAmount());
		// The subtraction above uses the root amounts as addChildSheets left them; for example,
		// assets of 1000 and liabilities of 400 give net assets of 600.
		netAssets.setCategoryName(activity.getString(R.string.netAsset));
		activity.sheetList.add(netAssets);

		// Capital is under root category 3000.
		categoryDao = new CategoryDao(activity, 3000, activity.companyId);
		Sheet capital = BalanceSheetActivity.createSheet(categoryDao.getRootCategory());
		activity.sheetList.add(capital);
		activity.addChildSheets(capital, categoryDao, 3000L);

		// Profit or loss
		Sheet profitLoss = new Sheet();
		double netProfitLoss = activity.getProfitLoss();

		profitLoss.setAmount(netProfitLoss);
		profitLoss.setCategoryName(activity.getString(R.string.profitAndLost));
		// Depth 1 makes the profit row appear as a second-level row, which BalanceSheetPdfExporter
		// indents with indentLevel1.
		profitLoss.setDeep(1);
		activity.sheetList.add(profitLoss);

		// Calculate capital total
		Sheet capitalTotal = new Sheet();
		// Capital total adds the profit or loss to the capital root amount; for example, capital
		// of 5000 and a loss of -300 give 4700.
		capitalTotal.setAmount(capital.getAmount() + netProfitLoss);
		capitalTotal.setCategoryName(activity.getString(R.string.capitalTotal));
		activity.sheetList.add(capitalTotal);

	}

	@Override
	public void onPostExecute() {
		// Relies on doInBackground having filled sheetList first.
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		activity.adapter = new TreeListAdapter(activity,
				activity.sheetList);
		listView.setAdapter(activity.adapter);
	}

}
