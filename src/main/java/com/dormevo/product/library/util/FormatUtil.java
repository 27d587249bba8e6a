package com.dormevo.product.library.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Formats amounts for lists and reports.
 */
public final class FormatUtil {

	private FormatUtil() {
	}

	/**
	 * @return the amount with two decimals and thousands separators behind the currency sign,
	 *         e.g. "-$1,234.50"
	 */
	public static String formatAmount(double amount, String currencySign) {
		DecimalFormat format = new DecimalFormat("#,##0.00");
		format.setRoundingMode(RoundingMode.HALF_UP);
		String number = format.format(Math.abs(amount));
		return (amount < 0 && !"0.00".equals(number) ? "-" : "") + currencySign + number;
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
