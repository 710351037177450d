/*
 * Drives the main screen: start checks the stored session with a login-ex request and wipes stored
 * credentials when the server returns a nonzero error code or the request fails, while the other
 * methods report the network type, run auto-login, log out and fetch contacts. Every method reads
 * the view set in start, so start must run first. A java.util.Timer, guarded by synchronized on
 * the presenter, polls checkSession and tells the view about a kickout; finish stops it.
 */
package com.talvovo.dy.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.BasePojo;
import com.talvovo.dy.http.POJO.FriendsPojo;
import com.talvovo.dy.http.POJO.LoginExResponsePojo;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.LoginModel;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.inteface.IMainPresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IMainActivityInterface;

import java.util.Timer;
import java.util.TimerTask;

public class MainPresenter implements IMainPresenterInterface {
    private static final String TAG = "MainPresenter";

    private IMainActivityInterface mInterfaceView = null;

    /**
     * Set true for the length of an auto-login attempt and cleared on both ways out, the early
     * reject and the login callback.
     */
    private boolean mIsAutoLoginning = false;

    private LoginModel mModel = null;

    /**
     * Polling timer for session checks; created by startKickoutListener, cancelled and cleared by
     * stopKickoutListener, and also nulled at the start of start.
     */
    private Timer mKickoutListener = null;


