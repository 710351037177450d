/*
 * Adds one no-argument dialing-cancel action to the base presenter lifecycle.
 */
package com.talvovo.dy.presenter.inteface;

public interface IDialingFriendPresenterInterface extends IBasePresenter {
    void doDialingCancel();
}
