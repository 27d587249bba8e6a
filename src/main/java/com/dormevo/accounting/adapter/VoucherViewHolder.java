package com.dormevo.accounting.adapter;

import android.widget.TextView;

final class VoucherViewHolder
{
  TextView numberView;
  TextView amountView;
  TextView dateView;
  TextView remarkView;
  final VoucherListAdapter adapter;
  
  private VoucherViewHolder(VoucherListAdapter paramVoucherListAdapter)
  {
    this.adapter = paramVoucherListAdapter;
  }
  
  VoucherViewHolder(VoucherListAdapter paramVoucherListAdapter, byte paramByte)
  {
    this(paramVoucherListAdapter);
  }
}
