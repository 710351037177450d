/*
 * Registration contract without the timer controls. Code requests use its own iRequestListener,
 * while submission reuses the listener from IRegisterPassPresenterInterface.
 */
package com.talvovo.dy.presenter.inteface;

public interface IRegisterPresenterInterface extends IBasePresenter {

    interface iRequestListener {
        void onResponseed(boolean success, String message);
    }


    void requestVerifyCode(String phone,iRequestListener listener);
    void submitRegisterInformation(String phone, String code, String password, IRegisterPassPresenterInterface.iRegisterPassListener listener);

}
