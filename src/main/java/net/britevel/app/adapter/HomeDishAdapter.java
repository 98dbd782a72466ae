/*
 * Backs a FragmentPagerAdapter with two parallel lists held by reference, and takes the page count
 * from fragments alone.
 */
package net.britevel.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home dish tabs; page i shows fragments.get(i) under titles.get(i).
 */
public class HomeDishAdapter extends FragmentPagerAdapter {

    /**
     * The lists are kept as passed, not copied, so outside changes reach the pager only after
     * notifyDataSetChanged.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;

    /**
     * context is not stored. titles needs at least as many entries as fragments, or getPageTitle
     * throws IndexOutOfBoundsException for the extra pages.
     */
    public HomeDishAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
