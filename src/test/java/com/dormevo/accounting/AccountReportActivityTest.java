/*
 * Tests one account's ledger, reached as in the app: sample vouchers are entered, Cash's row is
 * clicked in the trial balance, and the started intent builds the ledger. Helpers render one
 * column of every row and format expected amounts with the ledger's own currency sign, so text
 * compares exactly. The tests cover row order, the running balance, a date filter, opening a
 * voucher for editing, PDF export and mailing.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.product.library.util.FormatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountReportActivityTest {

	private AccountReportActivity ledger;

	/** Opens Cash's ledger from its trial balance row, as the app does. */
	@Before
	public void open() {
		ReportVouchers.enter();
		TrialBalanceActivity trial = ReportVouchers.startFromMain(R.id.btnTrialBalance, TrialBalanceActivity.class);
		ListView rows = trial.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.listView);
		rows.performItemClick(null, 0, 0);
		// Reusing the trial balance's intent gives the ledger the extras the app would pass.
		ledger = Robolectric.buildActivity(AccountReportActivity.class, shadowOf(trial).getNextStartedActivity())
				.setup().get();
		// Idling lets the posted loading finish before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Column id of each ledger row, joined. */
	private String column(int id) {
		ListView list = (ListView) ledger.findViewById(R.id.listView);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each cell is followed by '|', the last one too, so seven rows read "7|6|5|4|3|2|1|".
			shown.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText()).append('|');
		}
		return shown.toString();
	}

	private String amounts(double... values) {
		StringBuilder s = new StringBuilder();
		for (double v : values) {
			// Uses the app's formatter, so 1500 becomes the sign followed by "1,500.00".
			s.append(FormatUtil.formatAmount(v, ledger.prefs.getCurrencySign())).append('|');
		}
		return s.toString();
	}

	@Test
	public void showsTheLedgerWithRunningBalanceSortedEitherWay() {
		assertEquals("Cash", ledger.getTitle().toString());
		// By default the newest voucher comes first.
		assertEquals("7|6|5|4|3|2|1|", column(R.id.tvVoucherNo));
		// each row's balance is the one after it in date order, whatever the order shown
		assertEquals(amounts(1500, 1510, 1480, 1680, 1800, 1300, 1000), column(R.id.tvBalance));
		ReportVouchers.click(ledger.findViewById(R.id.sortDate));
		assertEquals("1|2|3|4|5|6|7|", column(R.id.tvVoucherNo));
		assertEquals(amounts(1000, 1300, 1800, 1680, 1480, 1510, 1500), column(R.id.tvBalance));
		// Amounts are shown unsigned; the balances give the direction: 1000 +300 = 1300, +500 =
		// 1800, −120 = 1680, −200 = 1480, +30 = 1510, −10 = 1500.
		assertEquals(amounts(1000, 300, 500, 120, 200, 30, 10), column(R.id.tvAmount));

		// Sets the end date through the callback a date picker would call. After the query, only
		// vouchers 1 to 3 remain.
		new AccountReportToDateCallback(ledger).onResult("2020-02-10");
		ReportVouchers.click(ledger.findViewById(R.id.btnQuery));
		assertEquals("1|2|3|", column(R.id.tvVoucherNo));

		((ListView) ledger.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		// Row index 1 is voucher 2. The edit screen gets mode 3 and the voucher with both of its
		// transactions.
		Intent edit = shadowOf(ledger).getNextStartedActivity();
		assertEquals(3, edit.getIntExtra("creat_citation_mode", 0));
		Voucher voucher = edit.getParcelableExtra("voucher");
		assertEquals(2, voucher.getVoucherId());
		assertEquals(2, voucher.getTransactions().size());
	}

	@Test
	public void exportsPdfAndEmailsIt() throws Exception {
		// The export is named after the account and today's date under AppPaths.rootDir. Idling
		// lets it finish before the PDF text is read.
		shadowOf(ledger).clickMenuItem(R.id.menu_pdf);
		shadowOf(Looper.getMainLooper()).idle();
		String text = ReportVouchers.pdfText(AppPaths.rootDir + "/Cash-" + DateUtil.today() + ".pdf");
		assertTrue(text, text.contains("Cash"));
		assertTrue(text, text.contains("1,500.00"));

		// Stores the prefEmail setting; the mail intent must address it and use the subject
		// "Cash(today)".
		PreferenceManager.getDefaultSharedPreferences(ledger).edit().putString("prefEmail", "boss@example.com").commit();
		shadowOf(ledger).clickMenuItem(R.id.menu_email);
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(ledger).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Cash(" + DateUtil.today() + ")", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("boss@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}
}
