/*
 * Drives the voucher list screen under Robolectric. The data is entered by ReportVouchers, plus a
 * voucher 8 that open() inserts itself. numbers() reads the visible number column from the list
 * adapter. The tests check sort toggles and date and number filters, opening a row into
 * VoucherCreateActivity to update or delete it, and CSV and PDF export. open() runs before each
 * test and launches the list from the main screen, so every test starts from the same listing.
 */
package com.dormevo.accounting;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.accounting.bean.Transaction;
import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.database.TransactionDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.accounting.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherListActivityTest {

	private VoucherListActivity list;

	@Before
	public void open() {
		// The assertions below expect vouchers 1 to 7 to exist after this step; voucher 8 is then
		// added for company id 1.
		ReportVouchers.enter();
		// voucher 8 is the latest number but the earliest date
		Voucher v = new Voucher();
		v.setVoucherId(8);
		v.setTranxDate("2019-12-31");
		v.setRemark("v8");
		// Voucher 8 gets no transactions, so it shows in the list but adds no rows to the CSV
		// export.
		new VoucherDao(ReportVouchers.app(), 1).insertVoucher(v);
		// The list is started only after voucher 8 is stored, so its first query already contains
		// it.
		list = ReportVouchers.startFromMain(R.id.btnVoucherList, VoucherListActivity.class);
	}

	/**
	 * Inflates each adapter row afresh (convertView null) and joins the R.id.number texts with
	 * spaces. trim drops the trailing space, so an empty list gives "".
	 */
	private String numbers() {
		ListView view = (ListView) list.findViewById(R.id.listView);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			shown.append(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.number)).getText())
					.append(' ');
		}
		return shown.toString().trim();
	}

	@Test
	public void listsVouchersBetweenTwoDatesSortedEitherWay() {
		// By default the list is in descending date order, so voucher 8 comes last despite its
		// highest number.
		assertEquals("7 6 5 4 3 2 1 8", numbers());
		// The first click on sortNumber gives descending numbers and a second click flips to
		// ascending.
		ReportVouchers.click(list.findViewById(R.id.sortNumber));
		assertEquals("8 7 6 5 4 3 2 1", numbers());
		ReportVouchers.click(list.findViewById(R.id.sortNumber));
		assertEquals("1 2 3 4 5 6 7 8", numbers());
		// sortDate also starts descending; its second click gives ascending dates, which moves
		// voucher 8 to the front.
		ReportVouchers.click(list.findViewById(R.id.sortDate));
		assertEquals("7 6 5 4 3 2 1 8", numbers());
		ReportVouchers.click(list.findViewById(R.id.sortDate));
		assertEquals("8 1 2 3 4 5 6 7", numbers());

		list.findViewById(R.id.fromDate).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2020, 2, 1);
		picker.findViewById(R.id.btnConfirm).performClick();
		assertEquals(DateUtil.formatDate("2020-03-01", list.dateFormat),
				((TextView) list.findViewById(R.id.fromDate)).getText().toString());
		ReportVouchers.click(list.findViewById(R.id.btnQuery));
		// From March 2020 only vouchers 5 to 7 remain, still in the ascending date order chosen
		// last.
		assertEquals("5 6 7", numbers());
		((EditText) list.findViewById(R.id.editNum)).setText("6");
		ReportVouchers.click(list.findViewById(R.id.btnQuery));
		assertEquals("6", numbers());
	}

	@Test
	public void opensAVoucherToEditOrDelete() {
		ListView view = (ListView) list.findViewById(R.id.listView);
		// Position 0 in the default descending-date order is voucher 7, hence the id 7 in the DAO
		// checks.
		view.performItemClick(null, 0, 0);
		// The shadow only records the intent the list fired, so Robolectric builds
		// VoucherCreateActivity from it by hand.
		VoucherCreateActivity edit = Robolectric.buildActivity(VoucherCreateActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(edit.getString(R.string.titleUpdateVoucher), edit.getTitle().toString());
		ViewGroup rows = (ViewGroup) edit.findViewById(R.id.transaction);
		// Voucher 7 has two rows; each gets amount 15, is saved through the menu and is read back
		// as 15.
		assertEquals(2, rows.getChildCount());
		for (int i = 0; i < 2; i++) {
			((EditText) rows.getChildAt(i).findViewById(R.id.amount)).setText("15");
		}
		shadowOf(edit).clickMenuItem(R.id.menu_save);
		List<Transaction> lines = new TransactionDao(edit, 1).getTransactions(7);
		assertEquals(2, lines.size());
		assertEquals(15, lines.get(0).getAmount(), 0.001);
		assertEquals(15, lines.get(1).getAmount(), 0.001);

		// Reopening position 0 brings voucher 7 back; delete removes both the voucher and its
		// transactions.
		view.performItemClick(null, 0, 0);
		edit = Robolectric.buildActivity(VoucherCreateActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		shadowOf(edit).clickMenuItem(R.id.menu_delete);
		assertNull(new VoucherDao(edit, 1).getVoucher(7));
		assertEquals(0, new TransactionDao(edit, 1).getTransactions(7).size());
	}

	@Test
	public void exportsCsvWithByteOrderMarkAndPdf() throws Exception {
		// Snapshots the export directory so only the file this export creates is counted.
		// listFiles returns null if the directory does not exist yet.
		File[] before = new File(AppPaths.exportDir).listFiles();
		shadowOf(list).clickMenuItem(R.id.menu_export);
		List<File> made = new ArrayList<File>(Arrays.asList(new File(AppPaths.exportDir).listFiles()));
		if (before != null) {
			made.removeAll(Arrays.asList(before));
		}
		assertEquals(1, made.size());
		byte[] bytes = Files.readAllBytes(made.get(0).toPath());
		// The file must begin with the UTF-8 byte order mark EF BB BF, which is skipped before the
		// rest is decoded.
		assertEquals(0xEF, bytes[0] & 0xFF);
		assertEquals(0xBB, bytes[1] & 0xFF);
		assertEquals(0xBF, bytes[2] & 0xFF);
		String[] lines = new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8).split("\n");
		// The extra 1 is the header line, whose first field is the quoted summaryDate label.
		assertEquals(1 + 14, lines.length); // a row per transaction; voucher 8 has none
		assertTrue(lines[0].startsWith("\"" + list.getString(R.string.summaryDate) + "\""));
		// Checks one exact row for voucher 4: every field is quoted except the empty fourth one,
		// and the amount is written as -120.
		assertTrue(Arrays.asList(lines).contains("\"2020-02-11\",\"1110\",\"a1110\",,\"v4\",\"-120\""));

		shadowOf(list).clickMenuItem(R.id.menu_pdf);
		// Idling the main looper runs whatever the PDF export posted there before the file is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The PDF is named from the titleVoucherListing string and today's date, under rootDir.
		String text = ReportVouchers.pdfText(AppPaths.rootDir + "/" + list.getString(R.string.titleVoucherListing)
				+ "-" + DateUtil.today() + ".pdf");
		assertTrue(text, text.contains(list.getString(R.string.titleVoucherListing)));
		assertTrue(text, text.contains("v4"));
		// The PDF shows amounts with two decimals, so the 120 seen in the CSV appears as 120.00.
		assertTrue(text, text.contains("120.00"));
		ReportVouchers.assertPdfFails(list, R.id.menu_pdf);
	}
}
