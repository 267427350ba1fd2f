/*
 * Supplies ViewPager pages straight from a fragment list the caller owns: getItem returns the
 * instance at that index, and getCount reads the list size each time it is called.
 */
package com.talvilia.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a given list of fragments. It is a state adapter so that a new adapter with new
 * fragment instances (HomeScreen rebuilding its tabs after login) replaces the old pages instead
 * of re-attaching them.
 */
public class DynamicViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied, so the caller's list and this adapter always see the same
     * entries.
     */
    private ArrayList<Fragment> fragments;

    public DynamicViewPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
