/*
 * Adds one callback reporting whether a feedback submission succeeded.
 */
package com.talvovo.dy.view.inteface;

/**
 * 意见反馈
 */

public interface IFeedbackActivityInterface extends IBaseActivityInterface {

    void reportFeedbackSubmitResult(boolean success);
}
