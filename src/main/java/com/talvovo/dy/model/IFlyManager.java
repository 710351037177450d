/*
 * Runs continuous cloud speech recognition over audio the caller pushes in, and hands recognised
 * text and numeric codes to one result listener. The constructor registers the app id.
 * startSpeechRecognizer then builds and configures a recognizer and opens a session whose callback
 * object reopens it after each final result or error. pushAudioStream writes bytes into whatever
 * session is open. Two flags gate the loop: mIsInitSuccess, set by the init callback and cleared
 * by releaseSpeechRecognizer, decides whether sessions restart, and mIsSpeakingMark, set through
 * setSpeaking, decides whether audio is written.
 */
package com.talvovo.dy.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.talvovo.dy.R;
import com.talvovo.dy.view.ui.Tips;

import java.io.File;

/**
 * Wraps the iFlytek cloud recognizer fed by pushed audio and restarts listening after every final
 * result or error while initialisation succeeded.
 */
public class IFlyManager {

    private static final String TAG = "IFlyManager";
    /**
     * Null until startSpeechRecognizer runs, and pushAudioStream returns early while it is null;
     * each start call replaces it with a new recognizer.
     */
    private SpeechRecognizer mSpeechRecognizer = null;
    /**
     * Written by the init callback and read before every restart; releaseSpeechRecognizer resets
     * it to false, which makes the callbacks stop reopening sessions.
     */
    private boolean mIsInitSuccess = false;
    private Context mContext = null;
    private File mStoreAvFile = null;
    /**
     * While true, pushAudioStream drops incoming audio instead of writing it.
     */
    private boolean mIsSpeakingMark = false;
    /**
     * Receives every final text plus every error and volume code; the recognizer callbacks call it
     * directly.
     */
    private IFlyRecognizerResultListener mRecognizerResult = null;

    /**
     * Instance returned by createSignleInstance; the public constructor can still make separate
     * instances.
     */
    private static IFlyManager mInstance = null;

    public IFlyManager(Context context){
        mContext = context;
        // SpeechUtility must be created with the app id before any recognizer is made.
        SpeechUtility.createUtility(mContext, "appid=" + mContext.getResources().getString(R.string.ifley_appid));
    }

    public void setResultListener(IFlyRecognizerResultListener listener){
        mRecognizerResult = listener;
    }

    public interface IFlySynthesizeListener extends InitListener{};
    public interface IFlyRecognizerResultListener{
        /**
         * ret is true when message holds recognised text, and false when message holds a numeric
         * code as a decimal string, coming from onError or onVolumeChanged.
         */
        void onResult(boolean ret, String message);
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return that first instance.
     */
    public static IFlyManager createSignleInstance(Context context){
        if(null == mInstance){
            mInstance = new IFlyManager(context);
        }

        return mInstance;
    }

    /**
     * Audio pushed after this is called with true is dropped until it is called again with false.
     */
    public void setSpeaking(boolean speaking){
        synchronized (this){
            mIsSpeakingMark = speaking;
            Log.i(TAG, "SpeakManager, setSpeaking:" + speaking);
        }

    }

    /**
     * The init outcome is recorded only by the InitListener callback, while the session below is
     * started straight after the recognizer is created.
     */
    public void startSpeechRecognizer(){
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(mContext, new InitListener() {
            @Override
            public void onInit(int i) {
                if(i == ErrorCode.SUCCESS){
                    mIsInitSuccess = true;
                }else{
                    Tips.makeText(mContext, "ifley init error", Toast.LENGTH_SHORT).show();
                    mIsInitSuccess = false;
                }
            }
        });

        // Audio source -1 tells the recognizer to take audio from writeAudio instead of the
        // microphone.
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // Pushed audio is expected at this 16000 Hz rate.
        mSpeechRecognizer.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
        // Voice activity detection lets the recognizer end a session by itself, which triggers the
        // final-result or error callback and so the restart below.
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_ENABLE, "1");

