/*
 * Base for titled list screens that page through a server list. A subclass supplies the adapter,
 * the URL for a page number and a parser for an OK reply. initView wires the refresh layout and
 * RecyclerView and creates the adapter, setListener binds pull-to-refresh to page 1, and
 * onLazyInitView loads page 1 the first time the page is shown. getData POSTs the request, stores
 * curPage and maxPage from an OK reply, and the load-more listener compares them to decide whether
 * to ask for the next page. adapter is created in initView, so getData and the listeners depend on
 * initView having run first.
 */
package com.dalvevel.YSD.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

/**
 * @Description: BaseListFragment 下拉刷新 + 按 curPage/maxPage 加载更多的列表页（POST 请求）
 */

public abstract class BaseListFragment<T> extends BaseTitleFragment {

    @ViewInject(R.id.recyclerview)
    protected RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    protected TwinklingRefreshLayout refreshLayout;

    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Both start at 0, so before any reply arrives a load-more request ends at once.
     */
    private int curPage;
    private int maxPage;

    //列表适配器
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    //第pageNum页的请求地址
    protected abstract String setUrl(int pageNum);

    //OK 回复中的条目
    protected abstract List<T> parse(String json);

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_list;
    }

    //url 加上分页参数
    protected static String page(String url, int pageNum) {
        // Picks the joiner so the result has exactly one '?': "a/list" gives
        // "a/list?pageSize=…&pageNum=2", "a/list?sort=x" gives "a/list?sort=x&pageSize=…", and
        // "a/list?" adds nothing before the parameters.
        String sep = !url.contains("?") ? "?" : url.endsWith("?") ? "" : "&";
        return url + sep + "pageSize=" + Constant.PAGE_SIZE + "&pageNum=" + pageNum;
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout's own load-more is off because paging is driven by the adapter's load-more
        // listener below.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(new ProgressLayout(_mActivity));
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setHeaderHeight(140);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setTargetView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after a reply with curPage 1 and maxPage 3, scrolling to the end
                // requests page 2; once curPage reaches 3 the adapter is told the list has ended.
                if (curPage < maxPage) {
                    getData(curPage + 1);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
    }

    @Override
    protected void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getData(1);
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getData(1);
    }

    /**
     * Page 1 replaces the list, later pages are appended. The paging fields are read from
     * data.curPage/data.maxPage; a reply whose data is a plain list has one page.
     */
    protected void getData(final int pageNum) {
        HttpUtils.postRequest(_mActivity, setUrl(pageNum), new LoadHandler() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    if (Constant.OK.equals(object.optString("code"))) {
                        JSONObject data = object.optJSONObject("data");
                        // With no data object (null or not an object) the page counts as the last
                        // one: curPage becomes the requested page and maxPage 0. A missing curPage
                        // falls back to the requested page.
                        curPage = data == null ? pageNum : data.optInt("curPage", pageNum);
                        maxPage = data == null ? 0 : data.optInt("maxPage");
                        // parse only runs when "data" is present; a null result becomes an empty
                        // list, so an empty page 1 clears old rows.
                        List<T> rows = object.isNull("data") ? null : parse(json);
                        if (rows == null) rows = new ArrayList<>();
                        if (pageNum == 1) {
                            adapter.setNewData(rows);
                        } else {
                            adapter.addData(rows);
                        }
                    } else {
                        // A non-OK reply keeps the current rows and shows the server's message.
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both run for OK, non-OK and unparsable replies, so the refresh header and the
                // load-more footer always stop.
                refreshLayout.finishRefreshing();
                adapter.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null) {
                    ToastUtils.showShort(t.getMessage());
                }
                refreshLayout.finishRefreshing();
                // Unlike a success, a failure reports the end of the list to the adapter instead
                // of completing the page.
                adapter.loadMoreEnd();
            }

            @Override
            public void onLogin() {
                // Same cleanup as a failure, without a message.
                refreshLayout.finishRefreshing();
                adapter.loadMoreEnd();
            }
        });
    }
}
