/*
 * Launch screen that hands the first-run check and the automatic login to SplashPresenter, and
 * leaves for MainActivity2 when the presenter calls SplashFinish. The presenter is started in
 * onCreate and finished in onDestroy.
 */
package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvovo.dy.R;
import com.talvovo.dy.model.InstallationManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.SplashPresenter;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.MainActivity2;
import com.talvovo.dy.view.inteface.ISplashActivityInterface;
import com.talvovo.dy.view.ui.dialog.FirstUseAlertDialog;

/**
 * 启动页：首次启动先显示使用提示；至少显示3秒，同时用保存的账号自动登录一次，无论结果如何都进入主页
 */
public class SplashActivity extends BaseActivity2 implements ISplashActivityInterface {

    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter = new SplashPresenter();
        // The presenter must be started with this view before checkFirstStart or doAutoLogin is
        // called.
        presenter.start(this);
        //首次启动，显示首次使用提示，确定后记录安装标记再继续
        if (presenter.checkFirstStart()) {
            final FirstUseAlertDialog.Builder dialog = new FirstUseAlertDialog.Builder(this);
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only confirming the notice writes the install mark and continues; until then
                    // auto-login does not start.
                    InstallationManager.getInstance(SplashActivity.this).writeInstallMark();
                    presenter.doAutoLogin();
                }
            }).show();
            // Returning here keeps auto-login from starting twice, because the dialog's button
            // starts it instead.
            return;
        }
        presenter.doAutoLogin();
    }

    @Override
    public void SplashFinish() {
        //自动登录成功，设为已登录
        if (presenter.isLoginSuccess() == SplashPresenter.AUTOLOGIN_SUCCESS) {
            UserManager.setLoginStatus(UserManager.LOGIN_ED);
        }
        // The main screen opens whatever the login outcome, and finishing removes the splash from
        // the back stack.
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with start in onCreate.
        presenter.finish();
    }

    @Override
    public void call(int functionId, Object... params) {

    }

    @Override
    public void onClick(View v) {

    }
}
