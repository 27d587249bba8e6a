package com.dormevo.accounting.bean;

/**
 * A list sort order: id 0 = voucher number, 3 = date; query is the ORDER BY text.
 */
public class Sort {
	private String query;
	private int id;
	private boolean desc;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isDesc() {
		return desc;
	}

	public void setDesc(boolean desc) {
		this.desc = desc;
	}
}
