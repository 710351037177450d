package com.talvovo.dy.presenter.inteface;

/**
 * First registration step: phone, code request and two password entries.
 */
public interface IRegisterPresenterInterface extends IBasePresenter {

    interface iRequestListener {
        void onResponseed(boolean success, String message);
    }


    void requestVerifyCode(String phone,iRequestListener listener);
    /**
     * pwd0 and pwd1 are the password and its confirmation.
     */
    void submitRegisterInformation(String phone, String pwd0, String pwd1, IRegisterPassPresenterInterface.iRegisterPassListener listener);

}
