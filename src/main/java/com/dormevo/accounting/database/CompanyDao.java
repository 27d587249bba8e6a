/*
 * Stores company records in the COMPANY table, keyed by SQLite's rowid, and manages each company's
 * rows in the other tables when it is created or removed. Adding a company inserts its row and
 * then seeds its categories through DatabaseHelper.insertCategories, inside one transaction.
 * Deleting a company removes its row and every row carrying its id in the category, VOUCHER, TRANX
 * and PAYMENT tables, also inside one transaction. Each method opens the helper and closes it on
 * success. A SQLException is printed and sent to BugSenseHandler, and the method returns its
 * default.
 */
package com.dormevo.accounting.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dormevo.accounting.bean.Company;
import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * db dao.
 * 
 * 
 */
public final class CompanyDao extends BaseDao {

	/**
	 * Kept so addCompany can pass its Resources to DatabaseHelper.insertCategories.
	 */
	private Context context;

	public CompanyDao(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * delete company.
	 * 
	 * @param rowId rowid
	 */
	public final void deleteCompany(long rowId) {
		try {
			openWritable();
			database.beginTransaction();
			// The company row is matched by rowid, and the other tables hold that value in
			// companyid. So rowId 3 clears every table of company 3.
			database.delete("COMPANY", "rowid" + "=" + rowId, null);
			database.delete("Asset", "companyid=" + rowId, null);
			database.delete("Liability", "companyid=" + rowId, null);
			database.delete("Capital", "companyid=" + rowId, null);
			database.delete("Income", "companyid=" + rowId, null);
			database.delete("Cost", "companyid=" + rowId, null);
			database.delete("Expense", "companyid=" + rowId, null);
			database.delete("OtherIncome", "companyid=" + rowId, null);
			database.delete("OtherExpense", "companyid=" + rowId, null);
			database.delete("VOUCHER", "companyid=" + rowId, null);
			database.delete("TRANX", "companyid=" + rowId, null);
			database.delete("PAYMENT", "companyid=" + rowId, null);
			// The transaction is marked successful only after all twelve deletes return, so
			// endTransaction commits them together.
			database.setTransactionSuccessful();
			database.endTransaction();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
	}

	/**
	 * add company.
	 * 
	 * @param company company
	 */
	public final void addCompany(Company company) {
		try {
			openWritable();
			database.beginTransaction();

			ContentValues cv = new ContentValues();
			cv.put("name", company.getName());
			cv.put("address1", company.getAddress1());
			cv.put("address2", company.getAddress2());
			cv.put("address3", company.getAddress3());
			cv.put("tel", company.getTel());
			cv.put("email", company.getEmail());
			cv.put("taxNum", company.getTaxNum());
			
			// The returned rowid is cast to int and used as the companyId of the seeded
			// categories.
			long companyId = database.insert("COMPANY", null, cv);
			DatabaseHelper.insertCategories(database, context.getResources(), (int) companyId);

			// Marked successful only after both the insert and the seeding return, so
			// endTransaction commits them together.
			database.setTransactionSuccessful();
			database.endTransaction();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
	}

	/**
	 * Update company.
	 * 
	 * @param company company
	 */
	public final void updateCompany(Company company) {
		try {
			openWritable();
			ContentValues cv = new ContentValues();
			cv.put("name", company.getName());
			cv.put("address1", company.getAddress1());
			cv.put("address2", company.getAddress2());
			cv.put("address3", company.getAddress3());
			cv.put("tel", company.getTel());
			cv.put("email", company.getEmail());
			cv.put("taxNum", company.getTaxNum());
			// Matched by the bean's id, which the readers below fill from rowid. Every column is
			// rewritten, so a null field in the bean is stored as null.
			database.update("COMPANY", cv, "rowid" + "=" + company.getId(), null);
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
	}

	/**
	 * get all companies.
	 * 
	 * @return list of companies
	 */
	public final List getCompanies() {

		List list = new ArrayList();
		// rowid is named explicitly because SQLite does not return it with the ordinary columns.
		// Its value becomes the Company id.
		String[] columns = { "rowid", "name", "address1", "address2", "address3",
				"tel", "email", "taxNum" };

		try {
			openReadable();
			// There is no order by, so the list follows SQLite's scan order rather than name or
			// id.
			Cursor c = database.query(false, "COMPANY", columns, null, null, null, null,
					null, null);

			if (c.moveToFirst()) {
				do {
					Company company = new Company();
					company.setId(c.getInt(0));
					company.setName(c.getString(1));
					company.setAddress1(c.getString(2));
					company.setAddress2(c.getString(3));
					company.setAddress3(c.getString(4));
					company.setTel(c.getString(5));
					company.setEmail(c.getString(6));
					company.setTaxNum(c.getString(7));
					list.add(company);
				} while (c.moveToNext());
			}
			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return list;
	}

	/**
	 * get company by id.
	 * 
	 * @param rowId id
	 * @return Company
	 */
	public final Company getCompany(int rowId) {
		String[] columns = { "rowid", "name", "address1", "address2", "address3",
				"tel", "email", "taxNum" };
		Company company = null;
		try {
			openReadable();
			Cursor c = database.query(false, "COMPANY", columns, "rowid" + "="
					+ rowId, null, null, null, null, null);
			// Null when no company has this rowid.
			if (c.moveToFirst()) {
				company = new Company();
				company.setId(c.getInt(0));
				company.setName(c.getString(1));
				company.setAddress1(c.getString(2));
				company.setAddress2(c.getString(3));
				company.setAddress3(c.getString(4));
				company.setTel(c.getString(5));
				company.setEmail(c.getString(6));
				company.setTaxNum(c.getString(7));
			}

			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return company;
	}

	/**
	 * get first company in db.
	 * 
	 * @return Company
	 */
	public final Company getFirstCompany() {
		String[] columns = { "rowid", "name", "address1", "address2", "address3",
				"tel", "email", "taxNum" };

		Company company = null;
		try {
			openReadable();
			// Limit 1 with no order: the result is the first row SQLite returns, or null for an
			// empty table.
			Cursor c = database.query(false, "COMPANY", columns, null, null, null, null,
					null, "1");
			if (c.moveToFirst()) {
				company = new Company();
				company.setId(c.getInt(0));
				company.setName(c.getString(1));
				company.setAddress1(c.getString(2));
				company.setAddress2(c.getString(3));
				company.setAddress3(c.getString(4));
				company.setTel(c.getString(5));
				company.setEmail(c.getString(6));
				company.setTaxNum(c.getString(7));
			}
			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return company;
	}

	/**
	 * get first company id in db.
	 * 
	 * @return Company id
	 */
	public final int getFirstCompanyId() {
		// Reads every rowid but keeps only the first. Returns 0 when the table is empty.
		String[] columns = { "rowid" };

		int id = 0;
		try {
			openReadable();
			Cursor c = database.query(false, "COMPANY", columns, null, null, null, null,
					null, null);
			if (c.moveToFirst()) {
				id = c.getInt(0);
			}
			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return id;
	}

	/**
	 * get total count of companies on db.
	 * 
	 * @return total count
	 */
	public final int getCompanyCount() {
		// count(*) always yields exactly one row, which is 0 for an empty table.
		String[] columns = { "count(*)" };

		int count = 0;
		try {
			openReadable();
			Cursor c = database.query(false, "COMPANY", columns, null, null, null, null,
					null, null);
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return count;
	}

}
