package com.dormevo.accounting;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dormevo.accounting.adapter.CategoryExpandableAdapter;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.dialogs.HelpDialog;
import com.dormevo.accounting.util.SettingsPrefs;
import com.bugsense.trace.BugSenseHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.viewpagerindicator.TabPageIndicator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class AccountActivity extends ActionBarActivity implements OnClickListener {

	protected SettingsPrefs prefs;
	private VoucherDao voucherDao;
	private CategoryDao accountDao;
	static List accounts;

	private Button initialButton;
	private LinearLayout initialLayout;
	protected static int companyId;
	private TabPageIndicator tabIndicator;
	static CategoryExpandableAdapter categoryAdapter;
	public int actionType;

	private ViewPager viewPager;
	private AccountPagerAdapter pagerAdapter;
	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounts);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		
		actionType = getIntent().getIntExtra("action_type", 0);
		if (actionType == 4) {
			setTitle(R.string.titleSelectAcount);
		} else {
			setTitle(R.string.titleAcounts);
		}

		prefs = new SettingsPrefs(this);
		companyId = prefs.getCompanyId();
		voucherDao = new VoucherDao(this, companyId);
		accountDao = new CategoryDao(this, companyId);
		accounts = accountDao.getRootCategories();

		initialButton = (Button) findViewById(R.id.btnInital);
		initialLayout = (LinearLayout) findViewById(R.id.layInital);
		initialButton.setOnClickListener(this);
		// if user not voucher ,display experience button.
		// if there has voucher ,hide it
		List vouchers = voucherDao.getVouchers();
		if (vouchers.size() <= 0&&actionType !=4) {
			initialLayout.setVisibility(View.VISIBLE);
		} else {
			initialLayout.setVisibility(View.GONE);
		}
		pagerAdapter = new AccountPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new AccountPageChangeListener(this));

	};

	@Override
	public void onClick(View v) {
		if (v == initialButton) {
			Intent intent = new Intent(this, VoucherCreateActivity.class);
			Bundle b = new Bundle();
			b.putInt("creat_citation_mode", 4);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_help, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		} else if (item.getItemId() == R.id.menu_help) {
			Resources res = getResources();
			InputStream in_s = res.openRawResource(R.raw.help_accounts);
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
			return true;
		}
		return super.onOptionsItemSelected(item);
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
