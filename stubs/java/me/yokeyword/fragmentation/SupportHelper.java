package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Stands in for Fragmentation's SupportHelper: hides the soft keyboard; also the fragment
 * look-ups SwipeBackActivity uses.
 */
public class SupportHelper {

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The added fragment of class c, searched in fm and in the child managers. */
    public static <T extends Fragment> T findFragment(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
            T t = f.isAdded() ? findFragment(f.getChildFragmentManager(), c) : null;
            if (t != null) return t;
        }
        return null;
    }

    /** Offers the back press to the topmost shown fragment, its shown children first. */
    public static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint())
                return dispatchBack(f.getChildFragmentManager()) || ((SupportFragment) f).onBackPressedSupport();
        }
        return false;
    }
}
