package com.dormevo.accounting;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.dormevo.accounting.bean.Company;
import com.dormevo.accounting.database.CompanyDao;
import com.dormevo.accounting.dialogs.HelpDialog;
import com.dormevo.accounting.util.SettingsPrefs;
import com.bugsense.trace.BugSenseHandler;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AccountingActivity extends ActionBarActivity {

	protected SettingsPrefs prefs;
	protected String dateFormat;
	protected String language;
	protected String companyName;
	protected int companyId;
	private CompanyDao companyDao;

	public final void initActivity(Bundle bundle, int layoutResID) {
		super.onCreate(bundle);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		prefs = new SettingsPrefs(this);
		dateFormat = prefs.getDateFormat();
		language = prefs.getLanguage();
		companyId = prefs.getCompanyId();
		companyDao = new CompanyDao(this);

		Company company = companyDao.getCompany(companyId);
		// fall back to the default company when the stored one is missing
		if (company == null) {
			company = companyDao.getFirstCompany();
			companyId = company.getId();
			prefs.setCompanyId(companyId);
		}
		companyName = company.getName();
		setContentView(layoutResID);
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		}
		return false;
	}

	protected void closeActivity() {
		this.finish();
	}

	protected final void showHelpDialog(int resId) {
		Resources res = getResources();
		InputStream in_s = res.openRawResource(resId);
		BufferedReader br = new BufferedReader(new InputStreamReader(in_s));
		StringBuffer sb = new StringBuffer();
		String line;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			HelpDialog helpDialog = new HelpDialog(this);
			helpDialog.setTitle(R.string.titleHelp);
			helpDialog.loadHelpText(sb.toString());
			helpDialog.show();
		} catch (IOException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
