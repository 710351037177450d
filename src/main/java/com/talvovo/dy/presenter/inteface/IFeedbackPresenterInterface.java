/*
 * Adds one feedback submission that takes a Context, a description, contact details and a log
 * name.
 */
package com.talvovo.dy.presenter.inteface;

import android.content.Context;

public interface IFeedbackPresenterInterface extends IBasePresenter {
    void doSubmit(Context context,String desc, String contact, String logName);
}
