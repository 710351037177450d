package com.talvovo.dy.presenter.inteface;

import java.util.ArrayList;

/**
 * Presenter that submits the score and tags given to a call record.
 */
public interface ICommentPresenter extends IBasePresenter {
    void submit(int orderId,int score, ArrayList<String> tags);
}
