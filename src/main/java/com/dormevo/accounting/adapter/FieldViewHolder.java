/*
 * Keeps the name view of one field row, so FieldListAdapter can rebind recycled rows without a
 * lookup.
 */
package com.dormevo.accounting.adapter;

import android.widget.TextView;

final class FieldViewHolder
{
  TextView nameView;
  final FieldListAdapter adapter;
  
  FieldViewHolder(FieldListAdapter paramFieldListAdapter)
  {
    this.adapter = paramFieldListAdapter;
  }
}
