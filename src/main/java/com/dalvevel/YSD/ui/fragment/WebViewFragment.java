/*
 * Shows web content in a WebView under the title bar. args packs title, html and url into the
 * arguments, and initView reads them back. The WebChromeClient fills the title from the page only
 * when the title argument is empty.
 */
package com.dalvevel.YSD.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvevel.YSD.R;
import com.dalvevel.YSD.base.BaseTitleFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 网页：在WebView里打开url（开启JavaScript，链接在本页内跳转）；标题为空时显示网页标题。
 * 返回时先退网页历史，退到头再关闭本页。
 */
public class WebViewFragment extends BaseTitleFragment {

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.webView)
    private WebView webView;

    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args(title, null, url));
        return fragment;
    }

    //html不为null时显示html，否则打开url
    protected static Bundle args(String title, String html, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("html", html);
        args.putString("url", url);
        return args;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected String setTitle() {
        return getArguments().getString("title");
    }

    @Override
    protected void initView() {
        super.initView();
        // Captured once as a final local so the callback tests the argument title, not later text
        // in the view.
        final String mTitle = setTitle();
        String html = getArguments().getString("html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(mTitle))
                    title.setText(pageTitle);
            }
        });
        String url = getArguments().getString("url");
        // html wins over url: html "<p>x</p>" with a url set loads the html. Both null loads an
        // empty page. The html is loaded with no base URL.
        if (html != null || url == null)
            webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        else
            webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressedSupport() {
        if (webView.canGoBack())
            webView.goBack();
        else
            pop();
        // Always true, so back never passes on beyond this page.
        return true;
    }
}
