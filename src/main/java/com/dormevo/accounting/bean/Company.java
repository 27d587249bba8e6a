/*
 * Carries a company's id, name, three address lines, phone, email and tax number, and can cross
 * Android components as a Parcel. writeToParcel writes the fields in a fixed order and CREATOR
 * reads them back in that same order, so the two sides must change together.
 */
package com.dormevo.accounting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company (one row of COMPANY).
 */
public class Company implements Parcelable {
	private int id;
	private String name;
	private String address1;
	private String address2;
	private String address3;
	private String tel;
	private String email;
	private String taxNum;

	/**
	 * Reads the int id first, then the seven strings in exactly the order writeToParcel writes
	 * them; adding, dropping or reordering a field on one side only shifts every later value into
	 * the wrong field.
	 */
	public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
		public Company createFromParcel(Parcel in) {
			Company c = new Company();
			c.id = in.readInt();
			c.name = in.readString();
			c.address1 = in.readString();
			c.address2 = in.readString();
			c.address3 = in.readString();
			c.tel = in.readString();
			c.email = in.readString();
			c.taxNum = in.readString();
			return c;
		}

		public Company[] newArray(int size) {
			return new Company[size];
		}
	};

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is not used; Parcel.writeString also carries null strings, so unset
	 * fields come back as null.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(name);
		out.writeString(address1);
		out.writeString(address2);
		out.writeString(address3);
		out.writeString(tel);
		out.writeString(email);
		out.writeString(taxNum);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAddress3() {
		return address3;
	}

	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTaxNum() {
		return taxNum;
	}

	public void setTaxNum(String taxNum) {
		this.taxNum = taxNum;
	}
}
