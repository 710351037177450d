/*
 * Extends the base view with callbacks for recognizer errors by session id, Bluetooth connection
 * progress and its end, message counts, recognized audio text and amplitude byte buffers.
 */
package com.talvovo.dy.view.inteface;

public interface IHandwriteActivityInterface extends IBaseActivityInterface {

    void reportRecognizerExp(String sessionId);

    void reportBluetoothConnectProgress(String msg);

    void cancelBluetoothConnectProgress(boolean isFinish, String msg);

    void onMsgCountChanged(int count);

    void onAudioRecognizerResult(String result);

    void remindBluetoothEffect();

    void putAudioAmplitude(byte[] data, int length);
}
