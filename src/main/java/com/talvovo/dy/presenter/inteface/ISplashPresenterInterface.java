/*
 * Splash contract: checking for a first start, triggering auto-login, and reading a result coded
 * by the constants below.
 */
package com.talvovo.dy.presenter.inteface;

public interface ISplashPresenterInterface extends IBasePresenter{
    int AUTOLOGIN_NO_INFO   = 0;
    int AUTOLOGIN_SUCCESS   = 1;
    int AUTOLOGIN_FAILED    = 2;

    /**
     * Marker annotation for isLoginSuccess's int result, which should hold one of the three codes
     * above; it declares no members.
     */
    @interface AutoLoginResult {}
    boolean checkFirstStart();
    @AutoLoginResult int isLoginSuccess();

    void doAutoLogin();
}
