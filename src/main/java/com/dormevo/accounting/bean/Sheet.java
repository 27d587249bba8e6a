package com.dormevo.accounting.bean;

/**
 * One report row; deep 1..3 is the account level, other values a total row;
 * type 1 = debit balance, 0 = credit balance.
 */
public class Sheet {
	private long categoryId;
	private String categoryName;
	private double amount;
	private int type;
	private int deep;

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDeep() {
		return deep;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}
}
