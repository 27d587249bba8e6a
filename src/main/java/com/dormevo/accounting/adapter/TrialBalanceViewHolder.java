/*
 * Carries the category and amount views of one trial-balance row. TrialBalanceAdapter.getView
 * reassigns them on each bind.
 */
package com.dormevo.accounting.adapter;

import android.widget.TextView;

final class TrialBalanceViewHolder
{
  TextView categoryView;
  TextView amountView;
  final TrialBalanceAdapter adapter;
  
  TrialBalanceViewHolder(TrialBalanceAdapter paramTrialBalanceAdapter)
  {
    this.adapter = paramTrialBalanceAdapter;
  }
}
