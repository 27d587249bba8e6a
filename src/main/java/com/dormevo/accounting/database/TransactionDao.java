/*
 * Stores and reads the debit and credit rows of vouchers in the TRANX table, with every query and
 * insert limited to the company id given at construction. Each method opens the database through
 * the base class, runs one statement and closes it again, so the methods need no particular call
 * order. A failing statement is printed and sent to BugSense, and the method then returns whatever
 * it had built so far: nothing, an empty list, a zero balance or false.
 */
package com.dormevo.accounting.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dormevo.accounting.bean.Transaction;
import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TransactionDao extends BaseDao {
	/**
	 * Written into every inserted row and added to every WHERE clause, so one instance only ever
	 * sees one company's rows.
	 */
	private int companyId;

	public TransactionDao(Context context, int companyId) {
		super(context);
		this.companyId = companyId;
	}

	/**
	 * delete all transactions under same voucherId.
	 * 
	 * @param voucherId
	 */
	public final void deleteTransactions(long voucherId) {
		try {
			openWritable();
			// Both the voucher and the company must match, so another company's voucher with the
			// same id keeps its rows.
			database.delete("TRANX", "voucherId=" + voucherId + " and companyId=" + companyId, null);
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}
	}

	/**
	 * insert all transactions into database.
	 * 
	 * @param transactions
	 * @param voucherId
	 */
	public final void insertTransactions(List transactions, long voucherId) {
		try {
			openWritable();
			Iterator tranxIt = transactions.iterator();
			while (tranxIt.hasNext()) {
				Transaction tranx = (Transaction) tranxIt.next();
				ContentValues tranxs = new ContentValues();
				// The voucherId argument is stored rather than one read from the transaction, so
				// every row goes under the voucher being saved. No id column is written, so SQLite
				// assigns the rowid that getTransactions later reads back as the id.
				tranxs.put("voucherId", voucherId);
				tranxs.put("categoryId", tranx.getCategoryId());
				tranxs.put("rootId", tranx.getRootId());
				tranxs.put("remark", tranx.getRemark());
				tranxs.put("type", tranx.getType());
				tranxs.put("amount", tranx.getAmount());
				tranxs.put("categoryname", tranx.getCategoryName());
				tranxs.put("companyId", companyId);
				database.insert("TRANX", null, tranxs);
			}
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}
	}

	public final double getBalance(long rootId, long categoryId, String startDate, String endDate) {
		// The company is checked on both sides of the join, so another company's voucher with the
		// same id cannot join in. Date bounds are inclusive, and a null bound leaves that side
		// open.
		String criteria = " categoryId= " + categoryId + " and rootId=" + rootId + " and a.companyId=" + companyId + " and b.companyId=" + companyId;
		if (startDate != null) {
			// tranx_date comes from the VOUCHER side of the join and is compared as text.
			criteria += " and tranx_date>='" + startDate + "'";
		}
		if (endDate != null) {
			criteria += " and tranx_date<='" + endDate + "'";
		}

		double total = 0;
		String[] columns = {
				"type", "amount"
		};

		try {
			openReadable();

			Cursor cursor = database.query(false, "TRANX as a  join VOUCHER as b on a.voucherId = b.voucherId",
					columns, criteria, null, null, null, null, null);
			
			if (cursor.moveToFirst()) {
				do {
					// Type 1 (debit) adds and any other type subtracts: rows (1, 100), (0, 30) and
					// (1, 5) give 100 - 30 + 5 = 75.
					if (cursor.getInt(0) == 1) {
						total = total + cursor.getDouble(1);
					} else {
						total = total - cursor.getDouble(1);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}

		return total;
	}

	public final List getTransactions(long voucherId) {
		List transactions = new ArrayList();
		String where = "voucherId= " + voucherId + " and companyId=" + companyId;
		// Ascending rowid returns the rows in the order insertTransactions wrote them.
		String sort = " rowid asc  ";
		String[] columns = {
				"rowid", "voucherId", "rootId", "categoryId", "remark", "type", "amount", "categoryname"
		};
		try {
			openReadable();
			Cursor cursor = database.query(false, "TRANX", columns, where, null, null, null, sort, null);
			if (cursor.moveToFirst()) {
				do {
					Transaction tranx = new Transaction();
					tranx.setId(cursor.getLong(0));
					tranx.setVoucherId(cursor.getLong(1));
					tranx.setRootId(cursor.getLong(2));
					tranx.setCategoryId(cursor.getLong(3));
					tranx.setRemark(cursor.getString(4));
					tranx.setType(cursor.getInt(5));
					tranx.setAmount(cursor.getDouble(6));
					tranx.setCategoryName(cursor.getString(7));
					transactions.add(tranx);
				} while (cursor.moveToNext());
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}

		return transactions;
	}

	public final boolean hasTransactions(long categoryId) {
		boolean isTransactions = false;
		String where = " categoryId= " + categoryId + " and companyId=" + companyId;
		String sort = " rowid asc  ";

		String[] columns = {
				"rowid", "voucherId", "rootId", "categoryId", "remark", "type", "amount", "categoryname"
		};
		try {
			openReadable();
			Cursor cursor = database.query(false, "TRANX", columns, where, null, null, null, sort, null);

			// Only the row count matters; the result is true when any voucher of this company uses
			// the category.
			isTransactions = cursor.getCount() > 0;

			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}
		return isTransactions;
	}

}