    @Override
    public void start(IBaseActivityInterface port) {
        // The cast requires the port to implement IMainActivityInterface; any other view throws
        // ClassCastException here.
        mInterfaceView = (IMainActivityInterface) port;
        mKickoutListener = null;
        String strUserSession = UserManager.getUserSession(mInterfaceView.getViewContext());

        HTTPAccessUtils.createInstance().doLoginExRequest(strUserSession, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                Gson gson = new Gson();
                LoginExResponsePojo pojo = gson.fromJson(response, LoginExResponsePojo.class);

                // A null pojo, as Gson returns for an empty body, or errCode 0 leaves everything
                // as is; any other code resets the stored identity: session, token, remembered
                // credentials, nickname, login status and header.
                if (pojo != null && pojo.errCode != 0) {
                    //用户登录已失效
                    UserManager.setUserSession(mInterfaceView.getViewContext(), "");
                    UserManager.ForgetToken(mInterfaceView.getViewContext());

                    UserManager.RememberToken(mInterfaceView.getViewContext(), null, null);
                    UserManager.setNickName(mInterfaceView.getViewContext(), "滴语7655");//临时昵称
                    // LOGIN_OUT is the same value logout() sets.
                    UserManager.setLoginStatus(UserManager.LOGIN_OUT);

                    UserManager.setUserSession(mInterfaceView.getViewContext(), null);

                    //清除头像信息
                    UserManager.setHeaderImg(mInterfaceView.getViewContext(), null);
                }
            }

            @Override
            public void onResponseFailed() {
                // A failed request clears only the session and token, leaving nickname, status and
                // header in place, unlike the error-code branch.
                UserManager.setUserSession(mInterfaceView.getViewContext(), "");
                UserManager.ForgetToken(mInterfaceView.getViewContext());
            }
        });
    }

    @Override
    public void finish() {
        stopKickoutListener();
    }

    @Override
    public void updateLinkInfo() {
        String strIMEI = ComUtils.getPhoneImei(mInterfaceView.getViewContext());

        ConnectivityManager connectivity = (ConnectivityManager) mInterfaceView.getViewContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        // Starts at 0 and becomes 1 only for a connected network whose type is not TYPE_WIFI, so
        // no network or a disconnected one reports the same 0 as Wi-Fi.
        int linkType = 0;//1 移动网络;0 wifi网络

        if (null != activeNetwork && activeNetwork.isConnected()) {
            if (activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                linkType = 1;
            }
        }

        // Both callbacks ignore the outcome, so the caller gets no result from this call.
        HTTPAccessUtils.createInstance().updateLinkMachine(strIMEI, linkType, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                if (null == response || response.isEmpty()) {
                    return;
                }
            }

            @Override
            public void onResponseFailed() {

            }
        });
    }


    @Override
    public void startAutoLogin(String strTaUser, String strToken) {
        Log.i(TAG, "Team temp user =" + strTaUser);

        mIsAutoLoginning = true;

        // An empty user or token ends the attempt at once: the flag is reset and the view gets
        // false with an empty message, with no request sent.
        if (strTaUser.length() == 0 || strToken.length() == 0) {
            mIsAutoLoginning = false;

            mInterfaceView.reportAutoLoginResult(false, "");

            return;
        }

        // Only the user is written to the log; the token is not.
        LogModel.getInstance(this.getClass()).f("AutoLogin, user:" + strTaUser);

        LoginModel loginModel = new LoginModel(mInterfaceView.getViewContext());
        loginModel.doLoginEx(strTaUser, strToken, new LoginModel.iLoginListener() {

            @Override
            public void loginResult(boolean bResult, String errMsg) {

                // The flag is cleared before the view is told, so code reacting to the result sees
                // no attempt in progress.
                mIsAutoLoginning = false;

                mInterfaceView.reportAutoLoginResult(bResult, errMsg);

                // Inside the anonymous listener this is the listener, so the logger is fetched for
                // that class rather than for MainPresenter.
                LogModel.getInstance(this.getClass()).f("AutoLogin, result:" + bResult + " user:" + strTaUser);
            }
        });
    }

    @Override
    public void logout() {
        // Clears session, token and status only; the nickname and header stay stored.
        UserManager.setUserSession(mInterfaceView.getViewContext(), "");
        UserManager.ForgetToken(mInterfaceView.getViewContext());

        UserManager.setLoginStatus(UserManager.LOGIN_OUT);
    }

    @Override
    public void getContacts(final ContactPresenter.IContactListener listener) {
        final String userSession = UserManager.getUserSession(mInterfaceView.getViewContext());

        // With no stored session a long toast is shown and the listener is never called.
        if (TextUtils.isEmpty(userSession)) {
            Toast.makeText(mInterfaceView.getViewContext(), "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().getContacts(userSession, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                if (null == response || response.isEmpty()) {
                    listener.reportContacts(null);
                    return;
                }

                FriendsPojo friendsPojo = new Gson().fromJson(response, FriendsPojo.class);

                // On errCode 0 the raw JSON string, not the parsed object, goes to the listener;
                // every other path passes null.
                if (friendsPojo.errCode == 0)
                    listener.reportContacts(response);
                else
                    listener.reportContacts(null);
            }

            @Override
            public void onResponseFailed() {
                listener.reportContacts(null);
            }
        });
    }

    @Override
    public void deleteTeamList(String strTeamUser) {

    }

    @Override
    public void flushRecordList() {

    }

    public void startKickoutListener() {
        synchronized (this) {
            // Cancels any running timer first, so at most one polling timer exists after this
            // call.
            if (mKickoutListener != null) {
                mKickoutListener.purge();
                mKickoutListener.cancel();
                mKickoutListener = null;
            }

            mKickoutListener = new Timer();
            // Delay 0 and period 7000 ms: the first check runs at once on the timer thread, then
            // one every seven seconds until stopped.
            mKickoutListener.schedule(new KickoutTask(), 0, 7000);
        }
    }

    public void stopKickoutListener() {
        synchronized (this) {
            // Does nothing when no timer is running, so finish and the kickout path can both call
            // it.
            if (mKickoutListener != null) {
                mKickoutListener.purge();
                mKickoutListener.cancel();
                mKickoutListener = null;
            }
        }
    }

    private class KickoutTask extends TimerTask {
        @Override
        public void run() {
            // The session is read fresh on every run, so a session changed after the timer started
            // is the one checked.
            HTTPAccessUtils.createInstance().checkSession(UserManager.getUserSession(mInterfaceView.getViewContext()),
                    new HTTPAccessUtils.iResponseListener() {
                        @Override
                        public void onResponseSuccess(String response) {
                            if (response == null || response.length() == 0)
                                return;

                            BasePojo basePojo = new Gson().fromJson(response, BasePojo.class);

                            // Only errCode 11 acts: polling stops before the view is told, so no
                            // further checks fire; other codes and failed requests are ignored and
                            // polling goes on.
                            if (basePojo.errCode == 11) {
                                MainPresenter.this.stopKickoutListener();

                                mInterfaceView.reportKickout();

                                LogModel.getInstance(MainPresenter.class).f("Kick out; by:TimerTask");
                            }
                        }

                        @Override
                        public void onResponseFailed() {

                        }
                    });
        }
    }
}
