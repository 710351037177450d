/*
 * Plays the stream named by the liveUrl extra in a VideoView, starting in onCreate and stopping in
 * onDestroy. onClick and call do nothing.
 */
package com.talvovo.dy.test;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.BaseActivity2;

/**
 * 直播中：播放 liveUrl 的直播流
 */
public class LiveActivity2 extends BaseActivity2 {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live2);
        addTitle(this, "直播");
        videoView = (VideoView) findViewById(R.id.videoView);
        // Uri.parse throws NullPointerException if the intent carries no liveUrl extra.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("liveUrl")));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the view reference set in onCreate is still held.
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
