/*
 * Lists every company returned by CompanyDao and opens the tapped one through the hosting
 * CompanyActivity. onCreateView binds the list and the empty message first. onActivityCreated then
 * loads the companies, toggles the empty message and sets a CompanyListAdapter, which reads the
 * package-private companies field directly.
 */
package com.dormevo.accounting.backup;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.accounting.CompanyActivity;
import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Company;
import com.dormevo.accounting.database.CompanyDao;

import java.util.List;

public final class CompanyListFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private TextView emptyView;
    private ListView listView;
    private CompanyListAdapter adapter;
    private CompanyDao companyDao;
    /**
     * A raw List from the DAO whose items are cast to Company by the adapter and by onItemClick.
     * It is package-private so the adapter can read it.
     */
    List companies;
    private CompanyActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity was stored in onAttach, which runs before this callback, so the DAO gets a live
        // context.
        companyDao = new CompanyDao(activity);
        companies = companyDao.getCompanies();

        // The empty message shows only when the DAO returns no companies.
        if (companies.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter = new CompanyListAdapter(this);
        listView.setAdapter(adapter);

    }

    @Override
    public void onAttach(Activity aty) {
        activity = (CompanyActivity) aty;
        super.onAttach(aty);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        return view;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter displays, so it maps straight to the
        // tapped company.
        Company company = (Company) companies.get(position);
        activity.showCompanyDetail(company);
    }
}
