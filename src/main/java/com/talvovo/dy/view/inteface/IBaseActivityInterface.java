/*
 * Common view contract that most interfaces in this package extend: showing and cancelling
 * progress, reporting errors, kick-outs and connectivity changes, and giving access to the view's
 * context and the application.
 */
package com.talvovo.dy.view.inteface;

import android.content.Context;

import com.talvovo.dy.VOHApplication;

public interface IBaseActivityInterface {

    void showProgress(String msg);

    void onActionbarIconClick();

    void reportKickout();

    void cancalProgress();

    Context getViewContext();

    void reportErrorMessage(String errmsg);

    void reportInternetStateChange(int connectionState);

    VOHApplication getVOHApplication();

}
