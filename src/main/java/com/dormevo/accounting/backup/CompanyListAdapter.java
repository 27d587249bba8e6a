/*
 * Adapts the owning CompanyListFragment's companies list for a ListView. It reads that list on
 * every call, so it shows whatever the fragment currently holds. Rows reuse recycled views through
 * a CompanyViewHolder kept as the view tag.
 */
package com.dormevo.accounting.backup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Company;

public final class CompanyListAdapter extends BaseAdapter {
    final CompanyListFragment fragment;

    public CompanyListAdapter(CompanyListFragment fragment) {
        this.fragment = fragment;
    }

    public int getCount() {
        return fragment.companies.size();
    }

    public Object getItem(int position) {
        return fragment.companies.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position, not the company's stored id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyViewHolder viewHolder;

        // A row is inflated only when no recycled view is offered. The holder spares findViewById
        // calls when that row is reused.
        if (convertView == null) {
            convertView = fragment.getLayoutInflater(fragment.getArguments()).inflate(R.layout.list_company_item, null);
            viewHolder = new CompanyViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.cName);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.cAddress);
            viewHolder.telView = (TextView) convertView.findViewById(R.id.cTel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CompanyViewHolder) convertView.getTag();
        }

        Company company = (Company) getItem(position);
        viewHolder.nameView.setText(company.getName());
        // The three address lines are joined with commas, so lines A, B and C show as "A,B,C". An
        // empty line still leaves its comma.
        viewHolder.addressView.setText(company.getAddress1() + "," + company.getAddress2()
                + "," + company.getAddress3());
        viewHolder.telView.setText(company.getTel());
        return convertView;
    }
}
