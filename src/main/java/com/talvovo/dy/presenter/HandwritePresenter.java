/*
 * Drives a live speech-to-text conversation screen. Audio from the phone microphone or a Bluetooth
 * headset is pushed into a speech recognizer, recognised text goes back to the view, and typed
 * replies can be spoken aloud. start must run first, because it builds the chat list, history
 * database, recognizer, speaker and audio manager that the other methods use; finish tears them
 * down. With a headset connected, recording waits until Bluetooth SCO audio reports connected, and
 * a timer retries the SCO request; without one, recording starts at once. Chat messages live in a
 * bounded in-memory list guarded by this object's lock and are also written to a history table.
 */
package com.talvovo.dy.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvovo.dy.R;
import com.talvovo.dy.db.TswyHistorySQLite;
import com.talvovo.dy.model.AudioRecordManager;
import com.talvovo.dy.model.BluetoothManager;
import com.talvovo.dy.model.FavoriteManager;
import com.talvovo.dy.model.IFlyManager;
import com.talvovo.dy.model.SpeakManager;
import com.talvovo.dy.model.listener.SpeakProgressListener;
import com.talvovo.dy.presenter.inteface.IHandwritePresenterInterface;
import com.talvovo.dy.util.CheckSumBuilder;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IHandwriteActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class HandwritePresenter implements IHandwritePresenterInterface,
        IFlyManager.IFlyRecognizerResultListener,
        AudioRecordManager.onAudioErrorReportListener,
        AudioRecordManager.onReceivedAudioListener {
    /**
     * In-memory conversation, oldest first, capped at MAX_MESSAGE_COUNT; every read and write of
     * it locks this presenter.
     */
    private ArrayList<IHandwritePresenterInterface.HolderTag> mChatArrayList = null;
    private AudioRecordManager mAudioRecordManager = null;
    private IFlyManager mIFlyRecognizer = null;
    private SpeakManager mSpeakManager = null;
    private IHandwriteActivityInterface mActivityInterface = null;
    private static final String TAG = HandwritePresenter.class.getSimpleName();
    private AudioManager mAudioManager = null;
    /**
     * True while a headset is connected; startAudioRecord uses it to choose between the SCO path
     * and the microphone path.
     */
    private boolean isBluetoothConnect = false;
    private BluetoothManager mBluetoothManager = null;
    /**
     * Gate for audio forwarding: onReceived drops buffers while it is false.
     */
    private boolean isPlayed = false;
    private TswyHistorySQLite dbHelper;
    private static final int MAX_MESSAGE_COUNT = 20;
    /**
     * The what code of the delayed message that lets the recognizer listen again after speech
     * output ends.
     */
    private static final int MSG_REGOGNIZER_RECORVER = 201;

    /**
     * Restarts recording on the path that matches the new headset state. On connect, isInit is
     * false, so SCO is first requested only when mSCOTimeout fires after 5 s. On disconnect, SCO
     * is switched off and the timer and connected flag are reset before recording falls back to
     * the microphone.
     */
    private BluetoothManager.iBluetoothChangeListener mBluetoothChangedListener = new BluetoothManager.iBluetoothChangeListener() {
        @Override
        public void onStateChanged(int state) {
            if (state == BluetoothManager.BLUETOOTH_CONNECT) {
                isBluetoothConnect = true;
                startAudioRecord(false);
            } else if (state == BluetoothManager.BLUETOOTH_DISCONNECT) {
                isBluetoothConnect = false;
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
                mSCOTimeout.cancel();
                mSCOStateConnected = false;
                startAudioRecord(false);
            }
        }
    };

    @Override
    public void start(IBaseActivityInterface baseInterface) {
        // The cast requires the view to implement IHandwriteActivityInterface; initDB and the
        // SpeakManager construction further need it to be an Activity.
        mActivityInterface = (IHandwriteActivityInterface) baseInterface;
        mChatArrayList = new ArrayList<HolderTag>(MAX_MESSAGE_COUNT);

        initDB();

        mIFlyRecognizer = IFlyManager.createSignleInstance(mActivityInterface.getViewContext());

        mSpeakManager = new SpeakManager((Activity) (mActivityInterface.getViewContext()));
        mSpeakManager.initSpeakService();

        mAudioManager = (AudioManager) mActivityInterface.getViewContext().getSystemService(Context.AUDIO_SERVICE);
        // A missing headset only triggers a reminder, because recording can still use the
        // microphone.
        if (BluetoothManager.checkBluetoothConnect() != BluetoothManager.BLUETOOTH_CONNECT) {
            mActivityInterface.remindBluetoothEffect();
            isBluetoothConnect = false;
        } else {
            isBluetoothConnect = true;
        }

        // Registers the change listener above; stopAudioRecognizer destroys this instance.
        mBluetoothManager = BluetoothManager.createInstance(mActivityInterface.getViewContext(),
                mBluetoothChangedListener);
    }

    @Override
    public void finish() {
        // Audio forwarding is closed before the recognizer and recorder are released, so
        // onReceived stops pushing buffers into them.
        isPlayed(false);
        stopAudioRecognizer();
        if (mSpeakManager != null) {
            mSpeakManager.destorySpeakService();
        }
    }

    @Override
    public void stopAudioRecognizer() {
        // Teardown runs in this order: headset monitor, pending recognizer recovery, SCO retry
        // timer and receiver, SCO routing, then recognizer and recorder.
        BluetoothManager.destoryInstance(mBluetoothManager);

        mSpeakRecoveryHandler.removeMessages(MSG_REGOGNIZER_RECORVER);

        mSCOTimeout.cancel();
        try {
            mActivityInterface.getViewContext().unregisterReceiver(mSCOReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver was not registered or already unregistered itself.
        }
        mAudioManager.setBluetoothScoOn(false);
        mAudioManager.stopBluetoothSco();

        if (mIFlyRecognizer != null) {
            mIFlyRecognizer.releaseSpeechRecognizer();
        }

        if (mAudioRecordManager != null) {
            mAudioRecordManager.releaseRecord();
        }
    }

    @Override
    public void startAudioRecognizer() {
        // The recognizer is started before recording so the first pushed buffers have a running
        // session; passing true also requests SCO immediately when a headset is connected.
        mIFlyRecognizer.setResultListener(this);
        mIFlyRecognizer.startSpeechRecognizer();

        startAudioRecord(true);
    }

    /**
     * Set by mSCOReceiver when SCO audio reports connected; once it is set, the timeout no longer
     * re-requests SCO.
     */
    private boolean mSCOStateConnected = false;
    /**
     * A 5 s timer whose interval equals its duration, so only onFinish matters. Each expiry
     * without SCO re-registers the receiver, restarts SCO and rearms the timer while mAttemptCount
     * is below MAX_ATTEMPT_COUNT. Counting from 0, the first five expiries rearm it and the sixth
     * reports the connect timeout to the view, about 30 s after the first start.
     */
    private CountDownTimer mSCOTimeout = new CountDownTimer(5 * 1000, 5 * 1000) {
        @Override
        public void onFinish() {
            if (mSCOStateConnected == false) {
                mActivityInterface.getViewContext().registerReceiver(mSCOReceiver,
                        new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();

                if (mAttemptCount < MAX_ATTEMPT_COUNT) {
                    mSCOTimeout.start();
                    mAttemptCount++;
                } else {
                    mActivityInterface.cancelBluetoothConnectProgress(false,
                            mActivityInterface.getViewContext().getResources().getString(R.string.descript_bluetooth_connect_timeout));
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };

    /**
     * Number of SCO retries made by mSCOTimeout, compared against MAX_ATTEMPT_COUNT.
     */
    private int mAttemptCount = 0;
    private static final int MAX_ATTEMPT_COUNT = 5;

    /**
     * Any existing recorder is released first, so calling this again swaps the audio source. With
     * a headset, isInit true registers the SCO receiver and requests SCO now, while false only
     * arms the timer, which requests SCO when it expires. On the headset path, recording itself
     * starts only from mSCOReceiver.
     */
    public void startAudioRecord(boolean isInit) {
        if (mAudioRecordManager != null) {
            mAudioRecordManager.releaseRecord();
        }

        if (isBluetoothConnect == true) {
            mActivityInterface.reportBluetoothConnectProgress(mActivityInterface.getViewContext().getResources().getString(R.string.descript_bluetooth_connect));

            if (isInit) {
                mActivityInterface.getViewContext().registerReceiver(mSCOReceiver,
                        new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
                // SCO is stopped before it is started again, so each request begins with SCO
                // switched off.
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();
            }
            mSCOTimeout.start();
        } else {
            // Microphone path: this presenter receives both the errors and the audio buffers from
            // the recorder.
            mAudioRecordManager = new AudioRecordManager();
            mAudioRecordManager.initRecord(this);
            mAudioRecordManager.startRecord(this);
        }
    }

    /**
     * Acts only on SCO_AUDIO_STATE_CONNECTED; other states are just logged. On connect it starts
     * the recognizer and a fresh recorder, as the microphone path does, then unregisters itself,
     * so the next SCO attempt must register it again.
     */
    private BroadcastReceiver mSCOReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                intent.getExtras().keySet();
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                int prestate = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
                Log.i(TAG, "SCO_AUDIO_STATE_UPDATE bluetooth,  state:" + state + "; prestate:" + prestate);

                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    mSCOStateConnected = true;
                    mSCOTimeout.cancel();
                    mActivityInterface.cancelBluetoothConnectProgress(true, "");
                    mIFlyRecognizer.setResultListener(HandwritePresenter.this);
                    mIFlyRecognizer.startSpeechRecognizer();

                    mAudioRecordManager = new AudioRecordManager();
                    mAudioRecordManager.initRecord(HandwritePresenter.this);
                    mAudioRecordManager.startRecord(HandwritePresenter.this);

                    mActivityInterface.getViewContext().unregisterReceiver(this);
                }
            }
        }
    };

    private void initDB() {
        long time = System.currentTimeMillis();
        // An MD5 of the start time keys all rows written during this session in the history
        // table.
        md5 = CheckSumBuilder.getMD5(time + "");
        // This cast succeeds only when the view object is an Activity.
        dbHelper = new TswyHistorySQLite((Activity) mActivityInterface);
        db = dbHelper.getWritableDatabase();
    }

    private String md5;
    private SQLiteDatabase db;

    @Override
    public void putChatMessage(boolean isMine, String message) {
        // The other list methods and onReceived take the same lock, so the list cannot change
        // while another thread reads it.
        synchronized (this) {
            if (mChatArrayList == null) {
                mChatArrayList = new ArrayList<HolderTag>(MAX_MESSAGE_COUNT);
            }
            if (mChatArrayList == null) {
                return;
            }

            // Drops the oldest entries until there is room: with 20 stored, index 0 is removed and
            // the new message brings the count back to 20.
            while (mChatArrayList.size() >= MAX_MESSAGE_COUNT) {
                mChatArrayList.remove(0);
            }
            HolderTag tag = new HolderTag(isMine, message);
            mChatArrayList.add(tag);

            mActivityInterface.onMsgCountChanged(mChatArrayList.size());

            // The fixed greeting prompt is kept in the list but not written to history.
            if (message != null
                    && message.equals("您好：我听力不好，请对着手机说话，手机会将您的声音转化成文字!")) {
                return;
            } else {
                // Stored in tswy_chat_history_list as the other talk screens do, keyed by this
                // session's md5; msgisself 1 marks recognised speech (isMine), 0 typed text.
                ContentValues values = new ContentValues();
                values.put("teamid", md5);
                values.put("msg", message);
                values.put("name", "");
                values.put("head", "");
                values.put("yxid", "");
                values.put("msgisself", isMine ? 1 : 0);
                values.put("systype", 0);
                values.put("msgtype", 0);
                values.put("phone", "");
                values.put("usetype", 0);
                values.put("msgtime", System.currentTimeMillis() + "");
                db.insert("tswy_chat_history_list", null, values);
            }
        }
    }

    @Override
    public int getChatMessageCount() {
        synchronized (this) {
            return mChatArrayList.size();
        }
    }

    /**
     * Removes only the first message whose timestamp matches and notifies the new count; with no
     * match, the list and the view are left untouched.
     */
    @Override
    public void deleteChatMessage(long timeStamp) {
        synchronized (this) {
            for (int i = 0; i < mChatArrayList.size(); i++) {
                if (mChatArrayList.get(i).getTimeStamp() == timeStamp) {
                    mChatArrayList.remove(i);
                    mActivityInterface.onMsgCountChanged(mChatArrayList.size());
                    return;
                }
            }
        }
    }

    /**
     * index must be in 0..getChatMessageCount()-1, otherwise ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public HolderTag getChatMessageByIndex(int index) {
        synchronized (this) {
            return mChatArrayList.get(index);
        }
    }

    @Override
    public void onErrorReport() {
    }

    public void onErrorReport(String message) {
    }

    /**
     * While text is spoken, the recognizer is flagged as speaking, and on completion a delayed
     * message clears the flag 1000 ms later. A new utterance that begins within that second
     * removes the pending message, so the flag stays set across back-to-back speech. The caller's
     * listener, if any, is notified after these steps.
     */
    @Override
    public void speekText(String text, final SpeakProgressListener listener) {
        mSpeakManager.speak(text, new SpeakProgressListener() {
            @Override
            public void onSpeakBegin() {
                Log.i(TAG, "SpeakManager, speak begin");
                mSpeakRecoveryHandler.removeMessages(MSG_REGOGNIZER_RECORVER);
                mIFlyRecognizer.setSpeaking(true);
                if (listener != null) {
                    listener.onSpeakBegin();
                }
            }

            @Override
            public void onCompleted() {
                Log.i(TAG, "SpeakManager, speak completed");
                mSpeakRecoveryHandler.sendEmptyMessageDelayed(
                        MSG_REGOGNIZER_RECORVER, 1000);

                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the presenter.
     */
    private Handler mSpeakRecoveryHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_REGOGNIZER_RECORVER) {
                Log.i(TAG, "SpeakManager, message:MSG_REGOGNIZER_RECORVER");
                mIFlyRecognizer.setSpeaking(false);
            }
        }
    };

    /**
     * Steps the voice-call stream by one notch, showing the system volume UI without sound or
     * vibration; the call does nothing before start has set the audio manager.
     */
    @Override
    public void onVolumnUp() {
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
                            | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    /**
     * Same as onVolumnUp, but lowers the stream.
     */
    @Override
    public void onVolumnDown() {
        if (mAudioManager != null) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
                            | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    /**
     * Saves the chosen message plus up to 10 neighbouring messages on each side. If timestamps
     * repeat, the last match wins; with no match the text is empty and the window is centred on
     * index 0. Example: favoriteIndex 15 in a list of 20 gives start 5 and end min(25, 19) = 19,
     * so 15 messages are saved.
     */
    @Override
    public void favoriteChatMessage(long timeStamp) {
        synchronized (this) {
            List<String> contentSet = new ArrayList<String>();
            String choosedMsg = "";
            int favoriteIndex = 0;
            for (int i = 0; i < mChatArrayList.size(); i++) {
                HolderTag tag = mChatArrayList.get(i);
                if (tag.getTimeStamp() == timeStamp) {
                    choosedMsg = tag.getMsgContent();
                    favoriteIndex = i;
                }
            }

            int startIndex = 0;
            int endIndex = 0;
            if (favoriteIndex > 10) {
                startIndex = favoriteIndex - 10;
            }
            endIndex = favoriteIndex + 10;
            if (endIndex > mChatArrayList.size() - 1) {
                endIndex = mChatArrayList.size() - 1;
            }
            for (int i = startIndex; i <= endIndex; i++) {
                HolderTag tag = mChatArrayList.get(i);
                String tagMessage = tag.getMsgContent();
                contentSet.add(tagMessage);
            }
            FavoriteManager fm = FavoriteManager
                    .OpenFavoriteDataBase(mActivityInterface.getViewContext());
            fm.insert(FavoriteManager.FAVORITE_TYPE_TING, choosedMsg, contentSet);
        }
    }

    /**
     * Called for each recorded buffer; the same whole buffer, from offset 0, feeds both the view's
     * level display and the recognizer.
     */
    @Override
    public void onReceived(byte[] buffer, int amplitude) {
        synchronized (this) {
            if (isPlayed) {
                mActivityInterface.putAudioAmplitude(buffer, amplitude);
                mIFlyRecognizer.pushAudioStream(buffer, 0, buffer.length);
            }
        }
    }

    /**
     * On failure, the result string is passed to the view as the error text.
     */
    @Override
    public void onResult(boolean succ, String result) {
        if (succ) {
            mActivityInterface.onAudioRecognizerResult(result);
        } else {
            mActivityInterface.reportRecognizerExp(result);
        }
    }

    @Override
    public void isPlayed(boolean play) {
        synchronized (this) {
            isPlayed = play;
        }
    }

    @Override
    public boolean getPlayedStatus() {
        return isPlayed;
    }
}
