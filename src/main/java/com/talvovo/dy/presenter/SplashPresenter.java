/*
 * Runs the splash screen's startup logic: a fixed 3000 ms timer and an optional auto-login run in
 * parallel, and the view's SplashFinish is called only once both have finished. start must run
 * first, since it stores the view and starts the timer, and doAutoLogin and checkFirstStart read
 * that view. The timer callback and the login callbacks share two completion flags under the
 * presenter's lock, so whichever finishes second triggers SplashFinish. The login outcome is kept
 * for later reads through isLoginSuccess.
 */
package com.talvovo.dy.presenter;

import android.os.CountDownTimer;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.InstallationManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.inteface.ISplashPresenterInterface;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.ISplashActivityInterface;

public class SplashPresenter implements ISplashPresenterInterface {
    private static final String TAG = "SplashPresenter";

    /**
     * Created and started in start, and cancelled in finish.
     */
    private CountDownTimer mDelayTimer = null;
    private static final int MAX_SPLASH_DURATION_TIME = 3000;
    private ISplashActivityInterface iView = null;

    /**
     * Set when auto-login ends by any route, whether no stored info, success or error.
     */
    private boolean mHasAutioLoginFinish = false;
    /**
     * Set when the timer expires. Example: the timer ends at 3000 ms while login is still pending,
     * so nothing happens yet; login then succeeds at 4000 ms, sees this flag and calls
     * SplashFinish.
     */
    private boolean mHasDelayFinish = false;

    /* 0: 未自动登录, 1: 自动登录成功, 2: 自动登录失败 */
    @AutoLoginResult
    private int mAutoLoginResult = AUTOLOGIN_NO_INFO;

    /**
     * 启动
     * @param view
     */
    @Override
    public void start(IBaseActivityInterface view) {
        if (view == null){
            Log.e(TAG, "splash presenter start. view is null");
            return;
        }
        // The view must implement ISplashActivityInterface, or this cast throws
        // ClassCastException.
        iView = (ISplashActivityInterface)view;

        // The tick interval equals the total duration, and onTick is empty, so only the single
        // 3000 ms deadline in onFinish matters.
        mDelayTimer = new CountDownTimer(MAX_SPLASH_DURATION_TIME, MAX_SPLASH_DURATION_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                /* 通知View 可以进入 MainActivity了*/
                synchronized (SplashPresenter.this) {
                    mHasDelayFinish = true;

                    // If login is still pending, the login callback calls SplashFinish once it
                    // sees mHasDelayFinish.
                    if (mHasAutioLoginFinish) {
                        iView.SplashFinish();
                        return;
                    }
                }
            }
        };

        mDelayTimer.start();
    }

    /**
     * 结束
     */
    @Override
    public void finish() {
        // Cancelling stops a pending onFinish, so SplashFinish is not called after the view has
        // ended.
        mDelayTimer.cancel();
    }

    /**
     * 检查是否首次启动 由InstallationManager 管理存在
     * @return
     */
    @Override
    public boolean checkFirstStart() {
        // Inverts the stored install flag, so true means the app has not yet been recorded as
        // installed.
        return !(InstallationManager.getInstance(iView.getViewContext()).isAlreadyInstalled());
    }

    /**
     * 检查是否有有效的userInfo存在，若有则自动登录一次，用于更新对应信息
     */
    @Override
    public void doAutoLogin() {

        // Returns without touching the completion flag or the result.
        if (iView == null || iView.getViewContext() == null) {
            return;
        }

        String username = UserManager.getRememberUser(iView.getViewContext());
        String password = UserManager.getRememberToken(iView.getViewContext());
        // A null or empty value for either the user or the token counts as no stored login.
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            mHasAutioLoginFinish = true;
            mAutoLoginResult = AUTOLOGIN_NO_INFO;

            //清空云信本地登录状态
            AVChatKit.remove();
            // Also logs out of the NIM SDK, so no local NIM session stays active while the app is
            // logged out.
            NIMClient.getService(AuthService.class).logout();

            if (mHasDelayFinish) {
                iView.SplashFinish();
            }
            return;
        }

        UserManager.getUserSession(iView.getViewContext());

        // The request sent to userLoginex is an empty BaseReq.
        BaseReq reqData = new BaseReq();
        ComModel comModel = new ComModel();
        comModel.userLoginex(iView.getViewContext(), reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object o) {
                /* 已经登录，进入Main */
                AVChatKit.init();

                synchronized (SplashPresenter.this) {
                    mHasAutioLoginFinish = true;
                    mAutoLoginResult = AUTOLOGIN_SUCCESS;

                    if (mHasDelayFinish) {
                        iView.SplashFinish();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                /*登录失败，清空对应信息，进入MAIN*/
                synchronized (SplashPresenter.this) {
                    mHasAutioLoginFinish = true;
                    mAutoLoginResult = AUTOLOGIN_FAILED;
                    // Wipes the remembered credentials, session, user-center id and profile
                    // fields, sets the nickname to a fixed default, and marks the user as logged
                    // out.
                    UserManager.RememberToken(iView.getViewContext(), null, null);
                    UserManager.setNickName(iView.getViewContext(), "滴语7655");
                    UserManager.setLoginStatus(UserManager.LOGIN_OUT);
                    UserManager.setUserSession(iView.getViewContext(), null);
                    UserManager.setUserCenterId(iView.getViewContext(), null);
                    UserManager.setCallMyName(iView.getViewContext(), null);
                    UserManager.setIsVip(iView.getViewContext(), null);
                    UserManager.setHeaderImg(iView.getViewContext(), null);

                    //清空云信本地登录状态
                    AVChatKit.remove();
                    NIMClient.getService(AuthService.class).logout();

                    if (mHasDelayFinish) {
                        iView.SplashFinish();
                    }
                }
            }
        });
    }

    /**
     * Returns AUTOLOGIN_NO_INFO until a login callback records success or failure.
     */
    @Override
    @AutoLoginResult
    public int isLoginSuccess() {
        return mAutoLoginResult;
    }
}
