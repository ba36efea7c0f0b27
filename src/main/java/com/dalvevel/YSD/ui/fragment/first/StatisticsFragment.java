/*
 * Shows the user's asset breakdown as a pie chart of four amounts, with a list acting as its
 * legend and a rounded total. Colors and names are loaded once in `initData`; each time the screen
 * becomes visible it rebuilds the legend adapter from the cached `bean`, reapplies chart styling
 * and animation, then requests the account summary. The response callback stores `bean`, refreshes
 * the adapter, replaces the chart data and sets the total. Two rows open the recharge and withdraw
 * screens.
 */
package com.dalvevel.YSD.ui.fragment.first;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.adapter.LegendAdapter;
import com.dalvevel.YSD.base.BaseBackFragment;
import com.dalvevel.YSD.bean.AssetsBean;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;
import com.dalvevel.YSD.utils.NumberUtils;
import com.dalvevel.YSD.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * @Description: 资产统计
 */
public class StatisticsFragment extends BaseBackFragment implements View.OnClickListener {
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.statusBar)
    private View statusBar;
    @ViewInject(R.id.mPieChart)
    private PieChart mPieChart;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.rl_recharge)
    private RelativeLayout rl_recharge;
    @ViewInject(R.id.rl_withdrawals)
    private RelativeLayout rl_withdrawals;
    @ViewInject(R.id.titlebar)
    private LinearLayout titlebar;
    @ViewInject(R.id.line)
    private View line;
    @ViewInject(R.id.listview)
    private ListView listview;
    /**
     * Four colors whose order matches the four slices built in `getPieData` (balance, direct
     * money, unpaid income, bonus); the same list goes to `LegendAdapter` so each legend row
     * matches its slice.
     */
    private List<Integer> colors = new ArrayList<>();
    private String[] names;
    private LegendAdapter adapter;
    /**
     * Last summary response; it survives between visits, so `setLegend` can show old figures until
     * the new request returns.
     */
    private AssetsBean bean;

    public static StatisticsFragment newInstance() {
        Bundle args = new Bundle();
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setArguments(args);
        return fragment;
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
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected void initView() {
        super.initView();
        title.setText("资产统计");
        title.setTextColor(UIUtils.getColor(R.color.white));
        titlebar.setBackgroundColor(UIUtils.getColor(R.color.transparent));
        back.setImageDrawable(UIUtils.getDrawable(R.mipmap.ic_back_w));
        line.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        initColor();
        names = getResources().getStringArray(R.array.money);
        // An empty no-data text keeps the chart blank rather than showing a message before the
        // data arrives.
        mPieChart.setNoDataText("");
    }

    private void initColor() {
        colors.add(UIUtils.getColor(R.color._6EB9E8));
        colors.add(UIUtils.getColor(R.color._5A78FF));
        colors.add(UIUtils.getColor(R.color._FFAA32));
        colors.add(UIUtils.getColor(R.color._8B8BFF));
    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_withdrawals.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.rl_recharge://充值
                // When the user returns from either pushed screen, `onSupportVisible` runs again
                // and refetches the totals.
                start(RechargeFragment.newInstance());
                break;
            case R.id.rl_withdrawals://提现
                start(WithdrawFragment.newInstance());
                break;
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The adapter is created before `getData` is called, so the callback's null check normally
        // finds it set.
        setLegend();
        setPieChart();
        getData();
    }

    /**
     * 加载列表和图例
     */
    private void setLegend() {
        adapter = new LegendAdapter(colors, names);
        if (bean != null) {
            adapter.setBean(bean);
        }
        listview.setAdapter(adapter);
    }

    /**
     * 设置饼状图样式
     */
    private void setPieChart() {
        // Slices are sized by each amount's share of the total; for example, 300, 100, 100 and 0
        // give 60%, 20%, 20% and 0%. The numbers themselves are hidden by `setDrawValues(false)`.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        // The hole takes 40% of the radius, and a translucent white ring extends it to 43%.
        mPieChart.setHoleRadius(40f);
        mPieChart.setTransparentCircleRadius(43f);
        // In MPAndroidChart angle 0 points right; 270 starts the first slice at the top, and
        // rotation by touch is disabled.
        mPieChart.setRotationAngle(270f);
        mPieChart.setRotationEnabled(false);
        mPieChart.setHighlightPerTapEnabled(true);
        //设置扇形图图例显示样式
        Legend mLegend = mPieChart.getLegend();
        // The built-in legend is off because the `ListView` with `LegendAdapter` serves as the
        // legend.
        mLegend.setEnabled(false);
        // Because `setPieChart` runs on every visit, the one-second entry animation replays each
        // time.
        mPieChart.animateXY(1000, 1000);
    }

    /**
     * 设置显示的数据
     */
    private PieData getPieData() {
        // 填充数据
        List<PieEntry> yValues = new ArrayList<>();
        // Without data the entry list is empty, and the chart shows nothing since the no-data text
        // is empty.
        if (bean != null && bean.data != null) {
            yValues.add(new PieEntry((float) bean.data.balance));
            yValues.add(new PieEntry((float) bean.data.directMoney));
            yValues.add(new PieEntry((float) bean.data.unPaidIncome));
            yValues.add(new PieEntry((float) bean.data.bonus));
        }
        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(0f);
        dataSet.setColors(colors);
        // 饼块被选中时的突出长度
        dataSet.setSelectionShift(10f);
        //不显示数值
        dataSet.setDrawValues(false);
        return new PieData(dataSet);
    }

    /**
     * 获取资产数据
     */
    private void getData() {
        HttpUtils.postRequest(_mActivity, "mkUserAccounts/appSumAccount", new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                // The response replaces `bean` even when the code is not "OK". The views are then
                // left as they are, but the next `setLegend` passes that response to the adapter.
                bean = GsonUtils.json2Bean(data, AssetsBean.class);
                if (bean.code.equals("OK")) {
                    if (adapter != null) {
                        adapter.setBean(bean);
                        adapter.notifyDataSetChanged();
                    }
                    mPieChart.setData(getPieData());
                    mPieChart.invalidate();
                    if (bean.data != null)
                        tv_money.setText("" + NumberUtils.round(bean.data.sum));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }

            @Override
            public void onLogin() {

            }
        });
    }
}
