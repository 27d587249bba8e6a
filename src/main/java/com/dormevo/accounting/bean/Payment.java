/*
 * Holds one closing record as stored: its row id, amount, closing date string and the account it
 * is booked to; PaymentDao fills and reads these fields.
 */
package com.dormevo.accounting.bean;

/**
 * A year-end closing (one row of PAYMENT).
 */
public class Payment {
	private long id;
	private double amount;
	/**
	 * Kept as text; PaymentDao compares it as a string against other dates, so it must stay in a
	 * year-first form such as yyyy-MM-dd.
	 */
	private String paymentDate;
	private long categoryId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
}
