/*
 * Shows a notice screen whose only action, the OK button, closes it.
 */
package com.talvovo.dy.view.activity.call;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;

public class PromptActivity extends BaseActivity2 {
    private TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt);
        // The button is looked up later in initData with findViewById, after the layout is set.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void call(int msgCode, Object... obj) {
    }

    @Override
    public void onClick(View v) {
        // Comparing identities means clicks from any other view that routes here are ignored.
        if (v == btnOk) {
            finish();
        }
    }

    public void initData() {
        addTitle(this, "温馨提示");
        btnOk = (TextView) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
    }
}
