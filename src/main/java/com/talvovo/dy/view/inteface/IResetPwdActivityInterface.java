/*
 * Adds callbacks for the verify-code countdown, the sender and checker results and the final reset
 * submission, each result carrying an int error code.
 */
package com.talvovo.dy.view.inteface;

/**
 * 重置密码
 */

public interface IResetPwdActivityInterface extends IBaseActivityInterface {
    void onCountDownSender(long time);

    void reportVerifySenderResult(int errorcode, String errormsg);

    void reportVerifyCheckerResult(int errorcode, String sign);

    void reportResetSubmitResult(int errorcode, String msg);
}
