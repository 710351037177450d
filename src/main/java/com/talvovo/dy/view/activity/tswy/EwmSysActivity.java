/*
 * Runs a camera scan screen by handing the DecoratedBarcodeView to a zxing-android-embedded
 * CaptureManager. The manager takes its scan settings from the launching intent and any saved
 * state, then starts one decode at once. After that the activity only forwards onPause, onResume
 * and onDestroy, so the manager can stop and restart the camera along with the activity's
 * lifecycle.
 */
package com.talvovo.dy.view.activity.tswy;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.talvovo.dy.R;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.activity.BaseActivity2;

/**
 * Description:扫码页面
 */
public class EwmSysActivity extends BaseActivity2 {

    private DecoratedBarcodeView dbv;
    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys);

        ButterKnife.bind(this);
        addTitle(this, "扫一扫");

        dbv = (DecoratedBarcodeView) findViewById(R.id.dbv);
        LogSetNative.logInFile("听说无忧：打开扫一扫成功");
        captureManager = new CaptureManager(this, dbv);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // decode() follows initializeFromIntent so that the intent's scan options are in place
        // before decoding starts.
        captureManager.decode();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }


    @Override
    public void call(int flag, Object... params) {

    }

    @Override
    public void onClick(View v) {

    }
}
