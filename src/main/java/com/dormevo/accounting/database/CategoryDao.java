/*
 * Reads and writes the rows of one category table, with every statement limited to the instance's
 * companyId; getRootCategories is the exception on the table side and reads all eight fixed
 * tables. The table is chosen by the constructor, either by name or from a type code. Categories
 * form a tree through parentId, with 0 marking a root; getChildren, getCategoryTree and
 * getLeafCategories walk it, and getMaxChildId and getMaxSiblingId report the highest ids in use.
 * Each method opens the helper, runs its statement and, on success, closes the cursor and then the
 * helper. A SQLException is printed and sent to BugSenseHandler, and the method returns its
 * default: false, 0, null or the list built so far.
 */
package com.dormevo.accounting.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dormevo.accounting.bean.Category;
import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * db dao.
 * 
 */
public final class CategoryDao extends BaseDao {

	/**
	 * Table read by every method except getRootCategories. It stays null when the two-argument
	 * constructor is used alone, or when the type-code constructor gets a code it does not list.
	 */
	protected String tableName;
	
	/**
	 * Company whose rows are used: it is added to every where clause and to each inserted row.
	 */
	protected int companyId;

	/**
	 * Leaves tableName null. The other two constructors delegate here and then set it.
	 */
	public CategoryDao(Context context, int companyId) {
		super(context);
		this.companyId = companyId;
	}
	
	public CategoryDao(Context context, int companyId, String tableName) {
		this(context, companyId);
		this.tableName = tableName;
	}

	/**
	 * Here the type code comes before companyId, unlike the other constructors. For example,
	 * (context, 4000, 3) selects the Income table for company 3.
	 */
	public CategoryDao(Context context, int type, int companyId) {
		this(context, companyId);
		switch (type) {
		case 1000:
			tableName = "Asset";
			break;
		case 2000:
			tableName = "Liability";
			break;
		case 3000:
			tableName = "Capital";
			break;
		case 4000:
			tableName = "Income";
			break;
		case 5000:
			tableName = "Cost";
			break;
		case 6000:
			tableName = "Expense";
			break;
		case 7000:
			tableName = "OtherIncome";
			break;
		case 8000:
			tableName = "OtherExpense";
			break;
		// An unlisted code, such as 1500, leaves tableName null.
		default:
			break;
		}
	}
	
