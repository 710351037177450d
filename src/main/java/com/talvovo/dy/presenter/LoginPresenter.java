/*
 * Runs the login screen's sign-in flows: password login, third-party login and automatic login
 * with remembered credentials. Password and third-party logins first authenticate through
 * LoginModel. imLogin then signs in to the instant-messaging service with the id and token that
 * UserManager holds, and the view receives the model's result only after that succeeds. Automatic
 * login stops after LoginModel and reports through reportAutoLoginResult, with mIsAutoLoginning
 * set while it runs. start must supply the view before any other method is called, because every
 * flow reads it.
 */
package com.talvovo.dy.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.LoginModel;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.inteface.ILoginPresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.ILoginActivityInterface;

public class LoginPresenter implements ILoginPresenterInterface {
    private static final String TAG = "LoginPresenter";
    private ILoginActivityInterface mActivity = null;
    private LoginModel mModel = null;
    /**
     * Third-party login details, stored by doLoginOther and read when mHandler handles its
     * message.
     */
    private int type;
    private String openid;
    private String name;
    private String url;
    private String unionId;

    @SuppressLint("HandlerLeak")
	final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	if (msg.arg1 == 0){
        		mModel = new LoginModel(mActivity.getViewContext());
        		mModel.doLoginOther(type, unionId, openid, name, url, new LoginModel.iLoginListener() {
        			@Override
        			public void loginResult(boolean succ, String errorMessage) {
        				imLogin(succ, errorMessage);
        			}
        		});
        	}
        }
    };

    @Override
    public void doLogin(String username, String psw) {
        LogModel.getInstance(getClass()).f("do login, u:" + username);

        // The cast requires the view object itself to be a Context.
        MobclickAgent.onEvent((Context)mActivity, "u_login_req");
        mModel = new LoginModel(mActivity.getViewContext());
        mModel.doLogin(username, psw, new LoginModel.iLoginListener() {
            @Override
            public void loginResult(boolean succ, String errorMessage) {
                imLogin(succ, errorMessage);
            }
        });
    }

    @Override
    public void start(IBaseActivityInterface baseInterface) {
        mActivity = (ILoginActivityInterface) baseInterface;
    }

    
    @Override
    public void doLoginOther(int typed,String unionid, String openidd, String named, String urld) {
    	MobclickAgent.onEvent((Context)mActivity, "u_login_req");
    	type = typed;
    	openid = openidd;
    	name = named;
    	url = urld;
    	unionId = unionid;
    	Message msg = mHandler.obtainMessage();
        msg.arg1 = 0;
        mHandler.sendMessage(msg);
    }

	/**
	 * Second stage of password and third-party login. A failed first stage is reported at once
	 * with its own message. A successful one logs in to the IM service, and only after that
	 * succeeds are the audio/video components initialised and the first-stage result reported. An
	 * IM failure or exception replaces the result with a generic login-failed message.
	 */
	public void imLogin(final boolean succ, final String errorMessage) {
        MobclickAgent.onEvent((Context)mActivity, "u_login_req");
		// The LoginInfo is built even when succ is false, but it is used only on the success
		// branch.
		LoginInfo info = new LoginInfo(UserManager.getNimId(mActivity.getViewContext()), UserManager.getNimToken(mActivity.getViewContext()));
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
            	// 初始化音视频模块
            	AVChatKit.init();
                if (mActivity != null) {
                    mActivity.reportLoginResult(succ, errorMessage);
                }
            }

            @Override
            public void onFailed(int code) {
                mActivity.reportLoginResult(false, "登录失败");
            }

            @Override
            public void onException(Throwable exception) {
                mActivity.reportLoginResult(false, "登录失败");
            }

        };

        if (succ) { // login success
        	NIMClient.getService(AuthService.class).login(info).setCallback(callback);
        } else { // login failed
        	mActivity.reportLoginResult(false, errorMessage);
        }
	}
	
    @Override
    public boolean doCheckPhone(String phone) {
        return ComUtils.verifyPhoneNumber(phone);
    }

    private boolean mIsAutoLoginning = false;

    /**
     * An empty remembered user or token reports failure with an empty message and sends no
     * request. Otherwise only LoginModel is called, without the IM login that imLogin adds, and
     * the flag is cleared in its callback.
     */
    @Override
    public void startAutoLogin() {
        mIsAutoLoginning = true;
        String user = UserManager.getRememberUser(mActivity.getViewContext());
        String psw = UserManager.getRememberToken(mActivity.getViewContext());
        if (user.length() == 0 || psw.length() == 0) {
            mIsAutoLoginning = false;
            mActivity.reportAutoLoginResult(false, "");
            return;
        }
        LogModel.getInstance(getClass()).f("AutoLogin, user:" + user);
        LoginModel loginModel = new LoginModel(mActivity.getViewContext());
        loginModel.doLogin(user, psw, new LoginModel.iLoginListener() {
            @Override
            public void loginResult(boolean succ, String errorMessage) {
                mIsAutoLoginning = false;
                mActivity.reportAutoLoginResult(succ, errorMessage);
            }
        });
    }

    @Override
    public boolean isAutoLoginning() {
        return mIsAutoLoginning;
    }

    @Override
    public void finish() {
    }
}
