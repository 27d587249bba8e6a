/*
 * Sorts a double array in place, largest value first, with a bubble sort, and returns the same
 * array it was given.
 */
package com.dormevo.accounting.util;

public final class ArraySorter {

	public static double[] sortDescending(double[] values) {
		if (values.length > 0) {
			double temp;
			for (int i = 0; i < values.length; i++) {
				// After pass i, the last i slots already hold the smallest values, so each inner
				// pass stops before them.
				for (int j = 0; j < values.length - i - 1; j++) {
					if (values[j] < values[j + 1]) {
						temp = values[j + 1];
						values[j + 1] = values[j];
						values[j] = temp;
					}
				}
			}
		}
		return values;
	}
}
