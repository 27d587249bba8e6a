package com.dormevo.accounting.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Base class for dao.
 * 
 */
public abstract class BaseDao {

	/**
	 * DatabaseHelper.
	 */
	protected DatabaseHelper dbHelper = null;
	
	/**
	 * SQLiteDatabase.
	 */
	public SQLiteDatabase database = null;


	/**
	 * Constructor, need pass in context as parameters.
	 * 
	 * @param context Context
	 */
	public BaseDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Open database in writable mode.
	 * 
	 */
	protected final void openWritable() {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Open database in readable mode.
	 */
	protected final void openReadable() {
		database = dbHelper.getReadableDatabase();
	}

	/**
	 * Close database.
	 */
	public final void close() {
		dbHelper.close();
	}

	/**
	 * get children of given parent, none by default.
	 * 
	 * @param parentId parent id
	 * @return null
	 */
	public List getChildren(long parentId) {
		return null;
	}
}
