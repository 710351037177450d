/*
 * Adds a working-time lookup, two call variants (by obtain type alone, or with a user id and
 * channel name), and exiting through an iExitListener callback.
 */
package com.talvovo.dy.presenter.inteface;

public interface IReadyPresenterInterface extends IBasePresenter{
    void getWorkingTime( );
    void doCall(String obtainType);
    void doCall2(String userid, String channelName,String obtainType);
    void doExitCall(iExitListener listener);

    interface iExitListener {
        void onExitCall();
    }
}
