/*
 * Carries one voucher row: its id, the voucher it belongs to, its root account, the account it
 * posts to with that account's name, a remark, the type and the amount. It can cross Android
 * components as a Parcel, and Voucher packs its list of rows through this class. The write and
 * read sides use one field order, so they must change together.
 */
package com.dormevo.accounting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One debit or credit row of a voucher (one row of TRANX; type 1 = debit, 0 = credit).
 */
public class Transaction implements Parcelable {
	/**
	 * id and voucherId have setters but no getters, so in this class they only leave the object
	 * through the Parcel.
	 */
	private long id;
	private long voucherId;
	private long rootId;
	private long categoryId;
	private String categoryName;
	private String remark;
	private int type;
	private double amount;

	/**
	 * Reads in writeToParcel's order: four longs, two strings, the int type, then the double
	 * amount, each with the matching read call.
	 */
	public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
		public Transaction createFromParcel(Parcel in) {
			Transaction t = new Transaction();
			t.id = in.readLong();
			t.voucherId = in.readLong();
			t.rootId = in.readLong();
			t.categoryId = in.readLong();
			t.categoryName = in.readString();
			t.remark = in.readString();
			t.type = in.readInt();
			t.amount = in.readDouble();
			return t;
		}

		public Transaction[] newArray(int size) {
			return new Transaction[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * This order is the wire format Voucher also depends on, since writeTypedList calls this
	 * method for each row of its list.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeLong(voucherId);
		out.writeLong(rootId);
		out.writeLong(categoryId);
		out.writeString(categoryName);
		out.writeString(remark);
		out.writeInt(type);
		out.writeDouble(amount);
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setVoucherId(long voucherId) {
		this.voucherId = voucherId;
	}

	public long getRootId() {
		return rootId;
	}

	public void setRootId(long rootId) {
		this.rootId = rootId;
	}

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
}
