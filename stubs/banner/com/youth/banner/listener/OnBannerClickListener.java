// Stand-in for the banner library's (1.x) OnBannerClickListener, written from the app's calls.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /** position starts at 1: the first slide is 1. */
    void OnBannerClick(int position);
}
