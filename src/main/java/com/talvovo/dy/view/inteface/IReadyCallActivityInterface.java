/*
 * Call-out result plus busy, reject and accept outcomes on the base view.
 */
package com.talvovo.dy.view.inteface;

public interface IReadyCallActivityInterface extends IBaseActivityInterface {

    void reportCallout(int errorcode, String errormsg);

    void onBusy();

    void onReject();

    void onAccept();
}
