/*
 * Supplies the tab pages of a ViewPager: each position gets a new BonusChildFragment built from
 * the position index, and the titles passed to the constructor set both the page count and each
 * tab's label.
 */
package com.dalvevel.YSD.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvevel.YSD.ui.fragment.third.BonusChildFragment;

/**
 * 奖励金ViewPager：第 i 页为 type = i 的奖励金明细（0 全部，1 邀请奖励金，2 使用）
 */

public class BonusPagerFragmentAdapter extends FragmentPagerAdapter {
    private String[] mTitles;

    public BonusPagerFragmentAdapter(FragmentManager fm, String... titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Titles must be given in page order, since position i picks title i and is also the
        // child's argument.
        return BonusChildFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
