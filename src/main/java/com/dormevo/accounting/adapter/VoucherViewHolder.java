/*
 * Holds the number, amount, date and remark views of one voucher row, for reuse by
 * VoucherListAdapter.getView when the row is recycled.
 */
package com.dormevo.accounting.adapter;

import android.widget.TextView;

final class VoucherViewHolder
{
  TextView numberView;
  TextView amountView;
  TextView dateView;
  TextView remarkView;
  final VoucherListAdapter adapter;
  
  VoucherViewHolder(VoucherListAdapter paramVoucherListAdapter)
  {
    this.adapter = paramVoucherListAdapter;
  }
}
