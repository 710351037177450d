/*
 * Adds callbacks for manual and automatic login outcomes, each with a success flag and a message.
 */
package com.talvovo.dy.view.inteface;

/**
 * account登录View层
 */
public interface ILoginActivityInterface extends IBaseActivityInterface {
    void reportLoginResult(boolean success, String msg);

    void reportAutoLoginResult(boolean success, String msg);
}
