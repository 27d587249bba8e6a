/*
 * Shows an editable form for one company record and saves or deletes it through CompanyDao. The
 * lifecycle order matters. onAttach stores the hosting CompanyActivity, and onCreateView binds the
 * fields and buttons. onActivityCreated then builds the DAO and prefs from that activity and fills
 * the form from the "listCompany" argument, or from a blank Company when none is given. Save
 * writes the form back into that same Company and inserts or updates it by id. Delete goes through
 * a confirm dialog handled by DeleteCompanyListener, which reads this fragment's companyDao,
 * settingsPrefs, company and activity fields.
 */
package com.dormevo.accounting.backup;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dormevo.accounting.CompanyActivity;
import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Company;
import com.dormevo.accounting.dialogs.ConfirmDialog;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.database.CompanyDao;
import com.dormevo.accounting.util.SettingsPrefs;

public final class CompanyDetailFragment extends Fragment implements View.OnClickListener
{
    private EditText customerName, customerAddress1, customerAddress2, customerAddress3,
            customerTel, customerEmail, customerTaxNum;
    CompanyActivity activity;
    private Button saveButton, deleteButton;
    CompanyDao companyDao;
    SettingsPrefs settingsPrefs;
    /**
     * This is the record being edited. Save mutates it in place, and DeleteCompanyListener deletes
     * by its id.
     */
    Company company;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tells the fragment that it needs to load a menu
        setHasOptionsMenu(true);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both need the activity stored in onAttach, which the framework calls before this
        // callback.
        companyDao = new CompanyDao(activity);
        settingsPrefs = new SettingsPrefs(activity);

        Bundle arg = getArguments();
        if (arg != null) {
            company = arg.getParcelable("listCompany");
        }

        // With no arguments, or no parcel under that key, the form is for a new company. Delete is
        // hidden because there is nothing stored to remove yet.
        if (company == null) {
            company = new Company();
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        customerName.setText(company.getName());
        customerAddress1.setText(company.getAddress1());
        customerAddress2.setText(company.getAddress2());
        customerAddress3.setText(company.getAddress3());
        customerTel.setText(company.getTel());
        customerEmail.setText(company.getEmail());
        customerTaxNum.setText(company.getTaxNum());
    }

    public void onAttach(Activity aty) {
        activity = (CompanyActivity) aty;
        super.onAttach(aty);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the menu_add item while this detail form is shown.
        menu.removeItem(R.id.menu_add);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_company_detail, container, false);

        customerName = (EditText) view.findViewById(R.id.customerName);
        customerAddress1 = (EditText) view.findViewById(R.id.customerAddress1);
        customerAddress2 = (EditText) view.findViewById(R.id.customerAddress2);
        customerAddress3 = (EditText) view.findViewById(R.id.customerAddress3);
        customerTel = (EditText) view.findViewById(R.id.customerTel);
        customerEmail = (EditText) view.findViewById(R.id.customerEmail);
        customerTaxNum = (EditText) view.findViewById(R.id.customerTaxNum);

        saveButton = (Button) view.findViewById(R.id.btnSave);
        // Both buttons share this listener, and onClick tells them apart by view id.
        saveButton.setOnClickListener(this);

        deleteButton = (Button) view.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);
        return view;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // This stays false unless every required field passes, so any failed check skips
                // the save below.
                boolean isEdit = false;

                // Required fields are checked in the order name, address 1 to 3, tel. The first
                // empty one gets the error and focus, and later fields are not checked. For
                // example, with address 2 empty, the name and address 1 errors are cleared,
                // address 2 is flagged, and address 3 and tel are left as they were. Only an
                // exactly empty string fails, and email and tax number may be empty.
                if (customerName.getText().toString().equals("")) {
                    customerName.setError(getResources().getString(R.string.errorEmpty));
                    customerName.requestFocus();
                } else {
                    customerName.setError(null);
                    if (customerAddress1.getText().toString().equals("")) {
                        customerAddress1.setError(getResources().getString(R.string.errorEmpty));
                        customerAddress1.requestFocus();
                    } else {
                        customerAddress1.setError(null);
                        if (customerAddress2.getText().toString().equals("")) {
                            customerAddress2.setError(getResources()
                                    .getString(R.string.errorEmpty));
                            customerAddress2.requestFocus();
                        } else {
                            customerAddress2.setError(null);
                            if (customerAddress3.getText().toString().equals("")) {
                                customerAddress3.setError(getResources()
                                        .getString(R.string.errorEmpty));
                                customerAddress3.requestFocus();
                            } else {
                                customerAddress3.setError(null);

                                if (customerTel.getText().toString().equals("")) {
                                    customerTel.setError(getResources()
                                            .getString(R.string.errorEmpty));
                                    customerTel.requestFocus();
                                } else {
                                    customerTel.setError(null);
                                    // The values go into the same object loaded from the argument,
                                    // so its id carries through to the update below.
                                    company.setName(customerName.getText().toString());
                                    company.setAddress1(customerAddress1.getText().toString());
                                    company.setAddress2(customerAddress2.getText().toString());
                                    company.setAddress3(customerAddress3.getText().toString());
                                    company.setTel(customerTel.getText().toString());
                                    company.setEmail(customerEmail.getText().toString());
                                    company.setTaxNum(customerTaxNum.getText().toString());
                                    isEdit = true;
                                }
                            }
                        }
                    }
                }

                if (isEdit) {
                    // A positive id means the record came from the store and is updated. Otherwise
                    // it is added as new.
                    if (company.getId() > 0) {
                        companyDao.updateCompany(company);
                    } else {
                        companyDao.addCompany(company);
                    }
                    // The activity is notified only when a save actually happened.
                    activity.onCompanyChanged();
                }

                break;
            case R.id.btnDelete:
                // Deletion is refused when exactly one company exists, so the last one can't be
                // removed. With any other count the user must confirm first.
                if (companyDao.getCompanyCount() != 1) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setTitle(R.string.dlgDeleteConfirm);
                    confirmDialog.setResultListener(new DeleteCompanyListener(this, confirmDialog));
                    confirmDialog.show();
                } else {
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.setMessageResId(R.string.msgDeleteCompanyOne);
                    dialog.show();
                }
                break;
        }
    }
}
