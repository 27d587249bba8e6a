/*
 * Checks the app's custom views inside a plain Robolectric activity. TransactionView rows are
 * inflated from add_transaction_item and bound either editable or read-only. WheelView is fed by
 * an anonymous SectionAdapter. Listener callbacks append to calls, and its toString shows the
 * order in which they fired.
 */
package com.dormevo.accounting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountingViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Integer> calls = new ArrayList<Integer>();

	private TransactionView addRow(LinearLayout rows) {
		// Inflating against the parent with attachToRoot false gives the row the parent's layout
		// params; it is then added by hand, which fixes its index.
		TransactionView row = (TransactionView) LayoutInflater.from(activity)
				.inflate(R.layout.add_transaction_item, rows, false);
		rows.addView(row);
		return row;
	}

	@Test
	public void transactionRowNeedsAccountAndAmountAndReportsItsIndex() {
		LinearLayout rows = new LinearLayout(activity);
		addRow(rows);
		// The second row sits at index 1, and its category listener reports that index when the
		// account view is clicked.
		TransactionView row = addRow(rows);
		Transaction tranx = new Transaction();
		tranx.setType(1);
		// Mode 0 leaves the row editable; mode 1, used in the next test, disables the amount and
		// account views.
		row.bind(tranx, 0);
		row.setCategoryListener(index -> calls.add(index));
		row.findViewById(R.id.account).performClick();
		assertEquals("[1]", calls.toString());

		// validate fails with no account, fails again with an account but no amount, and passes
		// once an amount is entered.
		assertFalse(row.validate());
		tranx.setCategoryId(1101);
		tranx.setCategoryName("Cash");
		assertFalse(row.validate());
		((EditText) row.findViewById(R.id.amount)).setText("12.50");
		((RadioGroup) row.findViewById(R.id.tranxType)).check(R.id.credit);
		row.getRemarkEditText().setText("lunch");
		assertTrue(row.validate());

		Transaction values = row.getTransaction();
		assertEquals(0, values.getType());
		assertEquals(12.5, values.getAmount(), 0);
		assertEquals("lunch", values.getRemark());
		assertEquals(1101, row.getBoundTransaction().getCategoryId());
	}

	@Test
	public void readOnlyRowShowsStoredTransaction() {
		TransactionView row = addRow(new LinearLayout(activity));
		Transaction stored = new Transaction();
		stored.setType(1);
		stored.setAmount(7);
		stored.setCategoryId(1101);
		stored.setCategoryName("Cash");
		row.bind(stored, 1);
		assertEquals("Cash", ((TextView) row.findViewById(R.id.account)).getText().toString());
		// A stored amount of 7 is shown as "7", with no decimals.
		assertEquals("7", ((EditText) row.findViewById(R.id.amount)).getText().toString());
		assertFalse(row.findViewById(R.id.amount).isEnabled());
		assertFalse(row.findViewById(R.id.account).isEnabled());
		assertEquals(1, row.getTransaction().getType());
	}

	@Test
	public void wheelTellsListenersOfEachChangeOfCurrentItem() {
		WheelView wheel = new WheelView(activity, null);
		wheel.init();
		SectionAdapter adapter = new SectionAdapter(activity) {
			{
				initialize();
			}

			@Override
			public int getSectionCount() {
				return 3;
			}

			@Override
			public CharSequence getSectionTitle(int section) {
				return "S" + section;
			}
		};
		wheel.setAdapter(adapter);
		wheel.addChangedListener(position -> calls.add(position));
		// Listeners hear only real changes. Setting 0 twice reports once, and 3 is past the three
		// sections (0 to 2), so nothing is reported for it.
		wheel.setCurrentItem(1);
		wheel.setCurrentItem(0);
		wheel.setCurrentItem(0);
		wheel.setCurrentItem(3);
		assertEquals("[1, 0]", calls.toString());
		// An item click also reports the new position and checks that item.
		wheel.performItemClick(null, 2, 2);
		assertEquals("[1, 0, 2]", calls.toString());
		assertEquals(2, wheel.getCheckedItemPosition());
		assertEquals("S2", ((TextView) adapter.getView(2, null, wheel)).getText().toString());
	}
}
