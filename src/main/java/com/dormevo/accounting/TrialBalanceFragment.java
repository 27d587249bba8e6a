/*
 * Builds one page of a trial balance: the page index selects a top-level account from the
 * activity's accountList, its category tree is loaded, and each leaf account's balance for the
 * activity's date range becomes a ListView row typed by its sign. The dates live on
 * TrialBalanceActivity; the date buttons open pickers whose callbacks receive the choice, and the
 * query button reloads the rows and rebinds the adapter. Tapping a row with a nonzero amount opens
 * AccountReportActivity for that category and date range.
 */
package com.dormevo.accounting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dormevo.accounting.adapter.TrialBalanceAdapter;
import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.dialogs.DatePickerDialog;
import com.dormevo.accounting.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TrialBalanceFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private List rows;
    private int accountId;

    Button fromDateButton;
    Button toDateButton;

    /**
     * Index into activity.accountList, set only by newInstance.
     */
    private int position;

    TrialBalanceActivity activity;
    private ListView listView;
    private View rootView;
    private ImageButton queryButton;
    private List accounts;

    static TrialBalanceFragment newInstance(int p) {
        TrialBalanceFragment frag = new TrialBalanceFragment();
        frag.position = p;
        return frag;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (TrialBalanceActivity) activity;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so the buttons and list view that loadRows and bindAdapter
        // touch already exist.
        loadRows();
        bindAdapter();

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_trial_category_fragment,
                container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        fromDateButton = (Button) rootView.findViewById(R.id.tvFromDate);
        fromDateButton.setOnClickListener(this);
        toDateButton = (Button) rootView.findViewById(R.id.tvToDate);
        toDateButton.setOnClickListener(this);
        queryButton = (ImageButton) rootView.findViewById(R.id.btnQuery);
        queryButton.setOnClickListener(this);
        return rootView;

    }

    @Override
    public final void onClick(View v) {
        // Each picker starts at the activity's current date and passes the choice to a callback;
        // within this method, only the query button reloads the rows.
        if (v == toDateButton) {
            DatePickerDialog dateDialog = new DatePickerDialog(activity, activity.endDate);
            dateDialog.setResultListener(new TrialBalanceToDateCallback(this));
            dateDialog.show();
        } else if (v == fromDateButton) {
            DatePickerDialog dateDialog = new DatePickerDialog(activity, activity.startDate);
            dateDialog.setResultListener(new TrialBalanceFromDateCallback(this));
            dateDialog.show();
        } else if (v == queryButton) {
            loadRows();
            bindAdapter();
        }
    }

    // get a list of Sheet rows; the date buttons show the dates they are loaded for
    private void loadRows() {
        fromDateButton.setText(DateUtil.formatDate(activity.startDate, activity.dateFormat));
        toDateButton.setText(DateUtil.formatDate(activity.endDate, activity.dateFormat));
        accountId = (int) ((Category) activity.accountList.get(position)).getId();

        // A new CategoryDao, scoped to this account and company, is built on every load.
        CategoryDao categoryDao = new CategoryDao(getActivity(), accountId,
                activity.companyId);
        accounts = categoryDao.getCategoryTree(accountId);

        // loop through the accounts
        rows = new ArrayList();
        // Only one level below each top account is walked: a node with children adds rows for its
        // direct children and none for itself, and grandchildren are not visited. E.g. A with no
        // children and B with children B1 and B2 give rows for A, B1 and B2.
        for (Iterator iter = accounts.iterator(); iter.hasNext();) {
            Category account = (Category) iter.next();
            // if no child, we take the account balance

            if (account.getChildren().isEmpty()) {
                addAccountRow(accountId, account, activity.startDate,
                        activity.endDate);
            } else {
                // if has child, we take the child balance
                for (Iterator iter2 = account.getChildren().iterator(); iter2
                        .hasNext();) {
                    Category childAccount = (Category) iter2.next();
                    addAccountRow(accountId, childAccount, activity.startDate,
                            activity.endDate);
                }
            }
        }

    }

    private void addAccountRow(int categoryType, Category account,
            String startDate, String endDate) {
        // The balance is queried with the page's root account id as the category type, the row
        // account's own id and the date range.
        double amount = activity.transactionDao.getBalance(
                categoryType, account.getId(), startDate, endDate);
        // display row when amount is not zero or show zero balance is true
        if (activity.settingsPrefs.isShowZero() || amount != 0) {
            Sheet row = new Sheet();
            row.setCategoryId(account.getId());
            row.setCategoryName(account.getName());
            // The sign picks the row type (negative gives 0, zero or positive gives 1), and the
            // stored amount is the magnitude; e.g. -250 becomes type 0 with amount 250.
            if (amount < 0) {
                row.setType(0);
            } else {
                row.setType(1);
            }
            amount = Math.abs(amount);
            row.setAmount(amount);
            rows.add(row);
        }
    }

    private void bindAdapter() {
        // A new adapter is made on each bind over the freshly built rows list, so onItemClick
        // positions index that same list.
        listView.setAdapter(new TrialBalanceAdapter(getActivity(), rows));
        listView.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Zero rows appear only when the show-zero setting is on, and tapping them does nothing.
        Sheet row = (Sheet) rows.get(position);
        // only open the account history when amount is not zero
        if (row.getAmount() != 0) {
            // load account history
            Intent intent = new Intent(getActivity(), AccountReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("categoryId", row.getCategoryId());
            bundle.putString("categoryName", row.getCategoryName());
            // The report receives the dates as stored on the activity, not as formatted on the
            // buttons.
            bundle.putString("startDate", activity.startDate);
            bundle.putString("endDate", activity.endDate);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
