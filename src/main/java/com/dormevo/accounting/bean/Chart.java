/*
 * Plain holder for one chart bucket: a start date, an end date and a time label, all strings;
 * nothing here checks or derives them.
 */
package com.dormevo.accounting.bean;

/**
 * One time bucket of an analysis chart.
 */
public class Chart {
	private String startDate;
	private String toDate;
	private String time;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
