/*
 * Pages through a fixed list of prebuilt Views. A page's view is added to the ViewPager when that
 * page is instantiated and removed when it is destroyed. The page view itself is returned as the
 * key object, and isViewFromObject matches it by identity.
 */
package com.talvovo.dy.view.adapter.videopush;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class VideoPushViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> viewLists = new ArrayList<View>();

    public VideoPushViewPagerAdapter(ArrayList<View> v) {
        this.viewLists = v;
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removal uses the raw position.
        ((ViewPager) container).removeView(viewLists.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // An empty list makes this modulo throw ArithmeticException. For any position below the
        // list size, pos equals position.
        int pos = position % viewLists.size();
        ((ViewPager) container).addView(viewLists.get(pos));
        return viewLists.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
