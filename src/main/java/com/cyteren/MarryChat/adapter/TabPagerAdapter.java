/*
 * Supplies a ViewPager with a fixed set of fragments and matching tab titles, both looked up by
 * position in two parallel lists; titles are string resource ids resolved through the stored
 * context.
 */
package com.cyteren.MarryChat.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;
    /**
     * Read at the same index as fragments, so it must hold at least as many entries as fragments
     * does.
     */
    private List<Integer> titleResIds;

    public TabPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<Integer> titleResIds) {
        super(fm);
        this.context = context;
        this.titleResIds = titleResIds;
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the default, which reports every page as unchanged, so notifyDataSetChanged does
        // not replace pages that were already created.
        return super.getItemPosition(object);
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
        return context.getString(titleResIds.get(position));
    }
}
