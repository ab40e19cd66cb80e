/*
 * Holds two parallel lists that addFragment keeps the same length. getItem and getPageTitle read
 * both lists by the same position, and getCount is the number of tabs added. ManagerActivity adds
 * all of its tabs before handing the adapter to the pager.
 */
package com.management.hotel.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a home screen's tabs: each added fragment with its title, in the order added.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public MainPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        // numOfTabs only sizes the lists up front; adding more tabs than that still works.
        fragments = new ArrayList<>(numOfTabs);
        titles = new ArrayList<>(numOfTabs);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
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
