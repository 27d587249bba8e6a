/*
 * Tests the trial balance screen over the shared vouchers, opened from the main hub before each
 * test. The screen is a pager of TrialBalanceFragment tabs. The helpers pick a tab from the
 * fragment manager, turn its list into "name amount" strings, and format amounts with the screen's
 * own currency sign so that expectations match the display. The tests change dates through the
 * date dialog, reload with Query, hide zero rows through shared preferences, follow a row into the
 * account ledger, and export a PDF from the menu.
 */
package com.dormevo.accounting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.product.library.util.FormatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrialBalanceActivityTest {

	private TrialBalanceActivity trial;

	@Before
	public void open() {
		ReportVouchers.enter();
		trial = ReportVouchers.startFromMain(R.id.btnTrialBalance, TrialBalanceActivity.class);
	}

	/** The tab of the given page: pages are added current first, then the next one. */
	private Fragment tab(int page) {
		List<Fragment> tabs = new ArrayList<Fragment>();
		for (Fragment f : trial.getSupportFragmentManager().getFragments()) {
			if (f instanceof TrialBalanceFragment) {
				tabs.add(f);
			}
		}
		// The index runs over the tabs found; asking for more tabs than were created throws
		// IndexOutOfBoundsException.
		return tabs.get(page);
	}

	/** Rows of a tab as "name amount". */
	private List<String> rows(int page) {
		ListView list = tab(page).getView().findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no recycled view.
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.tvCategory)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tvAmount)).getText());
		}
		return rows;
	}

	private String amount(double value) {
		// Uses the screen's currency sign, so the string matches whatever the preferences hold.
		return FormatUtil.formatAmount(value, trial.prefs.getCurrencySign());
	}

	@Test
	public void showsBalancesPerAccountHidingZeroRowsUnlessAsked() {
		assertEquals(8, ((android.support.v4.view.ViewPager) trial.findViewById(R.id.pager)).getAdapter().getCount());
		// The start defaults to the first voucher's date, shown in the screen's date format.
		assertEquals(DateUtil.formatDate("2020-01-05", trial.dateFormat),
				((TextView) tab(0).getView().findViewById(R.id.tvFromDate)).getText().toString());
		assertTrue(rows(0).contains("Cash " + amount(1500)));
		// Zero rows are shown by default, so Bank Deposits is listed even though it has no
		// postings.
		assertTrue(rows(0).contains("Bank Deposits " + amount(0)));
		// The second tab lists the 300 credited by voucher 2.
		assertTrue(rows(1).contains("Accounts Payable " + amount(300)));

		// commit() writes synchronously, so the next Query reads the new setting.
		PreferenceManager.getDefaultSharedPreferences(trial).edit().putBoolean("prefShowZero", false).commit();
		ReportVouchers.click(tab(0).getView().findViewById(R.id.btnQuery));
		assertEquals("[Cash " + amount(1500) + "]", rows(0).toString());

		tab(0).getView().findViewById(R.id.tvToDate).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2020, 0, 31);
		picker.findViewById(R.id.btnConfirm).performClick();
		ReportVouchers.click(tab(0).getView().findViewById(R.id.btnQuery));
		assertEquals("[Cash " + amount(1300) + "]", rows(0).toString());
		// the next tab, built before, shows the date that its Query loads
		ReportVouchers.click(tab(1).getView().findViewById(R.id.btnQuery));
		assertEquals(DateUtil.formatDate("2020-01-31", trial.dateFormat),
				((TextView) tab(1).getView().findViewById(R.id.tvToDate)).getText().toString());

		// a row opens the account's ledger for the same dates
		ListView list = tab(0).getView().findViewById(R.id.listView);
		// Position 0 is Cash, the only row left once zero rows are hidden.
		list.performItemClick(null, 0, 0);
		Intent ledger = shadowOf(trial).getNextStartedActivity();
		assertEquals(AccountReportActivity.class.getName(), ledger.getComponent().getClassName());
		// 1110 is Cash's id, and the ledger receives the tab's end date.
		assertEquals(1110, ledger.getLongExtra("categoryId", 0));
		assertEquals("2020-01-31", ledger.getStringExtra("endDate"));
	}

	@Test
	public void exportsPdfAndEmailsIt() throws Exception {
		shadowOf(trial).clickMenuItem(R.id.menu_pdf);
		shadowOf(Looper.getMainLooper()).idle();
		String title = trial.getString(R.string.titleTrialBalance);
		// The file name is the screen title, a dash and today's date.
		String text = ReportVouchers.pdfText(AppPaths.rootDir + "/" + title + "-" + DateUtil.today() + ".pdf");
		assertTrue(text, text.contains("Cash"));
		// In the PDF, 1500 appears with grouping and two decimals.
		assertTrue(text, text.contains("1,500.00"));

		shadowOf(trial).clickMenuItem(R.id.menu_email);
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(trial).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The subject is the title followed by today's date in brackets.
		assertEquals(title + "(" + DateUtil.today() + ")", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// This comes last because it replaces the export folder with a file while it runs.
		ReportVouchers.assertPdfFails(trial, R.id.menu_email);
	}

	@Test
	public void rangeIgnoresALaterClosingAndItsStartCanBePicked() {
		// The closing is dated tomorrow, after the range's end of today, so it must not move the
		// start.
		ReportVouchers.closeOn(DateUtil.addOneDay(DateUtil.today(), "yyyy-MM-dd"));
		// The screen opened in setup was built before the closing existed, so it is opened again.
		trial = ReportVouchers.startFromMain(R.id.btnTrialBalance, TrialBalanceActivity.class);
		assertEquals("2020-01-05", trial.startDate);

		tab(0).getView().findViewById(R.id.tvFromDate).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2020, 1, 1);
		picker.findViewById(R.id.btnConfirm).performClick();
		ReportVouchers.click(tab(0).getView().findViewById(R.id.btnQuery));
		assertEquals(DateUtil.formatDate("2020-02-01", trial.dateFormat),
				((TextView) tab(0).getView().findViewById(R.id.tvFromDate)).getText().toString());
		assertTrue(rows(0).toString(), rows(0).contains("Cash " + amount(200)));
	}
}
