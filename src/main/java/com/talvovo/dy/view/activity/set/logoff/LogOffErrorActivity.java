/*
 * Shows a deletion error: the text from the "errorMsg" extra is put into tvMsg under the deletion
 * title. The screen has no actions of its own, since its click and call handlers are empty.
 */
package com.talvovo.dy.view.activity.set.logoff;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;

public class LogOffErrorActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView tvMsg;
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off_error);
        msg = getIntent().getStringExtra("errorMsg");
        addTitle(this, "注销账号");
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvMsg.setText(msg);
    }

    @Override
    public void call(int tag, Object... values) {

    }

    @Override
    public void onClick(View v) {

    }

}
