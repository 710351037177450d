/*
 * Password-registration contract. Verification-code requests answer through iRequestListener, and
 * the final submission answers through iRegisterPassListener. Both callbacks carry a success flag
 * and a message. A countdown timer can be started and stopped on its own.
 */
package com.talvovo.dy.presenter.inteface;

public interface IRegisterPassPresenterInterface extends IBasePresenter {

    interface iRequestListener {
        void onResponseed(boolean success, String message);
    }
    interface iRegisterPassListener {
        void onRegisterPass(boolean success, String message);
    }

    void requestVerifyCode(String phone, iRequestListener listener);
    void stopCountdownTimer();
    void startCountdownTimer();
    void submitRegisterInformation(String phone, String code, String password, iRegisterPassListener listener);
}
