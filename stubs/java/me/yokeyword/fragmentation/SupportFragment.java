package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Stands in for Fragmentation's SupportFragment: a fragment stack on the support FragmentManager
 * (start, startForResult, pop) and the visibility callbacks the app's pages use.
 * A fragment inside another fragment (e.g. a ViewPager page) starts and pops on behalf of the
 * top-level fragment it belongs to.
 */
public class SupportFragment extends Fragment {

    protected FragmentActivity _mActivity;
    private boolean mResumed, mVisible, mLazyDone, mEnterDone;
    private Bundle mSavedState;
    // startForResult: who gets the result, and the result set with setFragmentResult
    private SupportFragment mResultTarget;
    private int mRequestCode, mResultCode;
    private Bundle mResultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No animations are played, so the enter "animation" ends right after the view is set up.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mEnterDone && getView() != null) {
                mEnterDone = true;
                onEnterAnimationEnd(savedInstanceState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popped (not destroyed with the activity): the starter gets the result.
        if (isRemoving() && mResultTarget != null)
            mResultTarget.onFragmentResult(mRequestCode, mResultCode, mResultData);
    }

    /** Visible = resumed, shown, the selected page (if paged) and the parent visible too. */
    void updateVisible() {
        Fragment p = getParentFragment();
        boolean v = mResumed && !isHidden() && getUserVisibleHint()
                && (!(p instanceof SupportFragment) || ((SupportFragment) p).mVisible);
        if (v == mVisible) return;
        mVisible = v;
        if (v) {
            if (!mLazyDone) {
                mLazyDone = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded())
            for (Fragment c : getChildFragmentManager().getFragments())
                if (c instanceof SupportFragment) ((SupportFragment) c).updateVisible();
    }

    /** The top-level fragment this one belongs to: it holds the stack level. */
    private SupportFragment root() {
        SupportFragment r = this;
        while (r.getParentFragment() instanceof SupportFragment) r = (SupportFragment) r.getParentFragment();
        return r;
    }

    /** Adds f in the container of this stack level, on the back stack; the page on top there is hidden. */
    public void start(SupportFragment f) {
        SupportFragment r = root();
        FragmentManager fm = r.getFragmentManager();
        String tag = f.getClass().getName();
        Fragmentation.checkState(fm);
        // the top is the last shown page of the container (MainFragment starts pages above pages)
        Fragment top = r;
        for (Fragment x : fm.getFragments()) if (x.getId() == r.getId() && !x.isHidden()) top = x;
        fm.beginTransaction().add(r.getId(), f, tag).hide(top).addToBackStack(tag).commitAllowingStateLoss();
    }

    public void startForResult(SupportFragment f, int requestCode) {
        f.mResultTarget = this;
        f.mRequestCode = requestCode;
        start(f);
    }

    /** The result handed to the starter's onFragmentResult when this stack level is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        SupportFragment r = root();
        r.mResultCode = resultCode;
        r.mResultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Pops this stack level: the fragment below is shown again. */
    public void pop() {
        FragmentManager fm = root().getFragmentManager();
        if (fm != null && Fragmentation.checkState(fm)) fm.popBackStack();
    }

    public void hideSoftInput() {
        if (getView() != null) SupportHelper.hideSoftInput(getView());
    }

    /** @return true when this fragment consumed the back press */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** Once, before the first onSupportVisible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Once, after the view is created. */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }
}
