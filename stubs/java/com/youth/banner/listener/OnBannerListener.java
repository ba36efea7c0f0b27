package com.youth.banner.listener;

/** Stand-in for the banner library's click listener: told which page was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
