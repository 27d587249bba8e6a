/*
 * Reads and writes closing records in the PAYMENT table for one company: every query and the
 * delete filter on companyId, and inserts stamp it. Each method opens the database, runs one
 * statement and closes it. SQL errors are printed, reported to BugSense and swallowed, so callers
 * see an empty list, null or 0 instead of an exception.
 */
package com.dormevo.accounting.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dormevo.accounting.bean.Payment;
import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.List;

public final class PaymentDao extends BaseDao {
	private int companyId;

	public PaymentDao(Context context, int companyId) {
		super(context);
		this.companyId = companyId;
	}

	public final void deletePayment(long paymentId) {
		try {
			openWritable();
			// Matching on both rowid and company means an id from another company deletes nothing.
			database.delete("PAYMENT", "rowid=" + paymentId + " and companyId=" + companyId, null);
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}
	}

	public final void insertPayment(Payment p) {
		try {
			openWritable();
			ContentValues tranxs = new ContentValues();
			tranxs.put("amount", p.getAmount());
			tranxs.put("payment_date", p.getPaymentDate());
			tranxs.put("categoryid", p.getCategoryId());
			tranxs.put("companyId", companyId);
			// Writes the new rowid back into the Payment; SQLiteDatabase.insert returns -1 on
			// failure, which then becomes the id.
			p.setId(database.insert("PAYMENT", null, tranxs));
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}
	}

	public final List getPayments() {
		List payments = new ArrayList();
		String where = " companyId=" + companyId;
		// Newest closing first.
		String sort = " payment_date desc  ";

		String[] columns = {
				"rowid", "amount", "payment_date", "categoryid"
		};

		try {
			openReadable();
			Cursor cursor = database.query(false, "PAYMENT", columns, where, null, null, null, sort, null);

			// When no row matches, moveToFirst is false and the empty list is returned.
			if(cursor.moveToFirst()) {
				do {
					Payment payment = new Payment();
					payment.setId(cursor.getLong(0));
					payment.setAmount(cursor.getDouble(1));
					payment.setPaymentDate(cursor.getString(2));
					payment.setCategoryId(cursor.getLong(3));
					payments.add(payment);
				} while (cursor.moveToNext());
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}
		return payments;
	}

	/**
	 * Returns the latest closing date on or before date, or null when there is none, because max()
	 * over no rows still gives one row holding null. With closings 2023-12-31 and 2024-12-31 and
	 * date 2024-06-30, it returns 2023-12-31.
	 */
	public final String getLastPaymentDate(String date) {
		String paymentDate = null;
		// Dates compare as text, which orders correctly only for zero-padded, year-first strings.
		String criteria = " payment_date<='" + date + "'";
		String[] columns = {
			"max(payment_date)"
		};

		try {
			openReadable();
			Cursor cursor = database.query(false, "PAYMENT", columns, criteria + " and companyId=" + companyId, null,
					null, null, null, null);
			if (cursor.moveToFirst()) {
				paymentDate = cursor.getString(0);
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}
		return paymentDate;
	}
	
	/**
	 * Sums the closing amounts booked to categoryId on or before date; SQLite's total() gives 0.0
	 * rather than null when no rows match, so the result is 0 then.
	 */
	public final double getTotalAmount(long categoryId, String date) {
		double amount = 0;
		String criteria = " categoryId= " + categoryId + " and payment_date<='" + date + "'";
		String[] columns = {
			"total(amount)"
		};

		try {
			openReadable();
			Cursor cursor = database.query(false, "PAYMENT", columns, criteria + " and companyId=" + companyId, null,
					null, null, null, null);
			if (cursor.moveToFirst()) {
				amount = cursor.getDouble(0);
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}
		return amount;
	}
}
