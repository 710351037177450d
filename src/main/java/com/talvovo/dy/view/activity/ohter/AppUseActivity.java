package com.talvovo.dy.view.activity.ohter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.AppHomeRespData;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.set.AppUseAdapter;

import java.util.ArrayList;

/**
 * 使用帮助：列出首页数据中的帮助条目（help）
 */
public class AppUseActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_use);
        addTitle(this, "使用帮助");
        AppUseAdapter adapter = new AppUseAdapter(this);
        adapter.setArrayList((ArrayList<AppHomeRespData.Help>) getIntent().getSerializableExtra("help"));
        ((ListView) findViewById(R.id.listHelp)).setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
