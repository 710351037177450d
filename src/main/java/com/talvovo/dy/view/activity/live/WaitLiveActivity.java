package com.talvovo.dy.view.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;

/**
 * 直播未开始（liveState 2，longTime 为距开播的秒数）或已结束（liveState 4）
 */
public class WaitLiveActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_live);
        addTitle(this, "直播");
        TextView tvLiveState = (TextView) findViewById(R.id.tvLiveState);
        if (getIntent().getIntExtra("liveState", 0) == 2) {
            long longTime = getIntent().getLongExtra("longTime", 0);
            tvLiveState.setText("直播尚未开始，距开播还有 " + ComUtils.formatLastTime((int) longTime));
        } else {
            tvLiveState.setText("直播已结束");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
