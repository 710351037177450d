/*
 * Adds one callback for the reset submission result, with error code and message.
 */
package com.talvovo.dy.view.inteface;

/**
 * 重置密码
 */

public interface IResetPwdInputActivityInterface extends IBaseActivityInterface {
    void reportResetSubmitResult(int errorcode, String msg);
}
