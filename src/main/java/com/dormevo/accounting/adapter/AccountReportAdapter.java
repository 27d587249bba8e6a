/*
 * Binds a list of Detail rows to list_account_report_item views for an account report. The
 * currency sign and date format are read once from SettingsPrefs in the constructor, so every row
 * uses the settings in force when the adapter was built. getView reuses a recycled row through its
 * AccountReportViewHolder tag. It then fills the date, voucher number, remark, summary, amount and
 * balance, colouring the amount by the detail's type.
 */
package com.dormevo.accounting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Detail;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.accounting.util.SettingsPrefs;
import com.dormevo.product.library.util.FormatUtil;

import java.util.List;

public final class AccountReportAdapter
  extends BaseAdapter
{
  private Context context;
  private String currencySign;
  private String dateFormat;
  private LayoutInflater inflater;
  /**
   * Detail objects, cast in each getView call. The caller's list is kept by reference, so getCount
   * and getView see any later changes made to it.
   */
  private List items;
  
  public AccountReportAdapter(Context paramContext, List paramList)
  {
    this.context = paramContext;
    this.items = paramList;
    this.inflater = LayoutInflater.from(paramContext);
    SettingsPrefs localSettingsPrefs = new SettingsPrefs(paramContext);
    this.currencySign = localSettingsPrefs.getCurrencySign();
    this.dateFormat = localSettingsPrefs.getDateFormat();
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return null;
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Detail localDetail = (Detail)this.items.get(paramInt);
    AccountReportViewHolder localAccountReportViewHolder;
    // A null convertView means there is no row to recycle. The code inflates one, looks up its
    // seven views once and keeps them in a holder stored as the view's tag, so later calls skip
    // findViewById.
    if (paramView == null)
    {
      localAccountReportViewHolder = new AccountReportViewHolder(this);
      paramView = this.inflater.inflate(R.layout.list_account_report_item, null);
      localAccountReportViewHolder.dateView = ((TextView)paramView.findViewById(R.id.tvDate));
      localAccountReportViewHolder.voucherNoView = ((TextView)paramView.findViewById(R.id.tvVoucherNo));
      localAccountReportViewHolder.remarkView = ((TextView)paramView.findViewById(R.id.tvRemark));
      localAccountReportViewHolder.summaryView = ((TextView)paramView.findViewById(R.id.tvSummary));
      localAccountReportViewHolder.amountView = ((TextView)paramView.findViewById(R.id.tvAmount));
      localAccountReportViewHolder.balanceView = ((TextView)paramView.findViewById(R.id.tvBalance));
      localAccountReportViewHolder.remarkLayout = ((LinearLayout)paramView.findViewById(R.id.lnRemark));
      paramView.setTag(localAccountReportViewHolder);
    }
    else
    {
      localAccountReportViewHolder = (AccountReportViewHolder)paramView.getTag();
    }
    localAccountReportViewHolder.dateView.setText(DateUtil.formatDate(localDetail.getDate(), this.dateFormat));
    // The empty-string prefix makes the voucher ID a String. A bare int passed to setText would
    // instead be taken as a string resource ID.
    localAccountReportViewHolder.voucherNoView.setText("" + localDetail.getVoucherId());
    localAccountReportViewHolder.remarkView.setText(localDetail.getRemark());
    localAccountReportViewHolder.summaryView.setText(localDetail.getSummary());
    localAccountReportViewHolder.amountView.setText(FormatUtil.formatAmount(localDetail.getAmount(), this.currencySign));
    localAccountReportViewHolder.balanceView.setText(FormatUtil.formatAmount(localDetail.getBalance(), this.currencySign));
    // Type 1 shows the amount in green and every other type in red. Both branches set the colour
    // because a recycled row still carries the colour of the row it showed before.
    if (localDetail.getType() == 1) {
      localAccountReportViewHolder.amountView.setTextColor(this.context.getResources().getColor(R.color.text_color_green));
    } else {
      localAccountReportViewHolder.amountView.setTextColor(this.context.getResources().getColor(R.color.text_color_red));
    }
    // The remark block is hidden only when both the remark and the summary are empty according to
    // FormatUtil.isEmpty. It is set visible otherwise, so a recycled row that was hidden appears
    // again.
    if ((FormatUtil.isEmpty(localDetail.getRemark())) && (FormatUtil.isEmpty(localDetail.getSummary()))) {
      localAccountReportViewHolder.remarkLayout.setVisibility(View.GONE);
    } else {
      localAccountReportViewHolder.remarkLayout.setVisibility(View.VISIBLE);
    }
    return paramView;
  }
}
