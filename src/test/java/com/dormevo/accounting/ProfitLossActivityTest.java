/*
 * Drives the profit and loss screen as a user reaches it from the main hub, over the seven shared
 * vouchers that ReportVouchers enters before each test. The checks follow the statement from
 * income down to net profit, then show how a closing moves the default start date and how the date
 * dialogs and Query reload the figures. The last test writes a PDF through the email action and
 * checks that the mail attaches it. The store is reset after each test so an item added as owned
 * does not carry into the next one.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.DatePicker;

import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.dialogs.DatePickerDialog;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;
import com.android.vending.billing.TestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dormevo.accounting.ReportVouchers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfitLossActivityTest {

	@Before
	public void enterVouchers() {
		ReportVouchers.enter();
	}

	@After
	public void unpaid() {
		TestStore.reset();
	}

	private static ProfitLossActivity open() {
		return ReportVouchers.startFromMain(R.id.btnProfitLoss, ProfitLossActivity.class);
	}

	@Test
	public void showsEveryStageOfTheResult() {
		ProfitLossActivity a = open();
		// With no closing yet, the default start is the earliest voucher date and the end is
		// today.
		assertEquals("2020-01-05", a.startDate);
		assertEquals(DateUtil.today(), a.toDate);
		assertEquals(500, row(a.sheetList, a.incomeCategory.getName()), 0.001);
		assertEquals(120, row(a.sheetList, a.costCategory.getName()), 0.001);
		// 380 = income 500 - cost 120; operating profit below is 380 - expense 200 = 180, and net
		// is 180 + 30 - 10 = 200.
		assertEquals(380, row(a.sheetList, a.getString(R.string.grossProfit)), 0.001);
		assertEquals(200, row(a.sheetList, a.expenseCategory.getName()), 0.001);
		assertEquals(180, row(a.sheetList, a.getString(R.string.operatingProfit)), 0.001);
		assertEquals(30, row(a.sheetList, a.otherIncomeCategory.getName()), 0.001);
		assertEquals(10, row(a.sheetList, a.otherExpenseCategory.getName()), 0.001);
		assertEquals(200, row(a.sheetList, a.getString(R.string.netProfitLost)), 0.001);
	}

	@Test
	public void rangeStartsAfterTheLastClosingAndCanBeChanged() {
		Payment closing = new Payment();
		closing.setAmount(380);
		closing.setCategoryId(ReportVouchers.capital);
		closing.setPaymentDate("2020-02-28");
		new PaymentDao(ReportVouchers.app(), 1).insertPayment(closing);
		ProfitLossActivity a = open();
		// The start moves to the day after the closing, and 2020 is a leap year, so that is the
		// 29th. Only the March vouchers remain: -200 + 30 - 10 = -180.
		assertEquals("2020-02-29", a.startDate);
		assertEquals(-180, row(a.sheetList, a.getString(R.string.netProfitLost)), 0.001);

		// pick 2020-02-01 .. 2020-02-29 through the date dialogs, then query
		pick(a.fromDateButton, 2020, 1, 1);
		// DatePicker months count from zero, so 1 is February.
		pick(a.toDateView, 2020, 1, 29);
		assertEquals("2020-02-01", a.startDate);
		assertEquals("2020-02-29", a.toDate);
		ReportVouchers.click(a.findViewById(R.id.btnQuery));
		// February holds only income 500 and cost 120, so net is 380 and expense is 0.
		assertEquals(380, row(a.sheetList, a.getString(R.string.netProfitLost)), 0.001);
		assertEquals(0, row(a.sheetList, a.expenseCategory.getName()), 0.001);
	}

	private static void pick(Button button, int year, int month, int day) {
		ReportVouchers.click(button);
		// The latest dialog is the one this click just opened, because click() idles the looper
		// before returning.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
		ReportVouchers.click(dialog.findViewById(R.id.btnConfirm));
	}

	@Test
	public void pdfAndEmailCarryTheStatement() throws Exception {
		// the older profit and loss item unlocks the export too
		TestStore.addOwned("com.dormevo.account.profitloss.pdf");
		ProfitLossActivity a = open();
		shadowOf(a).clickMenuItem(R.id.menu_email);
		// Idling lets the export finish on the main looper before the file is read.
		shadowOf(Looper.getMainLooper()).idle();
		String path = AppPaths.rootDir + "/" + a.getString(R.string.titleProfitAndLoss) + "-" + DateUtil.today() + ".pdf";
		String text = ReportVouchers.pdfText(path);
		assertTrue(text, text.contains(a.companyName));
		// 380, 180 and 200 are gross, operating and net profit.
		assertTrue(text, text.contains("380") && text.contains("180") && text.contains("200"));
		Intent sent = shadowOf(a).getNextStartedActivity();
		// The mail intent may come wrapped in a chooser, so it is unwrapped to reach the
		// ACTION_SEND inside.
		if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
			sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(path, ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// This runs last because it swaps the export folder for a plain file and clicks the menu
		// again.
		ReportVouchers.assertPdfFails(a, R.id.menu_email);
	}
}
