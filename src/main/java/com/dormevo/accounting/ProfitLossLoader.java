/*
 * Builds the profit and loss rows in the background and then shows them in the activity's list
 * view. doInBackground fills the activity's shared sheetList in a fixed order: income, cost, gross
 * profit, expense, operating profit, other income, other expense and net profit. Each section
 * sheet comes from createSheet and fillSheet, and each profit line is a new Sheet computed from
 * the section amounts. onPostExecute then binds that list to a TreeListAdapter, so it must run
 * after doInBackground.
 */
package com.dormevo.accounting;

import android.widget.ListView;

import com.dormevo.accounting.adapter.TreeListAdapter;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.product.library.task.AsyncTaskListener;

final class ProfitLossLoader implements
        AsyncTaskListener {
    final ProfitLossActivity activity;
  ProfitLossLoader(ProfitLossActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doInBackground() {
    // Emptied first so a second load does not append to the rows of the last one.
    activity.clearSheetList();
    Sheet si;
    Sheet income = ProfitLossActivity.createSheet(activity.incomeCategory);
    activity.sheetList.add(income);
    activity.fillSheet(income, activity.incomeItems, activity.incomeValues);

    Sheet cost = ProfitLossActivity.createSheet(activity.costCategory);
    activity.sheetList.add(cost);
    activity.fillSheet(cost, activity.costItems, activity.costValues);

    si = new Sheet();
    si.setAmount(income.getAmount() - cost.getAmount());
    si.setCategoryName(activity.getString(R.string.grossProfit));
    activity.sheetList.add(si);

    Sheet expense = ProfitLossActivity.createSheet(activity.expenseCategory);
    activity.sheetList.add(expense);
    activity.fillSheet(expense, activity.expenseItems, activity.expenseValues);

    si = new Sheet();
    si.setAmount(income.getAmount() - cost.getAmount() - expense.getAmount());
    si.setCategoryName(activity.getString(R.string.operatingProfit));
    activity.sheetList.add(si);

    Sheet otherIncome = ProfitLossActivity.createSheet(activity.otherIncomeCategory);
    activity.fillSheet(otherIncome, activity.otherIncomeItems, activity.otherIncomeValues);
    activity.sheetList.add(otherIncome);

    Sheet otherExpense = ProfitLossActivity.createSheet(activity.otherExpenseCategory);
    activity.fillSheet(otherExpense, activity.otherExpenseItems, activity.otherExpenseValues);
    activity.sheetList.add(otherExpense);

    si = new Sheet();
    // Example: income 1000, cost 400, expense 250, other income 50 and other expense 20 give 600
    // gross, 350 operating and 380 net.
    si.setAmount(income.getAmount() - cost.getAmount() - expense.getAmount()
            + otherIncome.getAmount() - otherExpense.getAmount());
    si.setCategoryName(activity.getString(R.string.netProfitLost));
    activity.sheetList.add(si);
  }

  @Override
  public void onPostExecute() {
    ListView listView = (ListView) activity.findViewById(R.id.listView);
    TreeListAdapter adapter = new TreeListAdapter(activity, activity.sheetList);
    listView.setAdapter(adapter);
  }
}
