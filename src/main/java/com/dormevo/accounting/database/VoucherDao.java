/*
 * Reads and writes the VOUCHER table for one company, and loads vouchers together with their TRANX
 * rows. Each method opens the database through the base class, runs its statements and closes it;
 * failures are printed and sent to BugSense, leaving the default return value. insertVoucher
 * writes the voucherId carried by the voucher, which getNextVoucherId can supply beforehand.
 */
package com.dormevo.accounting.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dormevo.accounting.bean.Transaction;
import com.dormevo.accounting.bean.Voucher;
import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * VOUCHER dao.
 */
public final class VoucherDao extends BaseDao {
	private int companyId;

	public VoucherDao(Context context, int companyId) {
		super(context);
		this.companyId = companyId;
	}

	/**
	 * get the id for a new voucher.
	 * 
	 * @return max voucher id plus one, 1 if none
	 */
	public final long getNextVoucherId() {
		long maxId = 0;
		try {
			openReadable();
			// An aggregate query returns one row even with no vouchers; max is then NULL, which
			// getLong reads as 0, so the first id is 1. With a maximum of 7, the next id is 8.
			Cursor cursor = database.rawQuery("SELECT max(voucherId) FROM VOUCHER WHERE companyId=?",
					new String[] { "" + companyId });
			if (cursor.moveToFirst()) {
				maxId = cursor.getLong(0);
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return maxId + 1;
	}

	/**
	 * get voucher by id.
	 * 
	 * @param voucherId voucher id
	 * @return voucher, null if none
	 */
	public final Voucher getVoucher(long voucherId) {
		Voucher voucher = null;
		try {
			openReadable();
			Cursor cursor = database.rawQuery(
					"SELECT voucherId, tranx_date, remark FROM VOUCHER WHERE voucherId=? AND companyId=?",
					new String[] { "" + voucherId, "" + companyId });
			// There is no row when the id is unknown or belongs to another company, so voucher
			// stays null.
			if (cursor.moveToFirst()) {
				voucher = new Voucher();
				voucher.setVoucherId(cursor.getLong(0));
				voucher.setTranxDate(cursor.getString(1));
				voucher.setRemark(cursor.getString(2));
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return voucher;
	}

	public final void insertVoucher(Voucher voucher) {
		try {
			openWritable();
			ContentValues cv = new ContentValues();
			cv.put("voucherId", voucher.getVoucherId());
			cv.put("tranx_date", voucher.getTranxDate());
			cv.put("remark", voucher.getRemark());
			cv.put("companyId", companyId);
			database.insert("VOUCHER", null, cv);
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
	}

	public final void updateVoucher(Voucher voucher) {
		try {
			openWritable();
			ContentValues cv = new ContentValues();
			// Only the date and remark change; voucherId and companyId select the row and are left
			// as they are.
			cv.put("tranx_date", voucher.getTranxDate());
			cv.put("remark", voucher.getRemark());
			database.update("VOUCHER", cv, "voucherId=? AND companyId=?",
					new String[] { "" + voucher.getVoucherId(), "" + companyId });
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
	}

	public final void deleteVoucher(long voucherId) {
		try {
			openWritable();
			// Removes the voucher row only; its TRANX rows are removed by
			// TransactionDao.deleteTransactions.
			database.delete("VOUCHER", "voucherId=? AND companyId=?", new String[] { "" + voucherId, "" + companyId });
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
	}

	/**
	 * get date of the earliest voucher.
	 * 
	 * @return the date, null if no voucher
	 */
	public final String getEarliestDate() {
		String date = null;
		try {
			openReadable();
			// min compares tranx_date as text. With no vouchers, min is NULL and getString returns
			// null.
			Cursor cursor = database.rawQuery("SELECT min(tranx_date) FROM VOUCHER WHERE companyId=?",
					new String[] { "" + companyId });
			if (cursor.moveToFirst()) {
				date = cursor.getString(0);
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return date;
	}

	public final List getVouchers() {
		// The 1=1 condition matches every row, so all of this company's vouchers come back ordered
		// by id.
		return loadVouchers("1=1", "voucherId asc");
	}

	/**
	 * get vouchers with their transactions and debit total.
	 * 
	 * @param where criteria on VOUCHER columns
	 * @param orderBy sort order
	 * @param whereArgs values for the ?s in where
	 * @return list of vouchers
	 */
	public final List loadVouchers(String where, String orderBy, String... whereArgs) {
		List vouchers = new ArrayList();
		String[] columns = {
				"rowid", "voucherId", "rootId", "categoryId", "remark", "type", "amount", "categoryname"
		};
		try {
			// The copy is one slot longer, and the company id goes in the last slot to bind the
			// trailing ?. Two caller arguments give three, the third being companyId.
			String[] args = Arrays.copyOf(whereArgs, whereArgs.length + 1);
			args[whereArgs.length] = "" + companyId;
			openReadable();
			// The caller's criteria sit in parentheses so an OR inside them cannot get past the
			// company condition. orderBy is pasted in as written.
			Cursor cursor = database.rawQuery("SELECT voucherId, tranx_date, remark FROM VOUCHER WHERE (" + where
					+ ") AND companyId=? ORDER BY " + orderBy, args);
			if (cursor.moveToFirst()) {
				do {
					Voucher voucher = new Voucher();
					voucher.setVoucherId(cursor.getLong(0));
					voucher.setTranxDate(cursor.getString(1));
					voucher.setRemark(cursor.getString(2));
					double amount = 0;
					// A second query runs for each voucher while the outer cursor is still open,
					// returning that voucher's rows in insertion order.
					Cursor tc = database.query("TRANX", columns, "voucherId=? AND companyId=?",
							new String[] { "" + voucher.getVoucherId(), "" + companyId }, null, null, "rowid asc");
					// Starting before the first row, moveToNext visits every row; an empty result
					// leaves the list empty and the amount 0.
					while (tc.moveToNext()) {
						Transaction tranx = new Transaction();
						tranx.setId(tc.getLong(0));
						tranx.setVoucherId(tc.getLong(1));
						tranx.setRootId(tc.getLong(2));
						tranx.setCategoryId(tc.getLong(3));
						tranx.setRemark(tc.getString(4));
						tranx.setType(tc.getInt(5));
						tranx.setAmount(tc.getDouble(6));
						tranx.setCategoryName(tc.getString(7));
						// Only debits (type 1) count toward the voucher amount: debits of 50 and
						// 20 against a credit of 70 give 70.
						if (tranx.getType() == 1) {
							amount += tranx.getAmount();
						}
						voucher.getTransactions().add(tranx);
					}
					tc.close();
					voucher.setAmount(amount);
					vouchers.add(voucher);
				} while (cursor.moveToNext());
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return vouchers;
	}
}
