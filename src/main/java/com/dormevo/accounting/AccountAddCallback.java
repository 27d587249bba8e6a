/*
 * Persists the new account once the edit dialog reports a result, then rebuilds the owning
 * fragment's category tree and expandable list so the added entry appears.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.dialogs.ResultListener;

final class AccountAddCallback implements ResultListener {

    final AccountListFragment fragment;
    final Category account;

    AccountAddCallback(AccountListFragment fragment, Category account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onResult(Object obj) {

        // The insert must come before loadGroups, which reads the tree back through the same DAO.
        fragment.categoryDao.addCategory(account);
        // reload groups and reloads the expandable list
        fragment.loadGroups();
        fragment.setupList();

    }

}
