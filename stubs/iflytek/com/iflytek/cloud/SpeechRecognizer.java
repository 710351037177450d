// Stand-in for the iFlytek MSC SpeechRecognizer: the heard words are what a try or test feeds in, written from the app's calls.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * No audio is decoded. While listening, the words given to feedMicrophone are one utterance: the
 * listener gets onBeginOfSpeech, the dictation result {"ws":[{"cw":[{"w":words}]}],...} as the last
 * result, then onEndOfSpeech, on the main looper. The utterance ends the listening session, as the
 * end-of-speech silence does. With "dwa" = "wpgs" the result is marked "pgs":"apd" (appended).
 */
public class SpeechRecognizer {

    private static SpeechRecognizer sRecognizer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private RecognizerListener mListener;
    private boolean mListening;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        sRecognizer = new SpeechRecognizer();
        if (listener != null) {
            sRecognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return sRecognizer;
    }

    /** For tries and tests: the microphone hears these words. False when nothing is listening. */
    public static boolean feedMicrophone(final String words) {
        final SpeechRecognizer recognizer;
        synchronized (SpeechRecognizer.class) {
            recognizer = sRecognizer;
        }
        if (recognizer == null || !recognizer.mListening) {
            return false;
        }
        recognizer.mHandler.post(new Runnable() {
            @Override
            public void run() {
                recognizer.hear(words);
            }
        });
        return true;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        mListener = listener;
        mListening = true;
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return mListening;
    }

    public void stopListening() {
        mListening = false;
    }

    public void cancel() {
        mListening = false;
        mListener = null;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (sRecognizer == this) {
                sRecognizer = null;
            }
        }
        return true;
    }

    /** The audio is taken and not decoded: only fed words are recognised. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        return ErrorCode.SUCCESS;
    }

    private void hear(String words) {
        RecognizerListener listener = mListener;
        if (!mListening || listener == null) {
            return;
        }
        mListening = false;
        listener.onBeginOfSpeech();
        listener.onResult(new RecognizerResult(resultJson(words)), true);
        listener.onEndOfSpeech();
    }

    private String resultJson(String words) {
        try {
            JSONObject result = new JSONObject();
            result.put("sn", 1);
            result.put("ls", true);
            if ("wpgs".equals(mParams.get(SpeechConstant.DWA))) {
                result.put("pgs", "apd");
            }
            JSONObject cw = new JSONObject().put("w", words);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(cw));
            result.put("ws", new JSONArray().put(ws));
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
