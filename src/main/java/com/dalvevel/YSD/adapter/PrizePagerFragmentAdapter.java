/*
 * Supplies the pages of the prize picker. Page 0 is the red-packet list, and every later page is
 * the coupon list; each is built from the filter arguments given to the constructor. Both the page
 * count and the tab titles come from the titles array, so its length decides how many pages exist.
 */
package com.dalvevel.YSD.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvevel.YSD.ui.fragment.second.PrizesCouponFragment;
import com.dalvevel.YSD.ui.fragment.second.PrizesPacketsFragment;

/**
 * 奖品ViewPager
 */

public class PrizePagerFragmentAdapter extends FragmentPagerAdapter {
    private String[] mTitles;                                                                         // mTitles对应标题
    private String url;
    private String type;
    private int term;
    private String investMoney;

    /**
     * url goes only to the coupon page and investMoney only to the red-packet page; type and term
     * go to both.
     */
    public PrizePagerFragmentAdapter(FragmentManager fm, String url, String type, int term, String investMoney, String... titles) {
        super(fm);
        this.mTitles = titles;
        this.url = url;
        this.type = type;
        this.term = term;
        this.investMoney = investMoney;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Any position other than 0 builds a coupon fragment, so a third title would produce a
        // second coupon page.
        if (position == 0) {
            fragment = PrizesPacketsFragment.newInstance(type, term, investMoney);
        } else {
            fragment = PrizesCouponFragment.newInstance(url, type, term);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Calling with no titles gives an empty array and so no pages.
        return mTitles.length;
    }

    /**
     * 重写这个方法，将设置每个Tab的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
