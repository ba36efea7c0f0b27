/*
 * Shows the logged-in user's bonus summary: three amounts above a tabbed ViewPager whose pages
 * come from BonusPagerFragmentAdapter. initView builds the tabs and pager, and setListener wires
 * the back arrow. Once the enter animation finishes, getData fetches the statistics into
 * invitationBean, and setData copies them into the three amount labels.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.BonusPagerFragmentAdapter;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.InvitationBean;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

public class BonusFragment extends BaseBackFragment implements View.OnClickListener {
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.tab)
    private TabLayout mTab;
    @ViewInject(R.id.viewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.statusBar)
    private View statusBar;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_money1)
    private TextView tv_money1;
    @ViewInject(R.id.tv_money2)
    private TextView tv_money2;

    public static BonusFragment newInstance() {
        Bundle args = new Bundle();
        BonusFragment fragment = new BonusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_bonus;
    }



    @Override
    protected View setStatusBarView() {
        return statusBar;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("奖励金");
        mTab.addTab(mTab.newTab());
        mTab.addTab(mTab.newTab());
        mTab.addTab(mTab.newTab());
        // With a limit of three, up to three pages on each side of the visible one stay attached,
        // so switching tabs does not recreate those child fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new BonusPagerFragmentAdapter(getChildFragmentManager(), "全部", "邀请奖励金", "使用"));
        // setupWithViewPager rebuilds the tabs from the adapter's pages and page titles, replacing
        // the three tabs added just above.
        mTab.setupWithViewPager(mViewPager);

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The statistics are requested only here, after the enter transition has finished;
        // initData loads nothing itself.
        getData();
    }

    InvitationBean invitationBean;

    private void getData() {
        HttpUtils.getRequest(_mActivity, "bonusBills/statisticsLoggedBonus", new LoadHandler() {
            @Override
            public void onLogin() {

            }

            @Override
            public void onSuccess(String data) {
                // The parsed response is kept in the field so setData can read it. On a non-OK
                // code the server's message is shown and the labels keep their previous text.
                invitationBean = GsonUtils.json2Bean(data, InvitationBean.class);
                if (invitationBean.code.equals("OK")) {
                    setData();
                } else {
                    ToastUtils.showShort(invitationBean.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure that carries no Throwable shows nothing.
                if (t != null) {
                    ToastUtils.showShort(t.getMessage());
                }
            }
        });
    }

    private void setData() {
        // An OK response without data leaves all three labels unchanged. Each amount goes through
        // NumberUtils.round and is turned into a String by concatenation.
        if (invitationBean.data != null) {
            tv_money.setText("" + NumberUtils.round(invitationBean.data.balance));
            tv_money1.setText("" + NumberUtils.round(invitationBean.data.sumAllInvite));
            tv_money2.setText("" + NumberUtils.round(invitationBean.data.sumhasUse));
        }
    }



    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back arrow is registered with this listener, and it pops this fragment.
            case R.id.back:
                pop();
                break;
        }
    }
}
