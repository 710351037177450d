/*
 * Adds hooks to enable the verify-code control and set its countdown text.
 */
package com.talvovo.dy.view.inteface;

public interface IRegisterPassActivityInterface extends IBaseActivityInterface {

    void activationVerifyCode();

    void setVerifyCodeCountTimerText(String text);
}
