/*
 * Shows a list of call pictures as swipeable pages, starting at a chosen picture. The list and the
 * start index come from the Intent, CallPicListAdapter supplies the pages, and the ViewPager
 * displays them.
 */
package com.talvovo.dy.view.activity.call;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.PicPathBean;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.call.CallPicListAdapter;

import java.util.ArrayList;

public class FullPicActivity extends BaseActivity2 {
    private ViewPager viewPager;
    private CallPicListAdapter adapter;
    private ArrayList<PicPathBean> picList;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_pic);
        ButterKnife.bind(this);
        addTitle(this, "图片");
        // The list must have been put into the Intent as a Serializable ArrayList of PicPathBean,
        // or this cast fails.
        picList = (ArrayList<PicPathBean>) getIntent().getSerializableExtra("picList");
        position = getIntent().getIntExtra("position", 0);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        adapter = new CallPicListAdapter(this, picList);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The start page is set after the adapter is attached, because ViewPager needs the page
        // count first; an index beyond the list is clamped to the nearest valid page.
        viewPager.setCurrentItem(position);
    }


    @Override
    public void call(int msgCode, Object... obj) {
    }

    @Override
    public void onClick(View v) {

    }
}
