/*
 * Holds one chart-of-accounts node: its id, its parent's id and its display name, plus a children
 * list that can be replaced.
 */
package com.dormevo.accounting.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An account of the chart of accounts (one row of a category table).
 */
public class Category {
	private long id;
	private long parentId;
	private String name;
	/**
	 * Starts as an empty list, so getChildren is non-null unless setChildren is given null.
	 */
	private List children = new ArrayList();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}
}
