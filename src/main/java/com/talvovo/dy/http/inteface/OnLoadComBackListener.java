/*
 * Callback pair: onSuccess gets an untyped result the receiver must cast; onError gets an int flag
 * and a message.
 */
package com.talvovo.dy.http.inteface;

public interface OnLoadComBackListener {
    public void onSuccess(Object obj);

    public void onError(int flag, String message);
}
