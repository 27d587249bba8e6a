/*
 * Feeds a fragment pager from the static AccountActivity.accounts list: page count, tab titles and
 * page fragments are all read by position from it, so it must be filled before the pager asks for
 * pages.
 */
package com.dormevo.accounting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dormevo.accounting.bean.Category;

public final class AccountPagerAdapter extends FragmentStatePagerAdapter {

  /**
   * Instantiates a new account pager adapter.
   * 
   * @param fragmentManager
   *          the fragment manager
   */
  public AccountPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Cast to Category, so every entry in the list must be one.
    return ((Category) AccountActivity.accounts.get(position)).getName();
  }

  @Override
  public int getCount() {
    return AccountActivity.accounts.size();
  }

  @Override
  public Fragment getItem(int position) {

    return AccountListFragment.newInstance(position);
  }

}
