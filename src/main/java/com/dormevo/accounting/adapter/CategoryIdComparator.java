/*
 * Orders categories by ascending id for Collections.sort; it never returns 0, so two equal ids
 * give 1 in either order.
 */
package com.dormevo.accounting.adapter;

import com.dormevo.accounting.bean.Category;

import java.util.Comparator;

final class CategoryIdComparator implements Comparator {

    final CategoryExpandableAdapter adapter;

    CategoryIdComparator(CategoryExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    public final int compare(Object o1, Object o2) {
        Category c1 = (Category) o1;
        Category c2 = (Category) o2;
        return c1.getId() < c2.getId() ? -1 : 1;
    }
}
