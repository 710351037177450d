/*
 * Adds calling a user id, creating a channel by name, and exiting a call, with completion
 * signalled through iExitListener.
 */
package com.talvovo.dy.presenter.inteface;

public interface IReadyCallPresenterInterface extends IBasePresenter {
    void doCall(String userid, String obtainType);
    void doCreateChannel(String channelName,int obtainType);
    void doExitCall(iExitListener listener);

    interface iExitListener {
        void onExitCall();
    }

}
