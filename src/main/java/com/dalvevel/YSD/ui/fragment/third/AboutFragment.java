/*
 * Fills a WebView from one of two sources, chosen when the view is first shown. A non-empty URL
 * argument is loaded directly and ends the method. Otherwise the node id is fetched from the nodes
 * endpoint. A successful reply with data shows the node's HTML body, and fills the title view only
 * when no title argument was given. Any other code shows the server's message, and a request
 * failure shows the exception message.
 */
package com.dalvevel.YSD.ui.fragment.third;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseTitleFragment;
import com.dalvevel.YSD.bean.NodeBean;
import com.dalvevel.YSD.constant.Constant;
import com.dalvevel.YSD.interfaces.LoadHandler;
import com.dalvevel.YSD.service.HttpUtils;
import com.dalvevel.YSD.utils.GsonUtils;

import okhttp3.ResponseBody;

import org.xutils.view.annotation.ViewInject;

import retrofit2.Call;

//关于我们/公告正文：有 url 时加载 url，否则显示节点 nodeId 的标题和 HTML 正文
public class AboutFragment extends BaseTitleFragment {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.webView)
    private WebView webView;

    /**
     * Any of the three may be null: setTitle reads the title key and onLazyInitView chooses its
     * path by the URL key.
     */
    public static AboutFragment newInstance(String title, String url, String nodeId) {
        Bundle args = new Bundle();
        args.putString(Constant.TITLE, title);
        args.putString(Constant.URL, url);
        args.putString(Constant.ID, nodeId);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected String setTitle() {
        return getArguments().getString(Constant.TITLE);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        String url = getArguments().getString(Constant.URL);
        // An empty URL string is treated the same as a null one and falls through to the node
        // request.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            return;
        }
        HttpUtils.getRequest(_mActivity, Constant.NODES_INFO + getArguments().getString(Constant.ID), new LoadHandler() {
            @Override
            public void onSuccess(String data) {
                NodeBean bean = GsonUtils.json2Bean(data, NodeBean.class);
                if (Constant.OK.equals(bean.code) && bean.data != null) {
                    // setTitle reads the argument again, so the node's own title appears only when
                    // the caller passed a null or empty title.
                    if (TextUtils.isEmpty(setTitle())) {
                        title.setText(bean.data.title);
                    }
                    // With a null base URL the HTML is loaded with no origin, so relative
                    // references in the body are not resolved against any site.
                    webView.loadDataWithBaseURL(null, bean.data.body, "text/html", "utf-8", null);
                } else {
                    ToastUtils.showShort(bean.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The toast appears only when a Throwable is supplied; a null one leaves the page
                // blank without a message.
                if (t != null) {
                    ToastUtils.showShort(t.getMessage());
                }
            }

            @Override
            public void onLogin() {
            }
        });
    }
}
