/*
 * A single-action screen: tapping tvSubmit starts CardAuthActivity and then finishes this
 * activity, so pressing back from that form does not land here again. Its call dispatcher handles
 * no message codes.
 */
package com.talvovo.dy.view.activity.set.cjrz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;

public class CardAuthVipActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView tvSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_auth_vip);
		addTitle(this, "实名认证送VIP");
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);

	}

	@Override
	public void call(int what, Object... obj) {
		switch (what) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == tvSubmit){
			Intent intent = new Intent(this, CardAuthActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
