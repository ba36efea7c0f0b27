/*
 * Carries an html argument next to title and url, so WebViewFragment renders that text.
 */
package com.dalvevel.YSD.ui.fragment;

/**
 * 显示一段HTML文本（如项目介绍）的网页；html为null时打开url。
 */
public class WebFragment extends WebViewFragment {

    public static WebFragment newInstance(String title, String html, String url) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args(title, html, url));
        return fragment;
    }
}
