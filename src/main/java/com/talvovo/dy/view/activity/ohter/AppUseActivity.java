package com.talvovo.dy.view.activity.ohter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.AppHomeRespData;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.video.AppUseVideoActivity;
import com.talvovo.dy.view.adapter.set.AppUseAdapter;

import java.util.ArrayList;

/**
 * 使用帮助：列出首页数据中的帮助条目（help），点击条目播放其视频
 */
public class AppUseActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_use);
        addTitle(this, "使用帮助");
        final AppUseAdapter adapter = new AppUseAdapter(this);
        adapter.setArrayList((ArrayList<AppHomeRespData.Help>) getIntent().getSerializableExtra("help"));
        ListView listHelp = (ListView) findViewById(R.id.listHelp);
        listHelp.setAdapter(adapter);
        listHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppHomeRespData.Help help = adapter.getArrayList().get(position);
                Intent intent = new Intent(AppUseActivity.this, AppUseVideoActivity.class);
                intent.putExtra("videoId", help.getVideoId());
                intent.putExtra("videoPath", help.getVideoPath());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
