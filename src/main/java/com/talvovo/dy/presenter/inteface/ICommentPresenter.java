package com.talvovo.dy.presenter.inteface;

import java.util.ArrayList;

/**
 * Presenter that submits a user's tag list about a consultant.
 */
public interface ICommentPresenter extends IBasePresenter {
    void submit(int userId,int consultantId, ArrayList<String> tags);
}
