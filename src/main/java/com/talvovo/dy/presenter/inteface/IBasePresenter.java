/*
 * Lifecycle contract that every presenter interface here extends: start receives the activity view
 * interface, and finish takes no arguments.
 */
package com.talvovo.dy.presenter.inteface;

import com.talvovo.dy.view.inteface.IBaseActivityInterface;

public interface IBasePresenter {
    void start(IBaseActivityInterface view);
    void finish();
}
