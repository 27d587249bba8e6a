/*
 * Shows one page of accounts as an expanded list: the page index picks a top-level account from
 * AccountActivity.accounts, and that account's category tree is loaded through a CategoryDao and
 * handed to a shared adapter. The lifecycle order matters: onAttach stores the activity,
 * onCreateView inflates rootView, and onActivityCreated builds the DAO, loads the groups and binds
 * the list, because setupList needs both rootView and groups. The add menu item opens an
 * EditDialog for a new child account, and AccountAddCallback saves it and reloads the list.
 */
package com.dormevo.accounting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dormevo.accounting.adapter.CategoryExpandableAdapter;
import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.dialogs.EditDialog;

import java.util.List;

public final class AccountListFragment extends Fragment {

    View rootView;
    int accountId;

    /**
     * Index into AccountActivity.accounts, set only through newInstance.
     */
    int position;

    CategoryDao categoryDao;
    private AccountActivity activity;
    private List groups;

    static AccountListFragment newInstance(int p) {
        AccountListFragment frag = new AccountListFragment();
        frag.position = p;
        return frag;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Add this line in order for this fragment to handle menu events.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AccountActivity) activity;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The selected account's id both scopes the DAO and roots the subtree that is loaded.
        accountId = (int) ((Category) AccountActivity.accounts.get(position)).getId();
        categoryDao = new CategoryDao(activity, accountId, AccountActivity.companyId);
        loadGroups();

        setupList();
    }

    final void loadGroups() {
        groups = categoryDao.getCategoryTree(accountId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_accounts_fragment,
                container, false);

        return rootView;

    }

    final void setupList() {
        ExpandableListView expandableListView = (ExpandableListView) rootView
                .findViewById(R.id.expandableListView);

        // The adapter is kept in a static field on AccountActivity, so that field holds the
        // adapter of whichever page was bound most recently.
        AccountActivity.categoryAdapter = new CategoryExpandableAdapter(activity,
                activity.actionType, groups, AccountActivity.companyId);

        expandableListView.setAdapter(AccountActivity.categoryAdapter);

        // Every group is expanded up front, and clearing the group indicator removes the expand
        // and collapse arrow.
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView
                .setGroupIndicator(null);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.menu_add) {
            // Get an empty account
            int maxId = categoryDao.getMaxChildId(accountId);
            // New ids step by 100 from the highest child id, or from the account's own id when it
            // has no children; e.g. account 1000 with no children gives 1100, and a highest child
            // of 1300 gives 1400.
            if (maxId == 0) {
                maxId = accountId;
            }
            maxId = maxId + 100;
            final Category account = new Category();
            account.setId(maxId);
            account.setParentId(accountId);

            EditDialog d = new EditDialog(activity, categoryDao, account,
                    accountId + 100, accountId + 900, 1);
            // The new Category is saved only if the dialog reports a result through
            // AccountAddCallback.
            d.setResultListener(new AccountAddCallback(this, account));
            d.show();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }
}
