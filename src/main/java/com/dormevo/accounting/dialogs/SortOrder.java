/*
 * Three sort states: none, ordered and unordered, visible within this package only.
 */
package com.dormevo.accounting.dialogs;

enum SortOrder {
	NONE, ORDERED, UNORDERED
}
