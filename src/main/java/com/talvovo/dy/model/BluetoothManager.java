/*
 * Tracks Bluetooth headset availability by registering four broadcast receivers on one context and
 * reporting changes to a single listener as BLUETOOTH_CONNECT or BLUETOOTH_DISCONNECT.
 * createInstance builds the shared instance once; on every call it swaps in the new listener and
 * registers the receivers. destoryInstance unregisters them and drops the listener but keeps the
 * instance. Two of the receivers only log headset audio and connection changes, and receivers
 * registered this way run on the main thread. checkBluetoothConnect separately polls the adapter
 * for the current state, which includes BLUETOOTH_CLOSED.
 */
package com.talvovo.dy.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class BluetoothManager {
    private static final String TAG = "BluetoothManager";

    /**
     * Set on the first createInstance and never cleared, so later calls keep the first context.
     */
    private static BluetoothManager mInstance = null;
    private iBluetoothChangeListener mBluetoothListener = null;
    private Context mContext = null;

    public static boolean hasBluetoothRemind = false;

    /**
     * Codes 0, 1 and 2, passed to the listener and returned by checkBluetoothConnect.
     */
    public static final int BLUETOOTH_CONNECT = 0x0000;
    public static final int BLUETOOTH_DISCONNECT = 0x0001;
    public static final int BLUETOOTH_CLOSED = 0x0002;

    public void setBluetoothListener(iBluetoothChangeListener listener) {
        mBluetoothListener = listener;
    }

    /**
     * 分别作为开关按钮广播和hfp连接广播的接收器
     */
    private BroadcastReceiver mBluetoothConnectReceiver = new BroadcastReceiver() {
        // Only the final connected and disconnected states reach the listener; connecting and
        // disconnecting are logged and ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action))
            {
                // The -1 fallback for a missing extra matches neither branch.
                int connectState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                Log.i(TAG, "action bluetooth connect state changed, connectState:" + connectState);
                if(connectState == BluetoothHeadset.STATE_CONNECTED)
                {
                    if(mBluetoothListener != null)
                        mBluetoothListener.onStateChanged(BLUETOOTH_CONNECT);
                }
                else if(connectState == BluetoothHeadset.STATE_DISCONNECTED)
                {
                    if(mBluetoothListener != null)
                        mBluetoothListener.onStateChanged(BLUETOOTH_DISCONNECT);
                }
            }
        }
    };

    private BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        // Turning the adapter off is reported as BLUETOOTH_DISCONNECT, because BLUETOOTH_CLOSED
        // comes only from checkBluetoothConnect; other adapter states are only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
            {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                Log.i(TAG, "action bluetooth state changed, state:" + state);
                if(state == BluetoothAdapter.STATE_OFF)
                {
                    if(mBluetoothListener != null)
                        mBluetoothListener.onStateChanged(BLUETOOTH_DISCONNECT);
                }
            }
        }
    };


    /**
     * 这个可以测试出SCO connect正常以及异常消息
     */
    private BroadcastReceiver mAudioStateChangeReceiver = new BroadcastReceiver() {
        // Logs SCO audio state transitions and never calls the listener.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED))
            {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                int prestate = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
                Log.i(TAG, "Action audio state change; state:" + state
                        + ", prestate:" + prestate);
            }
        }
    };

    private BroadcastReceiver mAudioConnectStateChangeReceiver = new BroadcastReceiver() {
        // Registered only for the headset connection-state action, so the action is not checked;
        // it only logs and never calls the listener.
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            int prestate = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
            Log.i(TAG, "Action audio connect state change; state:" + state
                    + ", prestate:" + prestate);
        }
    };

    /**
     * Private, so instances come only from createInstance.
     */
    private BluetoothManager(Context context) {
        mContext = context;
    }

    /**
     * Registers all four receivers on the stored context and does nothing when that context is
     * null; calling it again without unregister registers the same receivers again.
     */
    public void registerReceiver() {
        if(mContext == null)
            return;

        mContext.registerReceiver(mBluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        mContext.registerReceiver(mBluetoothConnectReceiver, new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
        mContext.registerReceiver(mAudioStateChangeReceiver, new IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED));
        mContext.registerReceiver(mAudioConnectStateChangeReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
    }

    /**
     * Must follow registerReceiver, because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered; two calls in a row fail on
     * the first receiver.
     */
    public void unregister() {
        if(mContext != null)
        {
            mContext.unregisterReceiver(mAudioStateChangeReceiver);
            mContext.unregisterReceiver(mAudioConnectStateChangeReceiver);
            mContext.unregisterReceiver(mBluetoothConnectReceiver);
            mContext.unregisterReceiver(mBluetoothStateReceiver);
        }

        // Cleared even when the context is null, so no later broadcast reaches the old listener.
        mBluetoothListener = null;
    }

    /**
     * The context matters only on the first call; every call replaces the listener and registers
     * the receivers.
     */
    public static BluetoothManager createInstance(Context context, iBluetoothChangeListener listener)
    {
        if(mInstance == null)
        {
            mInstance = new BluetoothManager(context);
        }
        mInstance.setBluetoothListener(listener);
        mInstance.registerReceiver();
        return mInstance;
    }

    /**
     * Unregisters but leaves mInstance set, so the next createInstance reuses this object and
     * registers again.
     */
    public static void destoryInstance(BluetoothManager instance)
    {
        if(instance != null)
            instance.unregister();
    }

    /**
     * Reads the current state straight from the default adapter, independent of the receivers and
     * any listener. An adapter that is turning on or off is not STATE_OFF, so it goes on to the
     * headset profile check.
     */
    public static int checkBluetoothConnect()
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 设备无蓝牙时按关闭处理
        if(bluetoothAdapter == null || BluetoothAdapter.STATE_OFF == bluetoothAdapter.getState())
        {
            return BLUETOOTH_CLOSED;
        }
        // Connecting and disconnecting profile states fall through to BLUETOOTH_DISCONNECT.
        int connectState = bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        if(connectState == BluetoothHeadset.STATE_CONNECTED)
        {
            return BLUETOOTH_CONNECT;
        }
        return BLUETOOTH_DISCONNECT;
    }

    /**
     * Receives BLUETOOTH_CONNECT or BLUETOOTH_DISCONNECT from the receivers, on the main thread
     * that runs them.
     */
    public interface iBluetoothChangeListener {
        void onStateChanged(int state);
    }
}
