/*
 * Adds one getter that returns the total time as a String.
 */
package com.talvovo.dy.presenter.inteface;

public interface IRecordListPresenter extends IBasePresenter {
    String getTotleTime();
}
