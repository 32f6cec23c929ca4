/*
 * Feeds a ViewPager from a caller-supplied list of fragments: position n shows list element n, and
 * the page count is the list size, so the list fixes both the order and the number of pages.
 */
package com.calbedor.bj.zxs.fragment.welcome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 欢迎页的ViewPager适配器，每页一个Fragment
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied, so a later change to the caller's list changes what getItem
     * and getCount report.
     */
    private List<Fragment> list;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
