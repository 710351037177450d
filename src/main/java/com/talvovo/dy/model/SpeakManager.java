/*
 * Speaks text aloud with the Alibaba NLS text-to-speech client and plays the PCM reply through an
 * AudioTrack. initSpeakService must run first, because speak and stopping both use the request,
 * client and track it creates. speak posts the text, and NlsSpeakListener collects the reply
 * chunks by status code. When the final status arrives it plays them on a new thread and reports
 * completion on the UI thread. Only one SpeakProgressListener is active at a time.
 */
package com.talvovo.dy.model;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.talvovo.dy.model.listener.SpeakProgressListener;

import java.util.LinkedList;

public class SpeakManager {

    private static final String TAG = "SpeakManager";

    /**
     * Needed as an Activity for runOnUiThread and for system services.
     */
    private Activity mContext = null;

    /**
     * The track plays the received bytes as 8 kHz stereo 16-bit PCM without any conversion.
     */
    private static final int SPEAK_AUDIO_HZ = 8000;

    private static final int SPEAK_AUDIO_CHANEL = AudioFormat.CHANNEL_OUT_STEREO;

    private static final int SPEAK_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private AudioTrack mAudioTrack = null;

    private static final String SPEAK_ACCESS_ID = "YOUR_ACCESS_KEY_ID";
    private static final String SPEAK_ACCESS_SECRET = "YOUR_ACCESS_KEY_SECRET";
    private static final String SPEAK_KEY = "nls-service";

    private NlsRequest mNlsRequest = null;

    private NlsClient mNlsClient = null;

    /**
     * Created once per manager and reused across speak calls, so its chunk buffer and stop flag
     * carry over.
     */
    private NlsSpeakListener mSpeakListener = new NlsSpeakListener();

    private SpeakProgressListener mSpeakProgressListener = null;


    public SpeakManager(Activity activity){
        mContext = activity;
    }

    /**
     * The buffer size is the minimum AudioTrack reports for the 8 kHz stereo 16-bit format.
     */
    public void initSpeakService(){
        NlsRequestProto mReqProto = new NlsRequestProto(mContext);
        mNlsRequest = new NlsRequest(mReqProto);

         mNlsRequest.setApp_key(SPEAK_KEY);

        mNlsRequest.initTts();

        NlsClient.openLog(true);
        NlsClient.configure(mContext.getApplicationContext());
        mNlsClient = NlsClient.newInstance(mContext, mSpeakListener, null, mNlsRequest);

        int bufferSize = AudioTrack.getMinBufferSize(SPEAK_AUDIO_HZ, SPEAK_AUDIO_CHANEL, SPEAK_AUDIO_FORMAT);

        // MODE_STREAM lets the player thread feed chunks with successive write calls on the
        // voice-call stream.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SPEAK_AUDIO_HZ, SPEAK_AUDIO_CHANEL, SPEAK_AUDIO_FORMAT, bufferSize, AudioTrack.MODE_STREAM);

    }

    /**
     * Only halts playback through the listener.
     */
    public void destorySpeakService(){
        mSpeakListener.stopAudioTrackTts();
    }

    /**
     * A pending earlier request is completed and its playback stopped before the new listener
     * replaces it, so the earlier caller still receives onCompleted. onSpeakBegin fires right
     * after the text is posted, not when audio starts, and listener must be non-null.
     */
    public void speak(String text, SpeakProgressListener listener){

        if (mSpeakProgressListener != null) {
            mSpeakProgressListener.onCompleted();

            mSpeakListener.stopAudioTrackTts();

            mSpeakProgressListener = null;
        }
        mSpeakProgressListener = listener;
        // 请先设置authorize
        mNlsRequest.authorize(SPEAK_ACCESS_ID, SPEAK_ACCESS_SECRET);

         // Asks for pcm so the returned bytes can be written straight to the AudioTrack.
         mNlsRequest.setTtsEncodeType("pcm");
        mNlsRequest.setTtsVolume(100);
        mNlsRequest.setTtsSpeechRate(0);

        mNlsClient.PostTtsRequest(text);

        listener.onSpeakBegin();
    }

    private class NlsSpeakListener extends NlsListener {
        /**
         * Set true when playback starts and cleared by stopAudioTrackTts. The player checks it
         * after each chunk.
         */
        private boolean mAudioTtsContinue = false;
        /**
         * Chunks of the current utterance; status 6 clears it before adding the first chunk.
         */
        private LinkedList<byte[]> audioTrackByte = new LinkedList<>();

        private Runnable mAudioPlayRunable = new Runnable() {
            @Override
            public void run() {
                // Stops any earlier playback before the new utterance starts.
                if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||
                        mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED){
                        mAudioTrack.stop();
                }


                AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                // Output goes to the speakerphone unless Bluetooth SCO is on.
                audioManager.setMode(AudioManager.MODE_NORMAL);

                if (!audioManager.isBluetoothScoOn()) {

                    audioManager.setMicrophoneMute(false);
                    audioManager.setSpeakerphoneOn(true);

                }
                mAudioTrack.play();

                // Each write blocks in stream mode, so a stop takes effect after the chunk being
                // written.
                for (int i = 0; i < audioTrackByte.size(); i++) {
                    final byte[] bytes = audioTrackByte.get(i);
                    mAudioTrack.write(bytes, 0, bytes.length);

                        LogModel.getInstance(SpeakManager.class).f(" mAudioPlayRunable mAudioTtsContinue:" + mAudioTtsContinue );
                    // An early return skips onCompleted, which the stopping call in speak has
                    // already sent.
                    if (!mAudioTtsContinue){
                            return;
                    }
                }
                // Completion is posted to the UI thread, so the caller's onCompleted runs on the
                // main thread.
                synchronized (NlsSpeakListener.this) {

                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSpeakProgressListener != null){
                                mSpeakProgressListener.onCompleted();
                                mSpeakProgressListener = null;
                            }
                        }
                    });


                    }
            }
        };

            @Override
            public void onTtsResult(int status, byte[] data) {
                // Status 6 starts a new buffer, 7 appends a chunk, 8 starts playback, and 530
                // completes the listener without playing anything.
                switch (status) {
                    case 6:
                        audioTrackByte.clear();
                        audioTrackByte.add(data);
                        break;
                    case 7:
                        audioTrackByte.add(data);
                        break;
                    case 8:
                        mAudioTtsContinue = true;
                        // A new thread per utterance keeps the blocking writes off the callback
                        // thread.
                        Thread thread = new Thread(mAudioPlayRunable);
                        thread.start();
                        break;
                    case 530:
                        if (mSpeakProgressListener != null){

                            mSpeakProgressListener.onCompleted();
                            mSpeakProgressListener = null;
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * Locks on the listener, the same object the player locks before posting completion.
             */
            public void stopAudioTrackTts() {
                LogModel.getInstance(SpeakManager.class).i(" stopAudioTrackTts call mAudioTtsContinue:" + mAudioTtsContinue);
                synchronized (this) {
                    mAudioTtsContinue = false;
                    LogModel.getInstance(SpeakManager.class).i(" stopAudioTrackTts mAudioTtsContinue:" + mAudioTtsContinue);
                    if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||
                            mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                        mAudioTrack.stop();
                    }

                }

            }

        }
    }
