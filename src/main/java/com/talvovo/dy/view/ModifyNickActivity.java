package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;

/**
 * 修改昵称：nickKey 传入当前昵称，保存时带回新昵称，由 PersonActivity 提交
 */
public class ModifyNickActivity extends BaseActivity2 {

    private EditText etNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick);
        addTitle(this, "修改昵称");
        textVisibleString("保存");
        etNick = (EditText) findViewById(R.id.etNick);
        etNick.setText(getIntent().getStringExtra("nickKey"));
    }

    @Override
    public void onClick(View v) {
        if (v == llRight) {
            String nick = etNick.getText().toString().trim();
            if (nick.equals("")) {
                showToastText("昵称不能为空");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("nickKey", nick);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
