/*
 * Lets the user pick a day. The constructor seeds the picker from an optional "yyyy-MM-dd" string
 * and falls back to today. Confirm passes the chosen day to resultListener in the same format.
 * Every click dismisses the dialog, including Confirm when no listener is set.
 */
package com.dormevo.accounting.dialogs;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.dormevo.accounting.R;
import com.bugsense.trace.BugSenseHandler;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date Selection Dialog
 * user can select date from it
 * 
 *
 */
public final class DatePickerDialog extends BaseDialog implements View.OnClickListener {
	
	private Button confirmButton;
	private Button cancelButton;
	private DatePicker datePicker;

	public DatePickerDialog(Context context, String text) {
		super(context, R.layout.dialog_date_field);

		setTitle(R.string.dlgTitleDate);

		confirmButton = (Button) findViewById(R.id.btnConfirm);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		datePicker = (DatePicker) findViewById(R.id.datePicker);
		// on SDK 11 or later, hide the calendar view
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				// The method is called by reflection so the class still loads where it is absent.
				// Any failure is only reported, and the picker keeps its default look.
				Method setCalendarViewShown = datePicker.getClass().getMethod(
						"setCalendarViewShown", boolean.class);
				setCalendarViewShown.invoke(datePicker, false);
			} catch (Exception e) {
				BugSenseHandler.sendException(e);
				e.printStackTrace();
			}
		}

		Calendar c = Calendar.getInstance();
		try {
			if (text != null && !"".equals(text)) {
				String dateFormat = "yyyy-MM-dd HH:mm:ss";
				SimpleDateFormat format = new SimpleDateFormat(dateFormat);
				c = Calendar.getInstance();
				// A midnight time is appended so the input fits the full pattern. If the text is
				// null, empty or unparseable, c keeps the current date.
				c.setTime(format.parse(text+" 00:00:00"));
			}
		} catch (Exception e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		}
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), null);
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			if (resultListener != null) {
				datePicker.clearFocus();
				// set date as string
				int monthInt = datePicker.getMonth() + 1;
				// DatePicker months are 0-based, so getMonth() 2 gives monthInt 3 and "03". Day 9
				// becomes "09", and day 12 stays "12".
				String monthStr = monthInt >= 10 ? "" + monthInt : "0"
						+ monthInt;
				int dayInt = datePicker.getDayOfMonth();
				String dayStr = dayInt >= 10 ? "" + dayInt : "0" + dayInt;
				String dateString = datePicker.getYear() + "-" + monthStr + "-"
						+ dayStr;
				resultListener.onResult(dateString);
			}
		}
		dismiss();
	}

}
