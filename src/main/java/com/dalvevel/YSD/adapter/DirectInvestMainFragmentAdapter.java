/*
 * Pages one direct-investment row across tabs. Page 0 shows the project details built from the
 * whole row, and every later page shows the investment log for the row's id.
 */
package com.dalvevel.YSD.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvevel.YSD.bean.DirectInvestBean;
import com.dalvevel.YSD.ui.fragment.second.DirectInvestLogFragment;
import com.dalvevel.YSD.ui.fragment.second.ProjectDetailsFragment;

public class DirectInvestMainFragmentAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private DirectInvestBean.DataBean.RowsBean rowsBean;

    /**
     * The number of titles passed in sets the page count, and each title is matched to a page by
     * its index.
     */
    public DirectInvestMainFragmentAdapter(FragmentManager fm, DirectInvestBean.DataBean.RowsBean rowsBean, String... titles) {
        super(fm);
        this.mTitles = titles;
        this.rowsBean = rowsBean;
    }


    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 creates a log fragment, so passing more than two titles
        // repeats the log page. Those pages read rowsBean.id, so rowsBean must be non-null for
        // them.
        if (position == 0){
            return ProjectDetailsFragment.newInstance(rowsBean);
        }else {
            return DirectInvestLogFragment.newInstance(rowsBean.id);
        }
    }

    @Override
    public int getCount() {
        // With no titles the pager has no pages.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
