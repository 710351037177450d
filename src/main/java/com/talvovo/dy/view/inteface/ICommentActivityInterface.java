/*
 * Adds submit outcome callbacks; a failed submission reports an int code.
 */
package com.talvovo.dy.view.inteface;

public interface ICommentActivityInterface extends IBaseActivityInterface {
    void reportSubmitSuccess();

    void reportSubmitFailed(int code);
}
