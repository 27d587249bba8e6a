/*
 * Creates and migrates the SQLite schema for the accounting data: eight category tables keyed by
 * (categoryId, companyId), voucher, transaction-line and payment tables, and a company table. For
 * a new database, onCreate builds every table in one transaction, inserts company 1 from string
 * resources and seeds its categories through insertCategories. For an older file, onUpgrade
 * rebuilds the tables step by step and tags existing rows with company 1. The version number given
 * to the superclass decides which of these paths SQLiteOpenHelper runs. insertCategories takes the
 * company id as a parameter, so it can seed categories for any company.
 */
package com.dormevo.accounting.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevo.accounting.R;

final class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Kept so onCreate and onUpgrade can read the default company strings and category arrays from
	 * resources.
	 */
	private final Context context;

	DatabaseHelper(Context context) {
		// Schema version 3: SQLiteOpenHelper calls onCreate when no database file exists, or
		// onUpgrade with oldVersion 1 or 2 when the stored version is lower.
		super(context, "accounting.db", null, 3);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Every table and seed row is committed together at setTransactionSuccessful and
		// endTransaction.
		db.beginTransaction();
		// The composite key lets each company reuse the same category numbers; inserting the same
		// (categoryId, companyId) pair twice fails.
		db.execSQL("CREATE TABLE Asset (categoryId integer, name text, parentId integer, companyId integer, PRIMARY KEY (categoryId, companyId))");
		db.execSQL("CREATE TABLE Liability (categoryId integer  , name text, parentId integer, companyId integer, PRIMARY KEY (categoryId, companyId))");
		db.execSQL("CREATE TABLE Capital (categoryId integer  , name text, parentId integer, companyId integer, PRIMARY KEY (categoryId, companyId))");
		db.execSQL("CREATE TABLE Income (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");
		db.execSQL("CREATE TABLE Cost (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");
		db.execSQL("CREATE TABLE Expense (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");
		db.execSQL("CREATE TABLE OtherIncome (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");
		db.execSQL("CREATE TABLE OtherExpense (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");

		db.execSQL("CREATE TABLE VOUCHER (voucherId integer, tranx_date text, remark text, companyId integer, PRIMARY KEY (voucherId, companyId))");
		// TRANX declares no key, so its rows are told apart only by SQLite's implicit rowid, which
		// the report DAO relies on.
		db.execSQL("CREATE TABLE TRANX (voucherId integer, rootId integer,categoryId integer, remark text, type integer, amount real,categoryname text, companyId integer)");

		db.execSQL("CREATE TABLE PAYMENT (amount real,payment_date text,categoryid int, companyId integer)");

		// id is an INTEGER PRIMARY KEY, so it is the rowid itself.
		db.execSQL("CREATE TABLE COMPANY (id integer primary key, name text, address1 text, address2 text,address3 text, tel text, email text, taxNum text)");
		Resources res = context.getResources();
		StringBuilder sql = new StringBuilder();
		// The default company gets id 1, the same id that onUpgrade assigns to legacy rows and
		// that is passed to insertCategories below; email and taxNum are left null.
		sql.append("INSERT INTO COMPANY(id, name, address1, address2, address3, tel) values (1, '");
		sql.append(res.getString(R.string.defaultCompanyName)).append("','");
		sql.append(res.getString(R.string.defaultCompanyAddress1)).append("','");
		sql.append(res.getString(R.string.defaultCompanyAddress2)).append("','");
		sql.append(res.getString(R.string.defaultCompanyAddress3)).append("','");
		sql.append(res.getString(R.string.defaultCompanyTel)).append("')");
		db.execSQL(sql.toString());
		insertCategories(db, res, 1);

		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Each array item is a comma-separated "parentId,categoryId,name" string, split into
	 * cat[0..2]; extra fields are ignored, fewer than three throws ArrayIndexOutOfBoundsException,
	 * and a name containing a comma is cut at it. Example: item "1000,1100,Cash" with companyId 2
	 * becomes INSERT INTO Asset(parentId, categoryId, name, companyId) values
	 * ('1000','1100','Cash',2), and integer column affinity stores the quoted numbers as integers.
	 */
	public static void insertCategories(SQLiteDatabase db, Resources res, int companyId) {
		StringBuilder sql;
		String[] datas;

		datas = res.getStringArray(R.array.Asset);
		for (String data : datas) {
			sql = new StringBuilder();
			String[] cat = data.split(",");
			sql.append("INSERT INTO Asset(parentId, categoryId, name, companyId) values ('");
			sql.append(cat[0]).append("','").append(cat[1]).append("','").append(cat[2]).append("',").append(companyId)
					.append(")");
			db.execSQL(sql.toString());
		}
		// The same split-and-insert pattern repeats for each of the remaining seven category
		// tables, each read from its own resource array.
		datas = res.getStringArray(R.array.Liability);
		for (String data : datas) {
			sql = new StringBuilder();
			String[] cat = data.split(",");
			sql.append("INSERT INTO Liability(parentId, categoryId, name , companyId) values ('");
			sql.append(cat[0]).append("','").append(cat[1]).append("','").append(cat[2]).append("',").append(companyId)
					.append(")");
			db.execSQL(sql.toString());
		}
		datas = res.getStringArray(R.array.Capital);
		for (String data : datas) {
			sql = new StringBuilder();
			String[] cat = data.split(",");
			sql.append("INSERT INTO Capital(parentId, categoryId, name, companyId) values ('");
			sql.append(cat[0]).append("','").append(cat[1]).append("','").append(cat[2]).append("',").append(companyId)
					.append(")");
			db.execSQL(sql.toString());
		}
		datas = res.getStringArray(R.array.Income);
		for (String data : datas) {
			sql = new StringBuilder();
			String[] cat = data.split(",");
			sql.append("INSERT INTO Income(parentId, categoryId, name, companyId) values ('");
			sql.append(cat[0]).append("','").append(cat[1]).append("','").append(cat[2]).append("',").append(companyId)
					.append(")");
			db.execSQL(sql.toString());
		}
		datas = res.getStringArray(R.array.Cost);
		for (String data : datas) {
			sql = new StringBuilder();
			String[] cat = data.split(",");
			sql.append("INSERT INTO Cost(parentId, categoryId, name, companyId) values ('");
			sql.append(cat[0]).append("','").append(cat[1]).append("','").append(cat[2]).append("',").append(companyId)
					.append(")");
			db.execSQL(sql.toString());
		}
		datas = res.getStringArray(R.array.Expense);
		for (String data : datas) {
			sql = new StringBuilder();
			String[] cat = data.split(",");
			sql.append("INSERT INTO Expense(parentId, categoryId, name, companyId) values ('");
			sql.append(cat[0]).append("','").append(cat[1]).append("','").append(cat[2]).append("',").append(companyId)
					.append(")");
			db.execSQL(sql.toString());
		}
		datas = res.getStringArray(R.array.OtherIncome);
		for (String data : datas) {
			sql = new StringBuilder();
			String[] cat = data.split(",");
			sql.append("INSERT INTO OtherIncome(parentId, categoryId, name, companyId) values ('");
			sql.append(cat[0]).append("','").append(cat[1]).append("','").append(cat[2]).append("',").append(companyId)
					.append(")");
			db.execSQL(sql.toString());
		}
		datas = res.getStringArray(R.array.OtherExpense);
		for (String data : datas) {
			sql = new StringBuilder();
			String[] cat = data.split(",");
			sql.append("INSERT INTO OtherExpense(parentId, categoryId, name, companyId) values ('");
			// companyId is quoted here, unlike the other loops; integer affinity still stores it
			// as a number.
			sql.append(cat[0]).append("','").append(cat[1]).append("','").append(cat[2]).append("','").append(companyId)
					.append("')");
			db.execSQL(sql.toString());
		}

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 to 2 brings in companyId: each table is renamed, recreated with the new
		// definition, refilled with the old rows tagged company 1, and the old copy is dropped.
		if (oldVersion < 2) {
			db.beginTransaction();
			StringBuilder sql;
			// COMPANY is dropped and recreated, so any earlier company row is discarded and
			// replaced by the default company 1.
			db.execSQL("drop table if exists COMPANY");
			db
					.execSQL("CREATE TABLE COMPANY (id integer primary key, name text, address1 text, address2 text,address3 text, tel text, email text, taxNum text)");
			Resources res = context.getResources();
			sql = new StringBuilder();
			sql.append("INSERT INTO COMPANY(id, name, address1, address2, address3, tel) values (1, '");
			sql.append(res.getString(R.string.defaultCompanyName)).append("','");
			sql.append(res.getString(R.string.defaultCompanyAddress1)).append("','");
			sql.append(res.getString(R.string.defaultCompanyAddress2)).append("','");
			sql.append(res.getString(R.string.defaultCompanyAddress3)).append("','");
			sql.append(res.getString(R.string.defaultCompanyTel)).append("')");
			db.execSQL(sql.toString());

			// category table
			db.execSQL("ALTER TABLE Asset RENAME TO Asset_temp");
			// Renaming moves the old data aside so the new definition can take the original name.
			db.execSQL("ALTER TABLE Liability RENAME TO Liability_temp");
			db.execSQL("ALTER TABLE Capital RENAME TO Capital_temp");
			db.execSQL("ALTER TABLE Income RENAME TO Income_temp");
			db.execSQL("ALTER TABLE Cost RENAME TO Cost_temp");
			db.execSQL("ALTER TABLE Expense RENAME TO Expense_temp");
			db.execSQL("ALTER TABLE OtherIncome RENAME TO OtherIncome_temp");
			db.execSQL("ALTER TABLE OtherExpense RENAME TO OtherExpense_temp");

			db.execSQL("CREATE TABLE Asset (categoryId integer, name text, parentId integer, companyId integer, PRIMARY KEY (categoryId, companyId))");
			db.execSQL("CREATE TABLE Liability (categoryId integer  , name text, parentId integer, companyId integer, PRIMARY KEY (categoryId, companyId))");
			db.execSQL("CREATE TABLE Capital (categoryId integer  , name text, parentId integer, companyId integer, PRIMARY KEY (categoryId, companyId))");
			db.execSQL("CREATE TABLE Income (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");
			db.execSQL("CREATE TABLE Cost (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");
			db.execSQL("CREATE TABLE Expense (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");
			db.execSQL("CREATE TABLE OtherIncome (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");
			db.execSQL("CREATE TABLE OtherExpense (categoryId integer  , name text, parentId integer, companyId integer , PRIMARY KEY (categoryId, companyId))");

			// Every old category is copied with companyId 1; two old rows with the same categoryId
			// would break the new composite key and make execSQL throw.
			db
					.execSQL("INSERT INTO Asset(categoryId, name, parentId, companyId) select categoryId, name, parentId, 1 from Asset_temp");
			db
					.execSQL("INSERT INTO Liability(categoryId, name, parentId, companyId) select categoryId, name, parentId, 1 from Liability_temp");
			db
					.execSQL("INSERT INTO Capital(categoryId, name, parentId, companyId) select categoryId, name, parentId, 1 from Capital_temp");
			db
					.execSQL("INSERT INTO Income(categoryId, name, parentId, companyId) select categoryId, name, parentId, 1 from Income_temp");
			db.execSQL("INSERT INTO Cost(categoryId, name, parentId, companyId) select categoryId, name, parentId, 1 from Cost_temp");
			db
					.execSQL("INSERT INTO Expense(categoryId, name, parentId, companyId) select categoryId, name, parentId, 1 from Expense_temp");
			db
					.execSQL("INSERT INTO OtherIncome(categoryId, name, parentId, companyId) select categoryId, name, parentId, 1 from OtherIncome_temp");
			db
					.execSQL("INSERT INTO OtherExpense(categoryId, name, parentId, companyId) select categoryId, name, parentId, 1 from OtherExpense_temp");

			// Temp tables are dropped only after all of their rows have been copied.
			db.execSQL("drop table Asset_temp");
			db.execSQL("drop table Liability_temp");
			db.execSQL("drop table Capital_temp");
			db.execSQL("drop table Income_temp");
			db.execSQL("drop table Cost_temp");
			db.execSQL("drop table Expense_temp");
			db.execSQL("drop table OtherIncome_temp");
			db.execSQL("drop table OtherExpense_temp");

			// tranx table
			db.execSQL("ALTER TABLE VOUCHER RENAME TO VOUCHER_temp");
			db.execSQL("ALTER TABLE TRANX RENAME TO TRANX_temp");
			db.execSQL("ALTER TABLE PAYMENT RENAME TO PAYMENT_temp");

			db
					.execSQL("CREATE TABLE VOUCHER (voucherId integer, tranx_date text, remark text, companyId integer, PRIMARY KEY (voucherId, companyId))");
			db
					.execSQL("CREATE TABLE TRANX (voucherId integer, rootId integer,categoryId integer, remark text, type integer, amount real,categoryname text, companyId integer)");
			db.execSQL("CREATE TABLE PAYMENT (amount real,payment_date text,categoryid int, companyId integer)");

			db
					.execSQL("INSERT INTO VOUCHER(voucherId, tranx_date, remark, companyId) select voucherId, tranx_date, remark, 1 from VOUCHER_temp");
			// rowid is copied explicitly so TRANX and PAYMENT rows keep their identifiers through
			// the rebuild.
			db
					.execSQL("INSERT INTO TRANX(rowid, voucherId, rootId,categoryId, remark, type, amount,categoryname, companyId) select rowid, voucherId, rootId, categoryId, remark, type, amount, categoryname, 1 from TRANX_temp");
			db
					.execSQL("INSERT INTO PAYMENT(rowid, amount,payment_date,categoryid, companyId) select rowid, amount,payment_date,categoryid, 1 from PAYMENT_temp");

			db.execSQL("drop table VOUCHER_temp");
			db.execSQL("drop table TRANX_temp");
			db.execSQL("drop table PAYMENT_temp");

			db.setTransactionSuccessful();
			db.endTransaction();
		}
		
		// The version checks are separate ifs, so a version-1 file runs both steps in order and a
		// version-2 file runs only this one. VOUCHER is rebuilt with the same definition, and this
		// time companyId is kept from each row instead of being forced to 1.
		if (oldVersion < 3) {
			db.beginTransaction();

			// voucher table
			db.execSQL("ALTER TABLE VOUCHER RENAME TO VOUCHER_temp");

			db
					.execSQL("CREATE TABLE VOUCHER (voucherId integer, tranx_date text, remark text, companyId integer, PRIMARY KEY (voucherId, companyId))");

			// Rows that share a (voucherId, companyId) pair would break the primary key and make
			// this statement throw.
			db
					.execSQL("INSERT INTO VOUCHER(voucherId, tranx_date, remark, companyId) select voucherId, tranx_date, remark, companyId from VOUCHER_temp");

			db.execSQL("drop table VOUCHER_temp");

			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

}
