/*
 * Converts yyyy-MM-dd date strings to calendar fields and splits a date range into Chart entries
 * per year, month or day. Formats and calendars are created inside each call and never kept in
 * fields, so no state is shared between calls. The range splitters use the private getYear,
 * getMonth, getDayOfMonth, lastDayOfMonth and padTwoDigits helpers to read fields from a string
 * and to build new date strings. Most parse failures are printed and sent to BugSenseHandler
 * rather than thrown; only isBefore passes ParseException on to the caller.
 */
package com.dormevo.accounting.util;

import com.bugsense.trace.BugSenseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.dormevo.accounting.bean.Chart;

final public class DateUtil {

	/**
	 * Get current date.
	 * 
	 * @return the current date string
	 */
	public static String today() {
		// Uses the device clock and the default time zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Date today = new Date();
		return f.format(today);
	}

	/**
	 * Splits start..end into one Chart per calendar year, labelled with the year; when end's year
	 * is before start's, the loop never runs and the list is empty.
	 */
	public static List listYears(String start, String end) {
		List result = new ArrayList();
		int startYear = getYear(start);
		int endYear = getYear(end);

		if (startYear == endYear) {
			Chart chart = new Chart();
			chart.setStartDate(start);
			chart.setToDate(end);
			chart.setTime("" + startYear);
			result.add(chart);
		} else {
			int j = 0;
			// The first year runs from start to -12-31, middle years cover the whole year, and the
			// last runs from -01-01 to end, e.g. start Y-05-10 and end (Y+2)-03-02 give
			// Y-05-10..Y-12-31, (Y+1)-01-01..(Y+1)-12-31 and (Y+2)-01-01..(Y+2)-03-02.
			for (int i = startYear; i <= endYear; i++) {
				Chart chart = new Chart();
				if (j == 0) {
					chart.setStartDate(start);
					chart.setToDate(i + "-12" + "-31");
				} else if (j != 0 && i < endYear) {
					chart.setStartDate(i + "-01" + "-01");
					chart.setToDate(i + "-12" + "-31");
				} else {
					chart.setStartDate(i + "-01" + "-01");
					chart.setToDate(end);
				}
				chart.setTime("" + i);
				result.add(chart);
				// accumulation
				j++;
			}
		}

		return result;
	}

	/**
	 * Splits start..end into one Chart per month, labelled with the unpadded month number 1 to 12;
	 * the boundary months are clipped to start and end, and inner months run from day 01 to the
	 * month's last day.
	 */
	public static List listMonths(String start, String end) {
		List result = new ArrayList();

		int startYear = getYear(start);
		int endYear = getYear(end);
		// getMonth starts from 0-11.
		int startMonth = getMonth(start) + 1;
		int endMonth = getMonth(end) + 1;
		// if the years are the same
		if (startYear == endYear) {
			// if the months are the same
			if (startMonth == endMonth) {
				Chart chart = new Chart();
				chart.setStartDate(start);
				chart.setToDate(end);
				chart.setTime(startMonth + "");
				result.add(chart);
			} else {
				int j = 0;
				// Same-year range: if end's month is before start's month, this loop adds nothing.
				for (int i = startMonth; i <= endMonth; i++) {
					if (j == 0) {
						Chart chart = new Chart();
						chart.setStartDate(start);
						// lastDayOfMonth(start) is correct here because i is still start's month.
						chart.setToDate(startYear + "-" + padTwoDigits(i) + "-" + lastDayOfMonth(start));
						chart.setTime(i + "");
						result.add(chart);
					} else if (j > 0 && i < endMonth) {
						Chart chart = new Chart();
						chart.setStartDate(startYear + "-" + padTwoDigits(i) + "-01");
						chart.setToDate(startYear + "-" + padTwoDigits(i) + "-" + lastDayOfMonth(startYear + "-" + padTwoDigits(i) + "-01"));
						chart.setTime(i + "");
						result.add(chart);
					} else if (j > 0 && i == endMonth) {
						Chart chart = new Chart();
						chart.setStartDate(startYear + "-" + padTwoDigits(i) + "-01");
						chart.setToDate(end);
						chart.setTime(i + "");
						result.add(chart);
					}
					j++;
				}
			}
		} else {
			int k = 0;
			// Multi-year range: the first year covers startMonth..12, the last year 1..endMonth,
			// and any year in between 1..12. For example, Y-11-15 to (Y+1)-02-10 gives labels 11,
			// 12, 1 and 2, with the first entry running Y-11-15..Y-11-30 and the last
			// (Y+1)-02-01..(Y+1)-02-10.
			for (int y = startYear; y <= endYear; y++) {
				// the first year
				if (k == 0) {
					int l = 0;
					for (int m = startMonth; m <= 12; m++) {
						if (l == 0) {
							Chart chart = new Chart();
							chart.setStartDate(start);
							chart.setToDate(y + "-" + padTwoDigits(m) + "-" + lastDayOfMonth(start));
							chart.setTime(m + "");
							result.add(chart);
						} else {
							Chart chart = new Chart();
							chart.setStartDate(y + "-" + padTwoDigits(m) + "-01");
							chart.setToDate(y + "-" + padTwoDigits(m) + "-" + lastDayOfMonth(y + "-" + padTwoDigits(m) + "-01"));
							chart.setTime(m + "");
							result.add(chart);
						}
						l++;
					}
					// the last year
				} else if (y == endYear) {
					for (int m = 1; m <= endMonth; m++) {
						if (m == endMonth) {
							Chart chart = new Chart();
							chart.setStartDate(y + "-" + padTwoDigits(m) + "-01");
							chart.setToDate(end);
							chart.setTime(m + "");
							result.add(chart);
						} else {
							Chart chart = new Chart();
							chart.setStartDate(y + "-" + padTwoDigits(m) + "-01");
							chart.setToDate(y + "-" + padTwoDigits(m) + "-" + lastDayOfMonth(y + "-" + padTwoDigits(m) + "-01"));
							chart.setTime(m + "");
							result.add(chart);
						}
					}
				} else if (y != endYear) {
					for (int m = 1; m <= 12; m++) {
						Chart chart = new Chart();
						chart.setStartDate(y + "-" + padTwoDigits(m) + "-01");
						chart.setToDate(y + "-" + padTwoDigits(m) + "-" + lastDayOfMonth(y + "-" + padTwoDigits(m) + "-01"));
						chart.setTime(m + "");
						result.add(chart);
					}
				}
				k++;
			}

		}

		return result;
	}

