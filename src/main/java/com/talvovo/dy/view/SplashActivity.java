package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvovo.dy.R;
import com.talvovo.dy.model.InstallationManager;
import com.talvovo.dy.presenter.SplashPresenter;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.MainActivity2;
import com.talvovo.dy.view.inteface.ISplashActivityInterface;

/**
 * 启动页：至少显示3秒，同时用保存的账号自动登录一次，无论结果如何都进入主页
 */
public class SplashActivity extends BaseActivity2 implements ISplashActivityInterface {

    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter = new SplashPresenter();
        presenter.start(this);
        //首次启动，记录安装标记
        if (presenter.checkFirstStart()) {
            InstallationManager.getInstance(this).writeInstallMark();
        }
        presenter.doAutoLogin();
    }

    @Override
    public void SplashFinish() {
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.finish();
    }

    @Override
    public void call(int functionId, Object... params) {

    }

    @Override
    public void onClick(View v) {

    }
}
