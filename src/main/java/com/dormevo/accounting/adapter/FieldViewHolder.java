package com.dormevo.accounting.adapter;

import android.widget.TextView;

final class FieldViewHolder
{
  TextView nameView;
  final FieldListAdapter owner;
  final FieldListAdapter adapter;
  
  private FieldViewHolder(FieldListAdapter paramFieldListAdapter)
  {
    this.owner = paramFieldListAdapter;
    this.adapter = paramFieldListAdapter;
  }
  
  FieldViewHolder(FieldListAdapter paramFieldListAdapter, byte paramByte)
  {
    this(paramFieldListAdapter);
  }
}
