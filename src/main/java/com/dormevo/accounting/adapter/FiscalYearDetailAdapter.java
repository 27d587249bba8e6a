/*
 * Shows a list of Sheet entries as rows of category name and amount. The amount is coloured by
 * entry type and formatted with the currency read from settings at construction. getView reuses
 * rows through a DetailViewHolder stored as the view tag.
 */
package com.dormevo.accounting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.util.SettingsPrefs;
import com.dormevo.product.library.util.FormatUtil;

import java.util.List;

public final class FiscalYearDetailAdapter extends BaseAdapter {

    private List items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor, so a later currency change in settings shows only in a newly
     * built adapter.
     */
    private String currency;

    public FiscalYearDetailAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        SettingsPrefs preferences = new SettingsPrefs(context);
        currency = preferences.getCurrency();
    }

    public FiscalYearDetailAdapter() {

    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        Sheet item = (Sheet) items.get(position);
        DetailViewHolder holder;
        if (view == null) {
            holder = new DetailViewHolder(this);
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.fiscalyear_detail_item, null);
            view.setTag(holder);
        } else {
            holder = (DetailViewHolder) view.getTag();
        }
        // The two text views are looked up on every call, even for a recycled row, so the holder's
        // fields are refreshed each time.
        holder.accounts = (TextView) view.findViewById(R.id.accounts);
        holder.amount = (TextView) view.findViewById(R.id.amount);
        holder.accounts.setText(item.getCategoryName());
        // Type 0 shows green; any other type value shows red.
        if (item.getType() == 0) {
            holder.amount.setTextColor(context.getResources().getColor(R.color.text_color_green));
        } else {
            holder.amount.setTextColor(context.getResources().getColor(R.color.text_color_red));
        }
        holder.amount.setText(FormatUtil.formatAmount(item.getAmount(), currency));
        return view;
    }

}
