/*
 * Full-screen pager for a list of image URIs passed as the picList extra, opening on the page
 * given by the position extra. onCreate reads the list, findViews binds the ViewPager, and
 * initData reads the position and calls inint. inint inflates one page per URI, wraps the pages in
 * a CardAuthPicAdapter and selects the starting page. Tapping any image closes the activity.
 */
package com.talvovo.dy.view.activity.set.cjrz;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.CardAuthPicAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardAuthPicActivity extends BaseActivity2 implements View.OnClickListener {

	private List<View> listViews = null;
	private ViewPager viewPager;
	private int index = 0; // 当前第几页
	private int position; // 传递过来的当前第几页
	private CardAuthPicAdapter adapter;
	private ArrayList<String> bmp = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.activity_card_auth_pic);
		bmp = (ArrayList<String>) getIntent().getSerializableExtra("picList");
		findViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.show_view_pager);
	}

	/**
	 * initview数据初始化
	 */
	private void initData() {
		listViews = new ArrayList<View>();
		// Defaults to 0, the first image, when the caller passes no position.
		position = getIntent().getIntExtra("position", 0);
		inint();
	}

	/**
	 * inint初始化
	 */
	private void inint() {
		// With a null or empty list no pages are built and no adapter is set, so the pager stays
		// blank and tapping has nothing to close on.
		if (bmp != null && bmp.size() > 0) {
			for (int i = 0; i < bmp.size(); i++) {

				View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_card_auth_pic, null);
				SimpleDraweeView picView = (SimpleDraweeView) view.findViewById(R.id.view_image);
				// Pages keep the list order, so page i shows bmp.get(i). With the two-card list
				// sent by the verification screens, position 1 opens on card2.
				picView.setImageURI(bmp.get(i));

				listViews.add(view);
				picView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

			}
			adapter = new CardAuthPicAdapter(listViews);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * 监听手势换页
	 * 
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			index = arg0;
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void call(int what, Object... obj) {
		switch (what) {
		default:
			break;
		}
	}

}
