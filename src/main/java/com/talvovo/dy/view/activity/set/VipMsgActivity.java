/*
 * Static VIP privileges page that only sets its layout and title. Its call and onClick handlers do
 * nothing.
 */
package com.talvovo.dy.view.activity.set;

import android.os.Bundle;
import android.view.View;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;

public class VipMsgActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_msg);
        addTitle(this, "VIP特权");
    }

    @Override
    public void call(int what, Object... obj) {

    }

    @Override
    public void onClick(View v) {

    }
}
