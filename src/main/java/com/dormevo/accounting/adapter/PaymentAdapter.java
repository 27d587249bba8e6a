/*
 * Lists Payment objects as rows of formatted amount and payment date, using the currency and date
 * format read from settings once when the adapter is built. A new row is inflated only when no
 * view is offered for reuse. Its text views are cached in a PaymentViewHolder set as the tag, so
 * recycled rows skip the lookups.
 */
package com.dormevo.accounting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.accounting.util.SettingsPrefs;
import com.dormevo.product.library.util.FormatUtil;

import java.util.List;

public final class PaymentAdapter extends BaseAdapter {

    private Context context;
    private List payments;
    private String currency;
    private String dateFormat;

    public PaymentAdapter(Context context, List payments) {
        this.context = context;
        this.payments = payments;
        SettingsPrefs preferences = new SettingsPrefs(context);
        this.currency = preferences.getCurrency();
        this.dateFormat = preferences.getDateFormat();
    }

    public final int getCount() {
        return payments.size();
    }

    public final Object getItem(int position) {
        // Returns the payment itself, which getView casts back to Payment.
        return payments.get(position);
    }

    public final long getItemId(int position) {
        // Ids are the positions.
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        Payment p = (Payment) getItem(position);
        PaymentViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.fiscalyear_item, null);
            holder = new PaymentViewHolder(this);
            holder.amount = (TextView) view.findViewById(R.id.amount);
            holder.date = (TextView) view.findViewById(R.id.date);
            view.setTag(holder);
        } else {
            holder = (PaymentViewHolder) view.getTag();
        }
        // Both fields are set on every call so a recycled row never keeps the previous payment's
        // values.
        holder.amount.setText(FormatUtil.formatAmount(p.getAmount(), currency));
        holder.date.setText(DateUtil.formatDate(p.getPaymentDate(), dateFormat));
        return view;
    }
}
