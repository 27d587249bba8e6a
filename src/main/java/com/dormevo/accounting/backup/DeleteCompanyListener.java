/*
 * Runs when the delete confirmation is accepted. It deletes the fragment's company by id, points
 * the saved company id at the first remaining company, notifies the activity, then dismisses the
 * dialog and finishes the host activity.
 */
package com.dormevo.accounting.backup;

import com.dormevo.accounting.dialogs.ConfirmDialog;
import com.dormevo.accounting.dialogs.ResultListener;

final class DeleteCompanyListener implements ResultListener {
    final CompanyDetailFragment fragment;
    final ConfirmDialog dialog;

    DeleteCompanyListener(CompanyDetailFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object arg) {
        fragment.companyDao.deleteCompany(fragment.company.getId());
        fragment.settingsPrefs.setCompanyId(fragment.companyDao.getFirstCompanyId());
        fragment.activity.onCompanyChanged();
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
