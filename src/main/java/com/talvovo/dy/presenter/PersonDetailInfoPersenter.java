/*
 * Implements the presenter lifecycle with empty start and finish; it holds no view and does no
 * work.
 */
package com.talvovo.dy.presenter;

import com.talvovo.dy.presenter.inteface.IBasePresenter;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;

public class PersonDetailInfoPersenter implements IBasePresenter {

    @Override
    public void start(IBaseActivityInterface port) {
    }


    @Override
    public void finish() {

    }

}