	/**
	 * Lists every day from start to end as a one-day Chart labelled with the day of month; start
	 * is always added first, so an end on or before start yields a single entry.
	 */
	public static List listDays(String start, String end) {
		List result = new ArrayList();

		Chart firstDate = new Chart();
		firstDate.setStartDate(start);
		firstDate.setToDate(start);
		firstDate.setTime(getDayOfMonth(start) + "");
		result.add(firstDate);

		try {
			while (true) {
				SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
				String nextDate;
				Date endDate = simpleDate.parse(end);
				Date startDate = simpleDate.parse(start);

				// Both strings are reparsed on each pass because start is replaced by the next day
				// below, and the loop ends once start reaches end, e.g. Y-01-30 to Y-02-02 gives
				// labels 30, 31, 1, 2. A parse failure ends the walk and returns what was
				// collected so far.
				if (startDate.getTime() >= endDate.getTime()) {
					break;
				}

				nextDate = addOneDay(start, "yyyy-MM-dd");
				int day = getDayOfMonth(nextDate);

				Chart chart = new Chart();

				chart.setStartDate(nextDate);
				chart.setToDate(nextDate);
				chart.setTime(day + "");
				result.add(chart);

				start = nextDate;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return result;
	}

	/**
	 * Calendar.add rolls over month and year ends, so Y-12-31 becomes (Y+1)-01-01.
	 */
	public static String addOneDay(String date, String template) {
		SimpleDateFormat formatter = new SimpleDateFormat(template);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parseDate(date, template));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return formatter.format(calendar.getTime());
	}

	private static Date parseDate(String date, String template) {
		SimpleDateFormat formatter = new SimpleDateFormat(template);
		Date dDate = null;
		try {
			dDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		// Null when parsing failed; the exception is only printed and reported.
		return dDate;
	}

	/**
	 * Get last day of month.
	 * 
	 * @param date
	 *            the date arg
	 * @return the string
	 */
	private static String lastDayOfMonth(String date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(f.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		// getActualMaximum gives the real length of that month, from 28 to 31, e.g. 29 for
		// February of a leap year.
		return padTwoDigits(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * If parsing fails, the exception is reported but the calendar still holds the current moment,
	 * so the current year is returned; getMonth and getDayOfMonth behave the same way.
	 */
	private static int getYear(String date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(f.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return calendar.get(Calendar.YEAR);
	}

	private static int getMonth(String date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(f.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return calendar.get(Calendar.MONTH);
	}

	private static int getDayOfMonth(String date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(f.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
			BugSenseHandler.sendException(e);
		}
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Adds a leading zero only for 1 to 9, e.g. 7 gives 07 and 12 stays 12; 0 and negative values
	 * are not padded.
	 */
	private static String padTwoDigits(int val) {
		return val < 10 && val > 0 ? "0" + val : val + "";
	}

	/**
	 * The comparison is strict, so equal dates give false; a bad string throws ParseException to
	 * the caller.
	 */
	public static boolean isBefore(String date1, String date2) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Date d2 = f.parse(date2);
		long milliseconds1 = f.parse(date1).getTime();
		long milliseconds2 = d2.getTime();

		return milliseconds1 < milliseconds2;
	}

	/**
	 * Reparses a yyyy-MM-dd string into the given pattern; on a parse failure the input is
	 * returned unchanged.
	 */
	public static String formatDate(String date, String pattern) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date inputDate = inputFormat.parse(date);
			SimpleDateFormat outputFormat = new SimpleDateFormat(pattern);
			date = outputFormat.format(inputDate);
		} catch (ParseException e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		}

		return date;

	}

}
