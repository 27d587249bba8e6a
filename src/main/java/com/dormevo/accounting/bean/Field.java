package com.dormevo.accounting.bean;

/**
 * An id and name pair for pick lists.
 */
public class Field {
	private long id;
	private String name;

	public Field(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
