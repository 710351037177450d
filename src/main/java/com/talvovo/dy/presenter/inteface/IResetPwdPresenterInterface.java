/*
 * Password-reset contract that covers sending a code, verifying a mobile number with a code, and
 * submitting a new password with a key. Each call takes a Context.
 */
package com.talvovo.dy.presenter.inteface;

import android.content.Context;

public interface IResetPwdPresenterInterface extends IBasePresenter {
    void submitVerify(Context mContext, String mobile, String verify_code);
    void senderVerify( Context mContext,String mobile);
    void doSubmit(Context context,String phone, String verifyCode, String key, String password);
}
