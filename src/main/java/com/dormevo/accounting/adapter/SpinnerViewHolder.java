/*
 * Holds the item and title views of one spinner row. titleView is filled only for the
 * closed-spinner layout built in getView.
 */
package com.dormevo.accounting.adapter;

import android.widget.TextView;

final class SpinnerViewHolder
{
  TextView itemView;
  TextView titleView;
  final SpinnerItemAdapter adapter;
  
  SpinnerViewHolder(SpinnerItemAdapter paramSpinnerItemAdapter)
  {
    this.adapter = paramSpinnerItemAdapter;
  }
}
