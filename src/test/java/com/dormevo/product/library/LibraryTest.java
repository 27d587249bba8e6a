/*
 * Tests the product library's helpers under Robolectric: LoadingTask with its progress dialog,
 * FormatUtil.formatAmount, the two dialogs that report an index through OnSelectListener, and
 * DropboxHelper's stored access token. recorder and the task listener append to calls. Each
 * assertion on calls.toString() therefore checks both what was reported and in what order.
 */
package com.dormevo.product.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dormevo.product.library.dialog.ChoiceDialog;
import com.dormevo.product.library.dialog.OnSelectListener;
import com.dormevo.product.library.dialog.SingleChoiceDialog;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.dormevo.product.library.task.LoadingTask;
import com.dormevo.product.library.util.DropboxHelper;
import com.dormevo.product.library.util.FormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	private final List<Object> calls = new ArrayList<Object>();

	private Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private final OnSelectListener recorder = new OnSelectListener() {
		@Override
		public void onSelect(Object index) {
			calls.add(index);
		}
	};

	@Test
	public void loadingTaskRunsUiStepAfterBackgroundStepBehindProgressDialog() {
		// Running the executor inline makes the background step run during execute, while the UI
		// step stays posted on the main looper until it is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new LoadingTask(new AsyncTaskListener() {
			@Override
			public void doInBackground() {
				calls.add("background");
			}

			@Override
			public void onPostExecute() {
				calls.add("ui");
			}
		}, activity(), "Loading").execute(null);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The dialog is still showing while only the background step has run. Idling then runs the
		// UI step and dismisses it.
		assertTrue(progress.isShowing());
		assertEquals("[background]", calls.toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[background, ui]", calls.toString());
		assertFalse(progress.isShowing());
	}

	@Test
	public void formatAmountGroupsRoundsAndSignsAmounts() {
		// Amounts get comma groups and two decimals, with the minus sign before the symbol. 0.125
		// rounds up to 0.13, and −0.001 rounds to zero and loses its sign.
		assertEquals("$1,234,567.50", FormatUtil.formatAmount(1234567.5, "$"));
		assertEquals("-NT$1,234.50", FormatUtil.formatAmount(-1234.5, "NT$"));
		assertEquals("0.13", FormatUtil.formatAmount(0.125, ""));
		assertEquals("$0.00", FormatUtil.formatAmount(-0.001, "$"));
	}

	@Test
	public void choiceDialogHandsOnClickedIndex() {
		ChoiceDialog dialog = new ChoiceDialog(activity(), new String[] { "SD", "Dropbox", "Drive" });
		dialog.setOnChoiceListener(recorder);
		dialog.show();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// ChoiceDialog reports the clicked index at once and closes.
		shadowOf(shown).clickOnItem(1);
		assertEquals("[1]", calls.toString());
		assertFalse(shown.isShowing());
	}

	@Test
	public void singleChoiceDialogHandsOnCheckedIndexOnOkOnly() {
		String[] files = { "a.db", "b.db", "c.db" };
		// The last argument is the item checked at start, so OK reports 2 even with no click.
		SingleChoiceDialog dialog = new SingleChoiceDialog(activity(), files, 2);
		dialog.setOnSelectListener(recorder);
		dialog.show();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled after each button click so any posted work runs before calls is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[2]", calls.toString());

		dialog = new SingleChoiceDialog(activity(), files, 2);
		dialog.setOnSelectListener(recorder);
		dialog.show();
		shown = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking an item only moves the check; nothing is reported until OK, which then hands on
		// 0.
		shadowOf(shown).clickOnItem(0);
		assertEquals("[2]", calls.toString());
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[2, 0]", calls.toString());

		// The same dialog is shown again; its negative button reports nothing.
		dialog.show();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[2, 0]", calls.toString());
	}

	@Test
	public void dropboxLinkSurvivesRestartUntilKeysCleared() {
		Activity activity = activity();
		DropboxHelper helper = new DropboxHelper(activity, "key", "secret");
		// A new helper starts unlinked. storeAccessToken keeps the token so a later helper is
		// linked, and clearKeys removes it so the next one is unlinked again.
		assertFalse(helper.getDropboxApi().getSession().isLinked());
		helper.storeAccessToken("token");
		assertTrue(new DropboxHelper(activity, "key", "secret").getDropboxApi().getSession()
				.isLinked());
		helper.clearKeys();
		assertFalse(new DropboxHelper(activity, "key", "secret").getDropboxApi().getSession()
				.isLinked());
	}
}
