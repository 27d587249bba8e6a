/*
 * Robolectric tests of the accounts screen, opened fresh from the main screen before each test.
 * Helpers read the Assets tab's account tree, render its rows, fill and save the latest edit
 * dialog, read the latest message dialog, and check the database through CategoryDao. The tests
 * cover the root tabs, number rules when adding accounts, rename and delete guards, and picking a
 * posting account for a voucher row, which returns a Transaction.
 */
package com.dormevo.accounting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Transaction;
import com.dormevo.accounting.database.CategoryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

	private AccountActivity activity;

	@Before
	public void open() {
		activity = ReportVouchers.startFromMain(R.id.btnAccounts, AccountActivity.class);
	}

	/** The account tree of the first tab (Assets). */
	private ExpandableListAdapter tree() {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Several account fragments can be attached at once, so the one at pager position 0 is
			// chosen.
			if (f instanceof AccountListFragment && ((AccountListFragment) f).position == 0) {
				return ((ExpandableListView) f.getView().findViewById(R.id.expandableListView))
						.getExpandableListAdapter();
			}
		}
		// Fails the test outright rather than returning null when that tab's fragment is not
		// attached.
		throw new AssertionError("no Assets tab");
	}

	/** The row of group g (child c, or the group itself when c < 0) as the list shows it. */
	private View row(int g, int c) {
		// Rows are built fresh from the adapter with no convertView, so they reflect its current
		// data. The inner view with the group or item id is the one tests click.
		View v = c < 0 ? tree().getGroupView(g, true, null, null) : tree().getChildView(g, c, false, null, null);
		return v.findViewById(c < 0 ? R.id.groupCategory : R.id.itemCategory);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Fills and saves the open EditDialog; returns it (still showing when the save was refused). */
	private static Dialog save(String number, String name) {
		// Acts on whichever dialog opened last, so a menu or row click must open the edit dialog
		// first.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.accNum)).setText(number);
		((EditText) d.findViewById(R.id.accName)).setText(name);
		// When the save is refused, the dialog stays open and the error is set on the number
		// field.
		d.findViewById(R.id.btnSave).performClick();
		return d;
	}

	private static String message() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msgTitle);
	}

	private static boolean exists(long id) {
		// The DAO is built for the account's root: 1410 / 1000 * 1000 gives 1000 by integer
		// division.
		return new CategoryDao(ReportVouchers.app(), (int) (id / 1000 * 1000), 1).hasCategory(id);
	}

	@Test
	public void showsEightRootTabsWithTheirAccountTrees() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Tab titles must match the root categories in the order the DAO returns them.
		List roots = new CategoryDao(activity, 1).getRootCategories();
		assertEquals(8, pager.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			assertEquals(((Category) roots.get(i)).getName(), pager.getAdapter().getPageTitle(i));
		}
		// Group and child rows show the name followed by the number in parentheses.
		assertEquals("Current Assets(1100)", text(row(0, -1), R.id.category));
		assertEquals("Cash(1110)", text(row(0, 0), R.id.subCategory));
	}

	@Test
	public void addsSubAccountsRefusingTakenOrOutOfRangeNumbers() {
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		Dialog d = ShadowDialog.getLatestDialog();
		// a new first-level account gets the next free number, 100 above the highest
		assertEquals("1400", ((EditText) d.findViewById(R.id.accNum)).getText().toString());
		// 1950 lies outside the 1100–1900 range that the error message reports.
		save("1950", "Intangibles");
		assertEquals(activity.getString(R.string.errorAccountNum, 1100, 1900),
				((EditText) d.findViewById(R.id.accNum)).getError().toString());
		// An eleven-digit number, too large for an int, gets the same range error instead of a
		// crash.
		save("99999999999", "Intangibles");
		assertEquals(activity.getString(R.string.errorAccountNum, 1100, 1900),
				((EditText) d.findViewById(R.id.accNum)).getError().toString());
		// 1300 is already taken, so the error names it and the dialog stays open.
		save("1300", "Intangibles");
		assertEquals(activity.getString(R.string.errorAccountNumExist, "1300"),
				((EditText) d.findViewById(R.id.accNum)).getError().toString());
		assertTrue(d.isShowing());
		// 1400 is free, so the dialog closes and the account becomes the fourth group (index 3).
		save("1400", "Intangibles");
		assertFalse(d.isShowing());
		assertTrue(exists(1400));
		assertEquals("Intangibles(1400)", text(row(3, -1), R.id.category));

		// below it, accounts go 10 apart within the group
		tree().getGroupView(3, true, null, null).findViewById(R.id.btnAddCategory).performClick();
		// The first child offered is 1400 + 10 = 1410.
		assertEquals("1410", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.accNum)).getText()
				.toString());
		// 1495 is refused: nothing is stored under it.
		save("1495", "Patents");
		assertFalse(exists(1495));
		save("1410", "Patents");
		assertTrue(exists(1410));
		assertEquals("Patents(1410)", text(row(3, 0), R.id.subCategory));
	}

	@Test
	public void renamesAndDeletesUnlessChildrenOrTransactionsHoldTheAccount() {
		// Saving a child under its own number with a new name renames it.
		row(0, 0).performClick();
		save("1110", "Petty Cash");
		assertEquals("Petty Cash(1110)", text(row(0, 0), R.id.subCategory));

		ReportVouchers.enter(); // posts to Cash 1110
		// Group 1100 has children, so deleting it shows errorDeleteParent.
		row(0, -1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
		assertEquals(activity.getString(R.string.errorDeleteParent), message());
		row(0, 0).performClick();
		// Cash holds the posted transaction, so its delete shows errorDeleteChild and the account
		// remains.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
		assertEquals(activity.getString(R.string.errorDeleteChild), message());
		assertTrue(exists(1110));

		row(0, 1).performClick(); // Bank Deposits, no transactions
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
		assertFalse(exists(1120));
		// Once 1120 is deleted, 1130 moves up to child index 1.
		assertEquals("Accounts Receivable(1130)", text(row(0, 1), R.id.subCategory));

		// a renumbered group keeps its accounts
		int accounts = tree().getChildrenCount(2);
		assertTrue(accounts > 0);
		row(2, -1).performClick();
		save("1500", "Other Assets");
		assertEquals("Other Assets(1500)", text(row(2, -1), R.id.category));
		assertEquals(accounts, tree().getChildrenCount(2));
	}

	@Test
	public void picksAnAccountForAVoucherRow() {
		// The voucher screen's second row asks for an account with request code 10003.
		VoucherCreateActivity voucher = ReportVouchers.startFromMain(R.id.btnNewVoucher, VoucherCreateActivity.class);
		View secondRow = ((android.view.ViewGroup) voucher.findViewById(R.id.transaction)).getChildAt(1);
		secondRow.findViewById(R.id.account).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(voucher)
				.getNextStartedActivityForResult();
		assertEquals(10003, request.requestCode);

		// Built from that request intent, the screen runs in select mode and shows the select
		// title.
		activity = Robolectric.buildActivity(AccountActivity.class, request.intent).setup().get();
		assertEquals(activity.getString(R.string.titleSelectAcount), activity.getTitle().toString());
		row(1, -1).performClick(); // a group with children is not an account to post to
		assertFalse(activity.isFinishing());
		// A leaf finishes the screen with RESULT_OK and a Transaction holding account 1110 under
		// root 1000.
		row(0, 0).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		Transaction picked = result.getParcelableExtra("tranx");
		assertEquals(1110, picked.getCategoryId());
		assertEquals(1000, picked.getRootId());

		// The looper is idled so the voucher's posted update runs. The row then shows the bare
		// name without its number.
		shadowOf(voucher).receiveResult(request.intent, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Cash", text(secondRow, R.id.account));
	}
}
