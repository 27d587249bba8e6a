/*
 * Drives the fiscal-year screen over the vouchers that ReportVouchers.enter() puts in before each
 * test: pick a closing date, pick a capital account, close the books, and undo. A closing is
 * stored as a payment dated on the closing day for the result up to then, and the screen's running
 * amount drops to what comes after it. A second closing on the same date is refused, and the
 * confirm steps open only when an account or an earlier closing exists.
 */
package com.dormevo.accounting;

import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.ListView;

import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.dialogs.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dormevo.accounting.ReportVouchers.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FiscalYearManageActivityTest {

	@Before
	public void enterVouchers() {
		ReportVouchers.enter();
	}

	private static FiscalYearManageActivity open() {
		return ReportVouchers.startFromMain(R.id.btnFiscalYear, FiscalYearManageActivity.class);
	}

	@Test
	public void closeTheBooksThenUndo() {
		FiscalYearManageActivity a = open();
		// Before a closing date is picked, the amount is 200, the same result the balance sheet
		// shows.
		assertEquals(200, a.amount, 0.001);
		assertEquals(5, ((ListView) a.findViewById(R.id.detailList)).getAdapter().getCount());

		// closing date 2020-02-28: the result so far is income 500 - cost 120
		click(a.dateValue);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2020, 1, 28);
		click(dialog.findViewById(R.id.btnConfirm));
		// Traced: income 500 minus cost 120 up to that date gives 380.
		assertEquals(380, a.amount, 0.001);

		// the first capital account takes the result
		click(a.accountValue);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertEquals(a.selectedAccount.getName(), a.accountValue.getText().toString());

		click(a.findViewById(R.id.btnCheckout));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
		Payment closing = (Payment) new PaymentDao(a, 1).getPayments().get(0);
		assertEquals(380, closing.getAmount(), 0.001);
		assertEquals("2020-02-28", closing.getPaymentDate());
		assertEquals(a.selectedAccount.getId(), closing.getCategoryId());
		assertEquals(1, ((ListView) a.findViewById(R.id.paymentList)).getAdapter().getCount());
		// After the closing, nothing is left between it and the chosen date, so the amount is 0.
		assertEquals(0, a.amount, 0.001);

		// a closing on (or before) the newest one is refused
		click(a.findViewById(R.id.btnCheckout));
		assertEquals(a.getString(R.string.errorTime), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new PaymentDao(a, 1).getPayments().size());

		click(a.findViewById(R.id.btnUndoCheckout));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
		assertTrue(new PaymentDao(a, 1).getPayments().isEmpty());
		// Undo removes the closing payment and the amount returns to 380.
		assertEquals(380, a.amount, 0.001);
	}

	@Test
	public void confirmOpensOnlyWithAnAccountOrAClosing() {
		FiscalYearManageActivity a = open();
		click(a.findViewById(R.id.btnCheckout));
		// With no account chosen, checkout shows a message dialog instead of the confirmation.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		Dialog shown = ShadowDialog.getLatestDialog();
		click(a.findViewById(R.id.btnUndoCheckout));
		// With no closing stored, undo opens no dialog, so the latest one is still the same
		// object.
		assertSame(shown, ShadowDialog.getLatestDialog());
	}
}
