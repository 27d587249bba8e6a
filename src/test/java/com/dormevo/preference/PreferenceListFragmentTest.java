/*
 * Opens SettingActivity and works on the ListView of its settingFragment, whose adapter holds the
 * preferences. position() finds a row by preference key, so the test does not depend on row order.
 * It checks the row count, the buy row's title, that clicking that row starts PurchaseActivity,
 * and that a check box click writes the value SettingsPrefs reads.
 */
package com.dormevo.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.accounting.PurchaseActivity;
import com.dormevo.accounting.R;
import com.dormevo.accounting.SettingActivity;
import com.dormevo.accounting.util.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceListFragmentTest {

	private static int position(ListAdapter adapter, String key) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				return i;
			}
		}
		// A missing key fails the test with the key's name rather than an index error later on.
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void settingScreenListsItsPreferencesAndHandlesClicks() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = (ListView) activity.getSupportFragmentManager()
				.findFragmentById(R.id.settingFragment).getView();
		ListAdapter adapter = list.getAdapter();
		assertEquals(10, adapter.getCount());

		int buy = position(adapter, "prefBuy");
		View row = adapter.getView(buy, null, list);
		assertEquals(activity.getString(R.string.prefBuyTitle),
				((TextView) row.findViewById(android.R.id.title)).getText().toString());
		list.performItemClick(row, buy, buy);
		assertEquals(PurchaseActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// a check box row stores its new value where the app reads it
		int showZero = position(adapter, "prefShowZero");
		// One click on the check box row leaves isShowZero false when read through a fresh
		// SettingsPrefs.
		list.performItemClick(null, showZero, showZero);
		assertFalse(new SettingsPrefs(activity).isShowZero());
	}
}
