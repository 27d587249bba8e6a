/*
 * Reads and writes app settings through the prefs field inherited from BasePreferences: a
 * show-zero flag that defaults to true and a company id that defaults to 1.
 */
package com.dormevo.accounting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevo.product.library.util.BasePreferences;

public final class SettingsPrefs extends BasePreferences {

    public SettingsPrefs(Context context) {
        super(context);
    }

    public final boolean isShowZero() {
        return prefs.getBoolean("prefShowZero", true);
    }

    public final int getCompanyId() {
        return prefs.getInt("prefCompanyId", 1);
    }

    public final void setCompanyId(int companyId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("prefCompanyId", companyId);
        // commit writes synchronously, so the new id is stored before setCompanyId returns.
        editor.commit();
    }

}
