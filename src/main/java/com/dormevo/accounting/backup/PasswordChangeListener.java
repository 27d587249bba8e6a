/*
 * Saves the password from the password dialog in the default shared preferences, then closes the
 * dialog. It uses the same key as the settings screen's password entry.
 */
package com.dormevo.accounting.backup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.dialogs.PasswordDialog;

final class PasswordChangeListener
        implements ResultListener {
    /**
     * parent fragment.
     */
    final SettingFragment fragment;

    /**
     * the dialog.
     */
    final PasswordDialog dialog;

    /**
     * Constructor.
     *
     * @param frag   Setting Fragment instance
     * @param passwordDialog the password dialog
     */
    PasswordChangeListener(final SettingFragment frag,
                           final PasswordDialog passwordDialog) {
        fragment = frag;
        dialog = passwordDialog;
    }

    @Override
    public void onResult(Object object) {
        // The dialog's result must be a String; any other type throws ClassCastException here.
        String password = (String) object;
        SharedPreferences sp = PreferenceManager.
                getDefaultSharedPreferences(fragment.activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("prefPassword", password);
        // commit writes synchronously, so the value is stored before the dialog is dismissed.
        edit.commit();
        dialog.dismiss();
    }
}
