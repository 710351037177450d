/*
 * Adds login flows: a phone-number check that returns a boolean, password login, login with a type
 * plus union and open ids, and auto-login with a flag that reports whether it is running.
 */
package com.talvovo.dy.presenter.inteface;

public interface ILoginPresenterInterface extends IBasePresenter {
    boolean isAutoLoginning();
    boolean doCheckPhone(String phoneNumber);
    void doLogin(String username, String password);

    void doLoginOther(int type, String unionId,String openId,String nickname, String headerUrl);

    void startAutoLogin();
}