	/**
	 * Delete category in database.
	 * 
	 * @param rowId rowid
	 */
	public final void deleteCategory(long rowId) {
		try {
			openWritable();
			// Removes only this company's row with that id. Rows whose parentId is rowId, and
			// TRANX rows that use it, are left as they are.
			database.delete(tableName, "categoryId=" + rowId
					+ " and companyId=" + companyId, null);
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
	}

	/**
	 * add category in database.
	 * 
	 * @param category category
	 */
	public final void addCategory(Category category) {
		try {
			openWritable();
			ContentValues cv = new ContentValues();
			cv.put("parentId", category.getParentId());
			// The id comes from the bean, not from the insert, so the caller chooses it.
			cv.put("categoryId", category.getId());
			cv.put("name", category.getName());
			cv.put("companyId", companyId);
			database.insert(tableName, null, cv);
			close();
			
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
	}

	/**
	 * update category in database.
	 * 
	 * @param oldId old id
	 * @param category category
	 */
	public final void updateCategory(int oldId, Category category) {
		// Use transaction to ensure all statement are executed successfully.
		try {
			openWritable();
			// The three updates below commit together or not at all. setTransactionSuccessful is
			// reached only if none of them throws; endTransaction in the finally block then
			// commits, and otherwise rolls back.
			database.beginTransaction();
			try {
	
				// Update category information.
				ContentValues vCatg = new ContentValues();
				vCatg.put("parentId", category.getParentId());
				vCatg.put("categoryId", category.getId());
				vCatg.put("name", category.getName());
				// Rewrites the row found by oldId. For example, with oldId 1100 and a bean id of
				// 1200, row 1100 becomes 1200 with the bean's parent and name.
				database.update(tableName, vCatg,
						"categoryId=" + oldId 
						+ " and companyId=" + companyId, null);
	
				// Update category id and name in transactions
				ContentValues vVchr = new ContentValues();
				vVchr.put("categoryId", category.getId());
				vVchr.put("categoryname", category.getName());
				// Transaction rows keep their own copy of the category name, so both id and name
				// are rewritten. In the example, every TRANX row of this company with categoryId
				// 1100 becomes 1200 with the new name.
				database.update("TRANX", vVchr,
						"categoryId=" + oldId + " and companyId=" + companyId, null);

				// The group's accounts follow its new number
				ContentValues vChild = new ContentValues();
				vChild.put("parentId", category.getId());
				// Direct children of 1100 now point at 1200. Their own ids do not change, so
				// deeper descendants need no update. Arguments are bound as strings.
				database.update(tableName, vChild, "parentId=? and companyId=?",
						new String[] { "" + oldId, "" + companyId });
	
				database.setTransactionSuccessful();
			} finally {
				// End transaction, also when an update fails
				database.endTransaction();
				// The helper is closed even after a failed update. The SQLException then reaches
				// the outer catch.
				close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
	}
	
	
	/**
	 * check category by rowId.
	 * 
	 * @param rowId category id
	 * @return true if the category exists
	 */
	public final boolean hasCategory(long rowId) {

		String[] columns = { "categoryId" };
		boolean isExist = false;
		try {
			openReadable();
			Cursor c = database.query(false, tableName, columns, "categoryId= "
					+ rowId + " and companyId=" + companyId, null, null, null, null, null);
			// True when any row of this company has the id; duplicate rows still give true.
			isExist = c.getCount() > 0;
			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return isExist;

	}

	/**
	 * get all root category.
	 * 
	 * @return list of root categories
	 */
	public final List getRootCategories() {
		// Ignores tableName and queries the eight fixed tables in a fixed order. Each table adds
		// at most one category, so the list has at most eight entries.
		List list = new ArrayList();
		String where = "parentId= 0" + " and companyId=" + companyId;
		String[] columns = { "categoryId", "parentId", "name" };
		try {
			openReadable();
			
			Cursor c = database.query(false, "Asset", columns, where, null, null, null,
					"name asc", null);
			// Only the first root by name is taken. For example, if Asset has roots named Bank and
			// Assets, only Assets is added.
			if (c.moveToFirst()) {
				Category category = new Category();
				category.setId(c.getLong(0));
				category.setParentId(c.getLong(1));
				category.setName(c.getString(2));
				list.add(category);
			}
			c.close();
			
			c = database.query(false, "Liability", columns, where, null, null, null,
					"name asc", null);
			if (c.moveToFirst()) {
				Category category = new Category();
				category.setId(c.getLong(0));
				category.setParentId(c.getLong(1));
				category.setName(c.getString(2));
				list.add(category);
			}
			c.close();
			
			c = database.query(false, "Capital", columns, where, null, null, null,
					"name asc", null);
			if (c.moveToFirst()) {
				Category category = new Category();
				category.setId(c.getLong(0));
				category.setParentId(c.getLong(1));
				category.setName(c.getString(2));
				list.add(category);
			}
			c.close();
			
			c = database.query(false, "Income", columns, where, null, null, null,
					"name asc", null);
			if (c.moveToFirst()) {
				Category category = new Category();
				category.setId(c.getLong(0));
				category.setParentId(c.getLong(1));
				category.setName(c.getString(2));
				list.add(category);
			}
			c.close();
			
			c = database.query(false, "Cost", columns, where, null, null, null,
					"name asc", null);
			if (c.moveToFirst()) {
				Category category = new Category();
				category.setId(c.getLong(0));
				category.setParentId(c.getLong(1));
				category.setName(c.getString(2));
				list.add(category);
			}
			c.close();
			
			c = database.query(false, "Expense", columns, where, null, null, null,
					"name asc", null);
			if (c.moveToFirst()) {
				Category category = new Category();
				category.setId(c.getLong(0));
				category.setParentId(c.getLong(1));
				category.setName(c.getString(2));
				list.add(category);
			}
			c.close();
			
			c = database.query(false, "OtherIncome", columns, where, null, null, null,
					"name asc", null);
			if (c.moveToFirst()) {
				Category category = new Category();
				category.setId(c.getLong(0));
				category.setParentId(c.getLong(1));
				category.setName(c.getString(2));
				list.add(category);
			}
			c.close();
			
			c = database.query(false, "OtherExpense", columns, where, null, null, null,
					"name asc", null);
			if (c.moveToFirst()) {
				Category category = new Category();
				category.setId(c.getLong(0));
				category.setParentId(c.getLong(1));
				category.setName(c.getString(2));
				list.add(category);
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
	 * get root category.
	 * 
	 * @return root category, or null if none
	 */
	public final Category getRootCategory() {
		Category category = null;
		// Root rows are those whose parentId is 0.
		String where = " " + "parentId= 0" + " and companyId=" + companyId;
		String[] columns = { "categoryId", "parentId", "name" };
		try {
			openReadable();
			Cursor c = database.query(false, tableName, columns, where, null, null, null,
					"name asc", null);
			// With several roots, the one first by name is returned. The result is null when there
			// is none or the query fails.
			if (c.moveToFirst()) {
				category = new Category();
				category.setId(c.getLong(0));
				category.setParentId(c.getLong(1));
				category.setName(c.getString(2));
			}
			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return category;
	}


	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public final List getChildren(long parentId) {

		List list = new ArrayList();
		// Only direct children are returned, ordered by id. An empty list means either no child or
		// a failed query.
		String where = " " + "parentId= " + parentId + " and companyId=" + companyId;
		String[] columns = { "categoryId", "parentId", "name" };
		try {
			openReadable();
			Cursor c = database.query(false, tableName, columns, where, null, null, null,
					"categoryId asc", null);
			if (c.moveToFirst()){
				do {
					Category category = new Category();
					category.setId(c.getLong(0));
					category.setParentId(c.getLong(1));
					category.setName(c.getString(2));
					list.add(category);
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
	 * get all non root category.
	 * 
	 * @return list of non root categories
	 */
	public final List getNonRootCategories() {

		List list = new ArrayList();
		// Every row except the roots, at any depth, ordered by categoryId.
		String where = " " + "parentId!= 0" + " and companyId=" + companyId;
		String[] columns = { "categoryId", "parentId", "name" };
		try {
			openReadable();
			Cursor c = database.query(false, tableName, columns, where, null, null, null,
					"categoryId asc", null);
			if (c.moveToFirst()){
				do {
					Category category = new Category();
					category.setId(c.getLong(0));
					category.setParentId(c.getLong(1));
					category.setName(c.getString(2));
					list.add(category);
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
	 * get two-level category tree under the given parent.
	 * @param parentId parent id
	 * 
	 * @return list of categories with their children
	 */
	public final List getCategoryTree(int parentId) {
		List tree = new ArrayList();
		// Because of the parentId != 0 test, a call with parentId 0 returns an empty tree: no row
		// can satisfy both conditions.
		String sql = "select " 
				+ "categoryId" + ", " 
				+ "parentId" + ", " 
				+ "name"
				+ " from "
				+ tableName 
				+ " where " 
				+ "parentId" + "!= 0 and " 
				+ "parentId" + "=?"
				+ " and companyId=" + companyId
				+ " order by " + "categoryId" + " asc";
		
		try {
			openReadable();
			// First level: the direct children of parentId.
			Cursor c = database.rawQuery(sql, new String[] { "" + parentId });
			
			if (c.moveToFirst()) {
				do {
					Category category = new Category();
					category.setId(c.getLong(0));
					category.setParentId(c.getLong(1));
					category.setName(c.getString(2));
					// Running the same statement again with the child's id gives the second level.
					// For example, getCategoryTree(1000) lists each child of 1000 with its own
					// children; anything deeper is not loaded.
					Cursor cc = database.rawQuery(sql, new String[] { "" + category.getId() });
					
					List children = new ArrayList();
					if (cc.moveToFirst()) {
						do {
							Category child = new Category();
							child.setId(cc.getLong(0));
							child.setParentId(cc.getLong(1));
							child.setName(cc.getString(2));
							children.add(child);
						} while (cc.moveToNext());
					}
					cc.close();
					category.setChildren(children);
					
					tree.add(category);
				} while (c.moveToNext());
			}
			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return tree;
	}

	
	/**
	 * get all Leaf category.
	 * 
	 * @return list of leaf categories
	 */
	public final List getLeafCategories() {
		List list = new ArrayList();
		// A row is a leaf when the left join finds no row of the same company whose parentId is
		// its id, which leaves t2.categoryId NULL. Unlike the other queries, the columns come back
		// as id, name, parentId, and the reads below follow that order.
		String sql = "SELECT t1.categoryId, t1.name, t1.parentId FROM "  
				+ tableName + " AS t1  LEFT JOIN " 
				+ tableName + " AS t2  ON t1.categoryid = t2.parentId AND t2.companyId = t1.companyId "
				+ "WHERE t2.categoryId IS NULL and t1.companyId=" + companyId
				+ " order by t1.categoryId asc";
		try {
			openWritable();
			Cursor c = database.rawQuery(sql, null);
			if (c.moveToFirst() ){
				do {
					Category category = new Category();
					category.setId(c.getLong(0));
					category.setName(c.getString(1));
					category.setParentId(c.getLong(2));
					list.add(category);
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
	 * get max children id of given category id.
	 * @param parentId parent id
	 * 
	 * @return max child id, 0 if none
	 */
	public final int getMaxChildId(long parentId){
		
		// Only direct children of parentId count. For example, children 1101 and 1105 give 1105.
		String sql = "select max(" + "categoryId" + ") from "+ tableName 
			+ " where "+ "parentId" + "=" + parentId
			+ " and companyId=" + companyId;
		int maxId = 0;
		try {
			openReadable();
			Cursor c = database.rawQuery(sql, null);
			// An aggregate max always yields one row, and its value is NULL when no child matches.
			if (c.moveToFirst()) {
				maxId = c.getInt(0);
			}
			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return maxId;
	}

	/**
	 * get max category id in the range above the given id and below it plus 100.
	 * 
	 * @param followingSiblingId lower bound id
	 * @return max id, 0 if none
	 */
	public final int getMaxSiblingId(long followingSiblingId) {
		// Both bounds are exclusive and the parent is not checked. For example, followingSiblingId
		// 1100 searches ids 1101 to 1199.
		String sql = "select max(" + "categoryId" + ") from " + tableName + " where "
				+ "categoryId" + " > " + followingSiblingId 
				+ " and " + "categoryId" + "<" + (followingSiblingId + 100) 
				+ " and companyId=" + companyId;

		int maxId = 0;
		try {
			openReadable();
			Cursor c = database.rawQuery(sql, null);
			if (c.moveToFirst()) {
				maxId = c.getInt(0);
			}
			c.close();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return maxId;
	}




}
