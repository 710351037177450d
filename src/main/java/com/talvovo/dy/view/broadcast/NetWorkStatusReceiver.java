/*
 * Holds the View passed to its constructor; on each broadcast it only reads the intent's action,
 * without acting on it or on the stored view.
 */
package com.talvovo.dy.view.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class NetWorkStatusReceiver extends BroadcastReceiver{
    /**网络变化监听器*/

    View view;

    public NetWorkStatusReceiver(View view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
    }
}
