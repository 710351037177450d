package com.talvovo.dy.view.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvovo.dy.R;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.activity.BaseActivity2;

import java.util.ArrayList;

/**
 * 选择反馈附带的日志文件（近七天的日志），返回文件名 fileName
 */
public class CheckFeedBackFileActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_feed_back_file);
        addTitle(this, "选择日志文件");
        ArrayList<String> files = LogSetNative.getFiles();
        final ArrayList<String> fileList = files == null ? new ArrayList<String>() : files;
        ListView listFile = (ListView) findViewById(R.id.listFile);
        listFile.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fileList));
        listFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("fileName", fileList.get(position));
                setResult(RESULT_OK, intent);
                finish();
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
