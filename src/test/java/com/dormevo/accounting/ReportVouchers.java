/*
 * Shared fixtures for the report and voucher tests. enter() posts seven two-line vouchers for
 * company 1 into the test database, and startFromMain() opens a screen the way the main hub does.
 * The other helpers read rows, read PDF text, click and idle the looper, record a closing, or
 * force a PDF export to fail. enter() must run before closeOn(), since closeOn() reads the account
 * ids that enter() fills in. AsyncTask work runs inline and the main looper is idled after clicks,
 * so results are in place when a test checks them.
 */
package com.dormevo.accounting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.bean.Transaction;
import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.database.TransactionDao;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.util.AppPaths;
import com.android.vending.billing.TestStore;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test data for the report screens: seven vouchers of company 1 in 2020, posted to the first
 * leaf account of each root. By hand: cash 1000+300+500-120-200+30-10 = 1500, loan 300,
 * capital 1000; income 500, cost 120, expense 200, other income 30, other expense 10, net 200.
 */
final class ReportVouchers {
	/**
	 * Leaf account ids that enter() looks up; they stay 0 until it runs.
	 */
	static long cash, loan, capital;

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The first leaf account under root, e.g. Cash under Current Assets. */
	static long firstAccount(int root) {
		CategoryDao dao = new CategoryDao(app(), root, 1);
		// Takes the root's first child as a group, then that group's first child; an empty list
		// throws IndexOutOfBoundsException. For root 1000 this gives 1110, the Cash id the other
		// tests use.
		long group = ((Category) dao.getChildren(root).get(0)).getId();
		return ((Category) dao.getChildren(group).get(0)).getId();
	}

	static void enter() {
		// Runs AsyncTask work on the calling thread, so loads that a screen starts finish without
		// a background thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestStore.reset();
		cash = firstAccount(1000);
		loan = firstAccount(2000);
		capital = firstAccount(3000);
		// The dates feed the range tests: vouchers 1 and 2 fall in January (cash 1300 by its end),
		// 3 and 4 in February, and 5 to 7 in March.
		voucher(1, "2020-01-05", 1000, cash, 3000, capital, 1000);
		voucher(2, "2020-01-10", 1000, cash, 2000, loan, 300);
		voucher(3, "2020-02-10", 1000, cash, 4000, firstAccount(4000), 500);
		// Each call gives the debit root and account, then the credit root and account, then the
		// amount; here cost is debited and cash credited.
		voucher(4, "2020-02-11", 5000, firstAccount(5000), 1000, cash, 120);
		voucher(5, "2020-03-01", 6000, firstAccount(6000), 1000, cash, 200);
		voucher(6, "2020-03-02", 1000, cash, 7000, firstAccount(7000), 30);
		voucher(7, "2020-03-03", 8000, firstAccount(8000), 1000, cash, 10);
	}

	private static void voucher(long id, String date, long debitRoot, long debit, long creditRoot, long credit,
			double amount) {
		Voucher v = new Voucher();
		v.setVoucherId(id);
		v.setTranxDate(date);
		v.setRemark("v" + id);
		// The header is stored before its lines, which are filed under the same id.
		new VoucherDao(app(), 1).insertVoucher(v);
		List<Transaction> lines = new ArrayList<Transaction>();
		// Type 1 marks the debit line and 0 the credit line; both carry the same amount, so each
		// voucher balances.
		lines.add(line(debitRoot, debit, 1, amount));
		lines.add(line(creditRoot, credit, 0, amount));
		new TransactionDao(app(), 1).insertTransactions(lines, id);
	}

	private static Transaction line(long root, long account, int type, double amount) {
		Transaction t = new Transaction();
		t.setRootId(root);
		t.setCategoryId(account);
		t.setType(type);
		t.setAmount(amount);
		// The name is built from the id, as fill() in the voucher test also does.
		t.setCategoryName("a" + account);
		return t;
	}

	/** Clicks the hub button as a user would and starts the screen with the Intent Main sent. */
	static <T extends android.app.Activity> T startFromMain(int button, Class<T> screen) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking the real button checks that Main is wired to this screen, not merely that the
		// screen can open.
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// If Main started nothing, intent is null and this line throws before fail() is reached.
		if (!intent.getComponent().getClassName().equals(screen.getName())) {
			fail("Main started " + intent.getComponent());
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Idling delivers what the screen posted while it loaded.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static double row(List<Sheet> rows, String name) {
		// The first row whose category name matches wins; a missing name fails the test with that
		// name in the message.
		for (Sheet sheet : rows) {
			if (name.equals(sheet.getCategoryName())) {
				return sheet.getAmount();
			}
		}
		throw new AssertionError("no row " + name);
	}

	static String pdfText(String path) throws Exception {
		PdfReader reader = new PdfReader(path);
		PdfTextExtractor extractor = new PdfTextExtractor(reader);
		StringBuilder text = new StringBuilder();
		// PdfReader numbers pages from 1, so the loop runs up to getNumberOfPages() inclusive.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(extractor.getTextFromPage(page));
		}
		return text.toString();
	}

	static void click(View view) {
		view.performClick();
		// Idling runs whatever the click posted, such as showing a dialog or reloading a list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A year-end closing of company 1 on the given date. */
	static void closeOn(String date) {
		// Only the account and date are set; the tests that call this check date ranges, not
		// amounts.
		Payment closing = new Payment();
		closing.setCategoryId(capital);
		closing.setPaymentDate(date);
		new PaymentDao(app(), 1).insertPayment(closing);
	}

	/**
	 * Exports with a plain file where the PDF folder belongs, so the PDF can't be written; the
	 * screen must say so and neither show nor mail a file.
	 */
	static void assertPdfFails(Activity screen, int menuItem) throws IOException {
		File folder = new File(AppPaths.rootDir);
		File aside = new File(AppPaths.rootDir + ".aside");
		// The real folder is moved aside so that a plain file can take its path, which makes any
		// write into it fail.
		folder.renameTo(aside);
		try {
			new FileOutputStream(folder).close();
			shadowOf(screen).clickMenuItem(menuItem);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// This cleanup runs even if the click throws: the file is removed and the folder moved
			// back before any assertion runs.
			folder.delete();
			aside.renameTo(folder);
		}
		assertEquals(screen.getString(R.string.msg_fail_export_pdf),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgTitle)).getText().toString());
		// No viewer or mail intent may start after the failure.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
