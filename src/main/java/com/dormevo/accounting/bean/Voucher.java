/*
 * Holds a voucher's id, date, remark and amount together with its Transaction rows, and travels as
 * a Parcel with that list nested. writeToParcel writes the scalar fields and then the list;
 * CREATOR reads them back in the same order and fills the list through Transaction.CREATOR.
 */
package com.dormevo.accounting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A voucher (one row of VOUCHER) with its transactions; amount is the debit total.
 */
public class Voucher implements Parcelable {
	private long voucherId;
	private String tranxDate;
	private String remark;
	private double amount;
	/**
	 * Starts empty so createFromParcel can read straight into it and callers need no null check
	 * unless setTransactions is given null.
	 */
	private List<Transaction> transactions = new ArrayList<Transaction>();

	public static final Parcelable.Creator<Voucher> CREATOR = new Parcelable.Creator<Voucher>() {
		public Voucher createFromParcel(Parcel in) {
			Voucher v = new Voucher();
			v.voucherId = in.readLong();
			v.tranxDate = in.readString();
			v.remark = in.readString();
			v.amount = in.readDouble();
			// Must come last because the list is written last; it appends into the list the new
			// Voucher already made.
			in.readTypedList(v.transactions, Transaction.CREATOR);
			return v;
		}

		public Voucher[] newArray(int size) {
			return new Voucher[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(voucherId);
		out.writeString(tranxDate);
		out.writeString(remark);
		out.writeDouble(amount);
		out.writeTypedList(transactions);
	}

	public long getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(long voucherId) {
		this.voucherId = voucherId;
	}

	public String getTranxDate() {
		return tranxDate;
	}

	public void setTranxDate(String tranxDate) {
		this.tranxDate = tranxDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * Returns the live list, so rows a caller adds here become part of this voucher.
	 */
	public List<Transaction> getTransactions() {
		return transactions;
	}

	public void setTransactions(List<Transaction> transactions) {
		this.transactions = transactions;
	}

	@Override
	public String toString() {
		// Shows only the number of transactions, not the rows themselves.
		return "Voucher [voucherId=" + voucherId + ", tranxDate=" + tranxDate + ", remark=" + remark
				+ ", amount=" + amount + ", transactions=" + transactions.size() + "]";
	}
}
