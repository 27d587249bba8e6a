/*
 * Drives the balance sheet screen from the main hub and checks its rows against the vouchers that
 * ReportVouchers.enter() puts in before each test. It also covers how a fiscal-year closing
 * payment moves the result into capital, and the PDF and e-mail exports that need an owned store
 * item. Each test opens the screen through open() and reads rows by their label with row(); the
 * after-hook calls TestStore.reset() so a purchase added in one test is gone in the next. The
 * figures keep one identity: assets 1500 minus liabilities 300 gives net asset 1200, which equals
 * capital 1000 plus the result 200.
 */
package com.dormevo.accounting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.android.vending.billing.TestStore;
import com.lowagie.text.pdf.PdfReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.dormevo.accounting.ReportVouchers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BalanceSheetActivityTest {

	@Before
	public void enterVouchers() {
		ReportVouchers.enter();
	}

	@After
	public void unpaid() {
		TestStore.reset();
	}

	/**
	 * Reaches the screen by pressing the hub's balance-sheet button rather than building the
	 * activity on its own.
	 */
	private static BalanceSheetActivity open() {
		return ReportVouchers.startFromMain(R.id.btnBalanceSheet, BalanceSheetActivity.class);
	}

	@Test
	public void showsBalancesAsOfTodayThatBalance() {
		BalanceSheetActivity a = open();
		assertEquals(1500, row(a.sheetList, new CategoryDao(a, 1000, 1).getRootCategory().getName()), 0.001);
		assertEquals(300, row(a.sheetList, new CategoryDao(a, 2000, 1).getRootCategory().getName()), 0.001);
		assertEquals(1200, row(a.sheetList, a.getString(R.string.netAsset)), 0.001);
		assertEquals(1000, row(a.sheetList, new CategoryDao(a, 3000, 1).getRootCategory().getName()), 0.001);
		assertEquals(200, row(a.sheetList, a.getString(R.string.profitAndLost)), 0.001);
		assertEquals(1200, row(a.sheetList, a.getString(R.string.capitalTotal)), 0.001);
		// The adapter has to show every computed row; a count mismatch would mean rows were built
		// but not displayed.
		assertEquals(a.sheetList.size(), a.adapter.getCount());
	}

	@Test
	public void closingMovesThePastResultIntoCapital() {
		// closed on 2020-02-28 with the Jan-Feb result 380; the P/L row then covers March only
		Payment closing = new Payment();
		closing.setAmount(380);
		closing.setCategoryId(ReportVouchers.capital);
		closing.setPaymentDate("2020-02-28");
		new PaymentDao(ReportVouchers.app(), 1).insertPayment(closing);
		BalanceSheetActivity a = open();
		// After a closing, the period starts the day after it; 2020 is a leap year, so the day
		// after 2020-02-28 is 2020-02-29, not March 1.
		assertEquals("2020-02-29", a.startDate);
		// Traced: the whole result to date is 200 and 380 of it already sits in capital, so the
		// March-only result is 200 - 380 = -180; capital total 1000 + 380 - 180 still comes to
		// 1200 and matches net asset.
		assertEquals(-180, row(a.sheetList, a.getString(R.string.profitAndLost)), 0.001);
		assertEquals(1200, row(a.sheetList, a.getString(R.string.capitalTotal)), 0.001);
		assertEquals(1200, row(a.sheetList, a.getString(R.string.netAsset)), 0.001);

		// as of a date before the closing, neither the closing nor later vouchers count
		new BalanceSheetEndDateListener(a).onResult("2020-01-31");
		ReportVouchers.click(a.findViewById(R.id.btnQuery));
		assertEquals(0, row(a.sheetList, a.getString(R.string.profitAndLost)), 0.001);
		// Assets read 1300 rather than 1500, so the vouchers dated after 2020-01-31 are left out,
		// and capital is back to its 1000 without the closing.
		assertEquals(1300, row(a.sheetList, new CategoryDao(a, 1000, 1).getRootCategory().getName()), 0.001);
		assertEquals(1000, row(a.sheetList, a.getString(R.string.capitalTotal)), 0.001);
	}

	@Test
	public void pdfIsWrittenWithCompanyAndFigures() throws Exception {
		TestStore.addOwned("com.dormevo.account.balancesheet.pdf");
		BalanceSheetActivity a = open();
		shadowOf(a).clickMenuItem(R.id.menu_pdf);
		// The export finishes on the main looper, so the file is read only after the looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		// The file name joins the localized title and today's date, so the expected path is
		// rebuilt the same way here.
		String path = AppPaths.rootDir + "/" + a.getString(R.string.titleBalanceSheet) + "-" + DateUtil.today() + ".pdf";
		String text = ReportVouchers.pdfText(path);
		assertTrue(text, text.contains(a.companyName));
		// Amounts are written with thousands grouping, so 1500 appears in the text as "1,500".
		assertTrue(text, text.contains("1,500") && text.contains("1,200"));
		// no PDF viewer here: the dialog tells where the file is
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((android.widget.TextView) dialog.findViewById(R.id.msgTitle)).getText().toString().endsWith(path));
		ReportVouchers.assertPdfFails(a, R.id.menu_pdf);
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void pdfInChineseKeepsTheChineseText() throws Exception {
		TestStore.addOwned("com.dormevo.account.balancesheet.pdf");
		BalanceSheetActivity a = open();
		shadowOf(a).clickMenuItem(R.id.menu_pdf);
		shadowOf(Looper.getMainLooper()).idle();
		String path = AppPaths.rootDir + "/" + a.getString(R.string.titleBalanceSheet) + "-" + DateUtil.today() + ".pdf";
		// iText's extractor has no Unicode map for MSung-Light: look for the name's UCS-2 bytes on the page
		String page = new String(new PdfReader(path).getPageContent(1), "ISO-8859-1");
		assertEquals("我的公司", a.companyName);
		assertTrue(page.contains(new String(a.companyName.getBytes("UTF-16BE"), "ISO-8859-1")));
		String text = ReportVouchers.pdfText(path);
		// The figures use a font the extractor can map, so they are still checked as plain text.
		assertTrue(text, text.contains("1,500") && text.contains("1,200"));
	}

	@Test
	public void emailAttachesThePdf() {
		TestStore.addOwned("com.dormevo.account.balancesheet.pdf");
		BalanceSheetActivity a = open();
		shadowOf(a).clickMenuItem(R.id.menu_email);
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = shadowOf(a).getNextStartedActivity();
		// The app may wrap the send intent in a chooser; unwrapping it lets the checks below hold
		// either way.
		if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
			sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The attachment is the same file the PDF export writes, found by the same title-and-date
		// path.
		assertEquals(AppPaths.rootDir + "/" + a.getString(R.string.titleBalanceSheet) + "-" + DateUtil.today() + ".pdf",
				((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void pdfNeedsThePurchase() {
		BalanceSheetActivity a = open();
		String path = AppPaths.rootDir + "/" + a.getString(R.string.titleBalanceSheet) + "-" + DateUtil.today() + ".pdf";
		// Removes any file an earlier export left behind, so the check below passes only if this
		// click wrote nothing.
		new File(path).delete();
		shadowOf(a).clickMenuItem(R.id.menu_pdf);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(path).exists());
		// Without the owned item, the click starts the purchase screen for this item instead of
		// writing the file.
		assertEquals("com.dormevo.account.balancesheet.pdf", shadowOf(a).getNextStartedActivity().getStringExtra("sku"));
	}
}
