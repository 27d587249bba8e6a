/*
 * Tests the voucher entry screen, opened from the main hub and, in one test, from the chart of
 * accounts, with no vouchers entered beforehand. fill() plays the account picker: it catches the
 * request the row starts, hands back a Transaction, then types the amount. save() clicks the save
 * menu and idles the looper. Each test then reads the database through the DAOs to see whether
 * voucher 1 was stored, so a refused save shows up as a null voucher.
 */
package com.dormevo.accounting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.bean.Transaction;
import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.database.TransactionDao;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherCreateActivityTest {

	private VoucherCreateActivity voucher;

	private void open() {
		voucher = ReportVouchers.startFromMain(R.id.btnNewVoucher, VoucherCreateActivity.class);
	}

	private View row(int i) {
		// Rows are the children of the transaction container; an index past the last row gives
		// null.
		return ((ViewGroup) voucher.findViewById(R.id.transaction)).getChildAt(i);
	}

	/** Picks the account for row i (as AccountActivity hands it back) and types the amount. */
	private void fill(int i, long account, String amount) {
		row(i).findViewById(R.id.account).performClick();
		// The account view starts the picker for a result, and the test answers it without running
		// AccountActivity.
		ShadowActivity.IntentForResult request = shadowOf(voucher).getNextStartedActivityForResult();
		Transaction picked = new Transaction();
		picked.setCategoryId(account);
		// The root is the id rounded down to the thousand, e.g. 4110 gives 4000.
		picked.setRootId(account / 1000 * 1000);
		picked.setCategoryName("a" + account);
		// The picked line travels back under the "tranx" extra.
		shadowOf(voucher).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("tranx", picked));
		((EditText) row(i).findViewById(R.id.amount)).setText(amount);
	}

	private void save() {
		shadowOf(voucher).clickMenuItem(R.id.menu_save);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Voucher stored(long id) {
		return new VoucherDao(ReportVouchers.app(), 1).getVoucher(id);
	}

	@Test
	public void savesABalancedVoucher() {
		open();
		// Numbering starts at 1 because no voucher is stored yet.
		assertEquals("1", ((TextView) voucher.findViewById(R.id.number)).getText().toString());
		((EditText) voucher.findViewById(R.id.remark)).setText("sale");
		fill(0, 1110, "100");
		fill(1, 4110, "150");
		voucher.findViewById(R.id.add).performClick();
		// Debits of 100 + 50 meet the credit of 150, so the voucher balances.
		fill(2, 1120, "50.0");
		save();
		// A successful save returns to Main.
		assertEquals(MainActivity.class.getName(), shadowOf(voucher).getNextStartedActivity().getComponent()
				.getClassName());
		assertEquals("sale", stored(1).getRemark());
		assertEquals(DateUtil.today(), stored(1).getTranxDate());
		// Lines come back in entry order: the second row was a credit (type 0) and the added third
		// row a debit (type 1).
		List<Transaction> lines = new TransactionDao(voucher, 1).getTransactions(1);
		assertEquals(3, lines.size());
		assertEquals(4110, lines.get(1).getCategoryId());
		assertEquals(4000, lines.get(1).getRootId());
		assertEquals(0, lines.get(1).getType());
		// The text "50.0" is stored as 50.
		assertEquals(50, lines.get(2).getAmount(), 0.001);
		assertEquals(1, lines.get(2).getType());
	}

	@Test
	public void refusesUnbalancedOrIncompleteVouchers() {
		open();
		fill(0, 1110, "100");
		// A debit of 100 against a credit of 90 does not balance.
		fill(1, 4110, "90");
		save();
		assertEquals(voucher.getString(R.string.errorDebit),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgTitle)).getText().toString());
		assertNull(stored(1));

		((EditText) row(1).findViewById(R.id.amount)).setText("");
		// An empty amount is flagged on its own field rather than in a dialog.
		save();
		assertEquals(voucher.getString(R.string.errorEmpty),
				((EditText) row(1).findViewById(R.id.amount)).getError().toString());
		assertNull(stored(1));

		// decimals that balance are not refused: 0.1 + 0.2 against 0.3
		((EditText) row(0).findViewById(R.id.amount)).setText("0.1");
		((EditText) row(1).findViewById(R.id.amount)).setText("0.3");
		// As doubles, 0.1 + 0.2 is 0.30000000000000004, so the save going through shows that the
		// balance check allows this rounding gap.
		voucher.findViewById(R.id.add).performClick();
		fill(2, 1120, "0.2");
		save();
		assertNotNull(stored(1));
	}

	@Test
	public void refusesDatesOnOrBeforeTheLastClosing() {
		Payment closing = new Payment();
		// A closing dated today blocks any voucher dated today or earlier.
		closing.setPaymentDate(DateUtil.today());
		closing.setCategoryId(3110);
		new PaymentDao(ReportVouchers.app(), 1).insertPayment(closing);
		open();
		fill(0, 1110, "100");
		fill(1, 4110, "100");
		save();
		// This refusal comes as a toast, not a dialog.
		assertEquals(voucher.getString(R.string.errorTime), ShadowToast.getTextOfLatestToast());
		assertNull(stored(1));

		// a day after the closing the same voucher is taken
		voucher.findViewById(R.id.date).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		// Calendar months are zero-based, as DatePicker expects, so the fields pass straight
		// through.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.findViewById(R.id.btnConfirm).performClick();
		save();
		// The stored date is the picked one in yyyy-MM-dd form.
		assertEquals(DateUtil.addOneDay(DateUtil.today(), "yyyy-MM-dd"), stored(1).getTranxDate());
	}

	@Test
	public void entersInitialValuesFromTheChartOfAccounts() {
		AccountActivity accounts = ReportVouchers.startFromMain(R.id.btnAccounts, AccountActivity.class);
		assertEquals(View.VISIBLE, accounts.findViewById(R.id.layInital).getVisibility());
		accounts.findViewById(R.id.btnInital).performClick();
		voucher = org.robolectric.Robolectric.buildActivity(VoucherCreateActivity.class,
				shadowOf(accounts).getNextStartedActivity()).setup().get();
		assertEquals("1", ((TextView) voucher.findViewById(R.id.number)).getText().toString());
		assertEquals(voucher.getString(R.string.initialValueRemark),
				((TextView) voucher.findViewById(R.id.remark)).getText().toString());
		// In this mode the voucher starts with no rows.
		assertNull(row(0));
		voucher.findViewById(R.id.add).performClick();
		// Rows added in this mode take the same remark.
		assertEquals(voucher.getString(R.string.initialValueRemark),
				((TextView) row(0).findViewById(R.id.remark)).getText().toString());
		fill(0, 1110, "500");
		voucher.findViewById(R.id.add).performClick();
		fill(1, 3110, "500");
		// Switches row 1 to the credit side, so the 500 debit meets a 500 credit.
		row(1).findViewById(R.id.credit).performClick();
		save();
		assertNotNull(stored(1));
		// Exactly the two filled rows are stored.
		assertEquals(2, new TransactionDao(voucher, 1).getTransactions(1).size());
	}
}
