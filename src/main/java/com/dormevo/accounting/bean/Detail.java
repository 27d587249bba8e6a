/*
 * Holds one ledger line as filled for display: its date string, the owning voucher id, the
 * transaction and voucher remarks, a type code, the line amount and a balance.
 */
package com.dormevo.accounting.bean;

/**
 * One line of an account ledger: summary is the transaction remark, remark the voucher remark.
 */
public class Detail {
	private String date;
	private long voucherId;
	private String summary;
	private String remark;
	private int type;
	private double amount;
	/**
	 * Nothing here derives balance from amount, so whoever fills the line must set both.
	 */
	private double balance;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(long voucherId) {
		this.voucherId = voucherId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
