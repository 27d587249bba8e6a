/*
 * Builds a running-balance ledger of one company's transaction lines joined to their vouchers.
 * getTransactionReport reads the rows twice: first in date order, to work out each row's
 * cumulative balance keyed by TRANX rowid, then in the caller's sort order, to return those same
 * Detail objects. This way the balance does not depend on display order.
 */
package com.dormevo.accounting.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dormevo.accounting.bean.Detail;
import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TransactionReportDao extends BaseDao {
	private int companyId;

	public TransactionReportDao(Context context, int companyId) {
		super(context);
		this.companyId = companyId;
	}

	/**
	 * where must be a non-empty condition because " and a.companyId=" is appended to it; if a
	 * query fails, the SQLException is reported and whatever was collected so far, usually an
	 * empty list, is returned.
	 */
	public final List getTransactionReport(String where, String sort) {
		List transactionReports = new ArrayList();
		String[] columns = {
				"b.tranx_date", "a.voucherId", "a.remark", "b.remark", "type", "amount", "rootId", "a.rowid"
		};
		String join = "TRANX as a  join VOUCHER as b on a.voucherId = b.voucherId and b.companyId = a.companyId";
		try {
			openReadable();
			Cursor cursor;
			// the balance runs in date order (date, then voucher number), whatever order is shown
			cursor = database.query(false, join, columns, where + " and a.companyId=" + companyId, null, null, null,
					"b.tranx_date asc, a.voucherId asc, a.rowid asc", null);
			Map<Long, Detail> rows = new HashMap<Long, Detail>();

			if(cursor.moveToFirst()) {
				double total = 0;
				do {
					Detail transactionReport = new Detail();
					int type = cursor.getInt(4);
					double amount = cursor.getDouble(5);
					int rootId = cursor.getInt(6);

					transactionReport.setDate(cursor.getString(0));
					transactionReport.setVoucherId(cursor.getLong(1));
					transactionReport.setSummary(cursor.getString(2));
					transactionReport.setRemark(cursor.getString(3));
					transactionReport.setType(type);
					transactionReport.setAmount(amount);

					// Lines under these four rootIds have their sign flipped for the balance only,
					// while the stored amount stays unchanged. Type 1 adds and any other type
					// subtracts: 100 of type 1 under rootId 1000 adds 100, and under rootId 2000
					// it subtracts 100.
					if (rootId == 2000 || rootId == 3000 || rootId == 4000 || rootId == 7000) {
						amount = -amount;
					}

					if (type == 1) {
						total = total + amount;
					} else {
						total = total - amount;
					}
					transactionReport.setBalance(total);
					rows.put(cursor.getLong(7), transactionReport);
				} while (cursor.moveToNext());
			}
			cursor.close();
			// Same join and filter as the first query, so every returned rowid finds its Detail; a
			// null sort leaves the order to SQLite.
			cursor = database.query(false, join, new String[] { "a.rowid" }, where + " and a.companyId=" + companyId,
					null, null, null, sort, null);
			while (cursor.moveToNext()) {
				transactionReports.add(rows.get(cursor.getLong(0)));
			}
			cursor.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
		}
		return transactionReports;
	}
}