        // The same listener object is passed to every restart, so its collected text lives across
        // sessions; ret is only logged.
        int ret = mSpeechRecognizer.startListening(new RecognizerListener() {

            // Collects the parsed text of the current utterance across partial results; it is
            // cleared after each final result.
            private String mGlobalResultString = "";
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                Log.i(IFlyManager.class.getName(), "onVolumeChanged:" + i);
                // Every volume callback reports a failure result with code "20002" to the
                // listener, which must be set before starting.
                mRecognizerResult.onResult(false, "20002");
            }

            @Override
            public void onBeginOfSpeech() {
                Log.i(IFlyManager.class.getName(), "onBeginOfSpeech");
            }

            @Override
            public void onEndOfSpeech() {
                Log.i(IFlyManager.class.getName(), "onEndOfSpeech");
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean mIsLastResult) {
                // A final result arriving while nothing has been collected restarts listening at
                // once.
                if(mGlobalResultString.length() == 0 && mIsLastResult){
                    mGlobalResultString = "";
                    if(mIsInitSuccess){
                        mSpeechRecognizer.startListening(this);
                    }
                }
                // Each callback's parsed text is appended: parts "a" then "bc" give "abc", which
                // is delivered, while a lone "a" is dropped by the length rule below.
                mGlobalResultString = mGlobalResultString + IFlyJsonParser.parseIatResult(recognizerResult.getResultString());

                if(mIsLastResult){
                    // Only text longer than one character is delivered; single characters and
                    // empty results are dropped.
                    if(null != recognizerResult
                            && mGlobalResultString.length() != 0
                            && mGlobalResultString.length() > 1){
                        mRecognizerResult.onResult(true, mGlobalResultString);
                    }

                    // Reset before restarting so the next session begins with empty text.
                    mGlobalResultString = "";
                    if(mIsInitSuccess){
                        // This listener is reused for the new session; once
                        // releaseSpeechRecognizer has cleared the flag, the loop stops here.
                        mSpeechRecognizer.startListening(this);
                    }
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                Log.e(IFlyManager.class.getName(), speechError.getErrorCode() + " : " + speechError.getErrorDescription());
                // The error code goes out as its decimal string with ret false, and then listening
                // restarts if init succeeded.
                mRecognizerResult.onResult(false, String.valueOf(speechError.getErrorCode()));
                if(mIsInitSuccess){
                    mSpeechRecognizer.startListening(this);
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                Log.i(IFlyManager.class.getName(), "onEvent");
            }
        });

        // Both the start result and the listening state are only logged; nothing here reacts to a
        // failed start.
        boolean bListener = mSpeechRecognizer.isListening();

        Log.e(IFlyManager.class.getName(), "bListener:" + bListener + ";Success:" + ret);
    }

    /**
     * Does nothing unless init succeeded, so a recognizer whose init failed is never destroyed
     * here.
     */
    public void releaseSpeechRecognizer(){
        if(mIsInitSuccess) {
            // Clearing the flag first means callbacks still arriving no longer restart listening.
            mIsInitSuccess = false;
            // Stop and cancel run only when a session is open, but destroy runs either way.
            if(mSpeechRecognizer.isListening()) {
                mSpeechRecognizer.stopListening();
                mSpeechRecognizer.cancel();
            }
            boolean destorySuccess = mSpeechRecognizer.destroy();
            Log.i(TAG, "destory Success:" + destorySuccess);
        }
    }

    /**
     * Audio is dropped while setSpeaking(true) is set, so the device's own playback is not
     * recognised.
     */
    public void pushAudioStream(byte[] values, int startPos, int length){

        // Returns early before the recognizer exists and for empty chunks.
        if (mSpeechRecognizer == null
                || length == 0){
            Log.e(IFlyManager.class.getName(), "mSpeechRecognizer:" + mSpeechRecognizer + ";length:" + length);
            return;
        }

        // Audio that arrives between one session's end and its restart is discarded, not queued.
        if(mSpeechRecognizer.isListening() == false){
            return;
        }

        if(mIsSpeakingMark == false){
            // Writing always starts at offset 0; startPos is not used.
            mSpeechRecognizer.writeAudio(values, 0, length);
        }
    }
}
