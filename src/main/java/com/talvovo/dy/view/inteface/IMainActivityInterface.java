/*
 * Adds one callback reporting the automatic login outcome with a message.
 */
package com.talvovo.dy.view.inteface;

public interface IMainActivityInterface extends IBaseActivityInterface {

    void reportAutoLoginResult(boolean success,String msg);
}
