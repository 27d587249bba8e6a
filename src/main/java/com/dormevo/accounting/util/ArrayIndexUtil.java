package com.dormevo.accounting.util;

/**
 * Finds a value in an array.
 */
public final class ArrayIndexUtil {

	private ArrayIndexUtil() {
	}

	/**
	 * @return the index of the first item equal to value, or 0 (the first item) when there is
	 *         none, so that the result can always be selected
	 */
	public static int indexOf(String[] items, String value) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(value)) {
				return i;
			}
		}
		return 0;
	}
}
