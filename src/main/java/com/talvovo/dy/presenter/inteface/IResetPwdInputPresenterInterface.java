/*
 * Adds one submit that takes a phone, a verification code, a key and a new password.
 */
package com.talvovo.dy.presenter.inteface;

public interface IResetPwdInputPresenterInterface extends IBasePresenter {
    void doSubmit(String phone, String verifyCode, String key, String password);
}
