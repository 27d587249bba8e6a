/*
 * Caches the seven child views of one account-report row, so AccountReportAdapter.getView can
 * rebind a recycled row without looking the views up again.
 */
package com.dormevo.accounting.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class AccountReportViewHolder
{
  TextView dateView;
  TextView voucherNoView;
  TextView remarkView;
  TextView summaryView;
  TextView amountView;
  TextView balanceView;
  LinearLayout remarkLayout;
  final AccountReportAdapter adapter;
  
  AccountReportViewHolder(AccountReportAdapter paramAccountReportAdapter)
  {
    this.adapter = paramAccountReportAdapter;
  }
}
