/*
 * Lists Voucher objects. Each row shows the voucher number, the amount formatted with the stored
 * currency sign, the transaction date in the stored date format and an optional remark. The sign
 * and format come from SettingsPrefs once, at construction. getView inflates voucher_list_item
 * only when no recycled view is given, reuses the VoucherViewHolder tag otherwise, and then
 * rebinds all four fields.
 */
package com.dormevo.accounting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.accounting.util.SettingsPrefs;
import com.dormevo.product.library.util.FormatUtil;

import java.util.List;

public final class VoucherListAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * Held by reference. getItem returns the Voucher at a position, and getItemId is that position.
   */
  private List items;
  private String currencySign;
  private String dateFormat;
  
  public VoucherListAdapter(Context paramContext, List paramList)
  {
    this.context = paramContext;
    this.items = paramList;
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
    return this.items.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Voucher localVoucher = (Voucher)getItem(paramInt);
    VoucherViewHolder localVoucherViewHolder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context).inflate(R.layout.voucher_list_item, null);
      localVoucherViewHolder = new VoucherViewHolder(this);
      localVoucherViewHolder.numberView = ((TextView)paramView.findViewById(R.id.number));
      localVoucherViewHolder.amountView = ((TextView)paramView.findViewById(R.id.amount));
      localVoucherViewHolder.dateView = ((TextView)paramView.findViewById(R.id.date));
      localVoucherViewHolder.remarkView = ((TextView)paramView.findViewById(R.id.ramark));
      paramView.setTag(localVoucherViewHolder);
    }
    else
    {
      localVoucherViewHolder = (VoucherViewHolder)paramView.getTag();
    }
    // The empty-string prefix turns the numeric ID into text for setText.
    localVoucherViewHolder.numberView.setText("" + localVoucher.getVoucherId());
    localVoucherViewHolder.amountView.setText(FormatUtil.formatAmount(localVoucher.getAmount(), this.currencySign));
    localVoucherViewHolder.dateView.setText(DateUtil.formatDate(localVoucher.getTranxDate(), this.dateFormat));
    // The remark shows unless it is exactly the empty string; a null remark is not equal to "" and
    // so takes the visible branch. Both branches set the visibility, which corrects a recycled
    // row.
    if (!"".equals(localVoucher.getRemark()))
    {
      localVoucherViewHolder.remarkView.setVisibility(View.VISIBLE);
      localVoucherViewHolder.remarkView.setText(localVoucher.getRemark());
    }
    else
    {
      localVoucherViewHolder.remarkView.setVisibility(View.GONE);
    }
    return paramView;
  }
}
