/*
 * Renders a flat list of Sheet entries as an indented tree. Each entry's depth picks one of four
 * row layouts: 1 for host, 2 for child, 3 for grandchild and any other value for a total row. Each
 * row shows the category name and an amount formatted with the currency read from settings at
 * construction.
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

public final class TreeListAdapter extends BaseAdapter {

    private List items;
    /**
     * Created once from the constructor's context and shared by all four row types.
     */
    private LayoutInflater inflater;
    private String currency;

    public TreeListAdapter(Context context, List items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        SettingsPrefs preferences = new SettingsPrefs(context);
        currency = preferences.getCurrency();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        TreeViewHolder holder;
        Sheet item = (Sheet) items.get(position);

        // A recycled view is reused only when its root id matches the layout this depth needs; a
        // depth-2 entry offered a view whose id is hostll gets a freshly inflated child layout
        // instead.
        if (item.getDeep() == 1) {
            if ((view == null) || (view.getId() != R.id.hostll)) {
                holder = new TreeViewHolder(this);
                view = inflater.inflate(R.layout.list_tree_host_item, null);
                view.setTag(holder);
            } else {
                holder = (TreeViewHolder) view.getTag();
            }
        } else if (item.getDeep() == 2) {
            if ((view == null) || (view.getId() != R.id.childll)) {
                holder = new TreeViewHolder(this);
                view = inflater.inflate(R.layout.list_tree_child_item, null);
                view.setTag(holder);
            } else {
                holder = (TreeViewHolder) view.getTag();
            }
        } else if (item.getDeep() == 3) {
            if ((view == null) || (view.getId() != R.id.grandchildll)) {
                holder = new TreeViewHolder(this);
                view = inflater.inflate(R.layout.list_tree_grandchild_item, null);
                view.setTag(holder);
            } else {
                holder = (TreeViewHolder) view.getTag();
            }
        } else {
            if ((view == null) || (view.getId() != R.id.totalll)) {
                holder = new TreeViewHolder(this);
                view = inflater.inflate(R.layout.list_tree_total_item, null);
                view.setTag(holder);
            } else {
                holder = (TreeViewHolder) view.getTag();
            }
        }

        // Views are looked up by the same ids whichever layout was chosen, on every call, so the
        // holder fields match the current row.
        holder.category = (TextView) view.findViewById(R.id.tvCategory);
        holder.amount = (TextView) view.findViewById(R.id.tvAmount);
        holder.category.setText(item.getCategoryName());
        holder.amount.setText(FormatUtil.formatAmount(item.getAmount(), currency));
        return view;
    }

}
