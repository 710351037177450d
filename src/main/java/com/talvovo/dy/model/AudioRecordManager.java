/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on a worker thread and hands each chunk to a
 * listener on the handler's thread. initRecord must run first: it sizes the read buffer from
 * AudioRecord.getMinBufferSize and builds the AudioRecord. startRecord then begins recording and
 * launches AudioRecordRunable, which loops over blocking reads and posts a clone of each chunk in
 * a Message. The handler copies that chunk into one reused buffer and calls the listener.
 * releaseRecord clears the loop flag, then stops and frees the AudioRecord; the loop exits once
 * its current read returns.
 */
package com.talvovo.dy.model;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvovo.dy.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.TimerTask;

/**
 * 录音管理类
 */
public class AudioRecordManager {
    private static final String RECV_UI_KEY = "recv_data";
    private static final String RECV_KEY_SIZE = "recv_size";
    private final static String TAG = "AudioRecordManager";
    /**
     * At 16-bit mono this rate yields 32000 bytes of audio per second.
     */
    private final static int AUDIO_SIMPLING_RATE_HZ = 16000;//采样频率，影响音质

    private static final int ERRCODE_NO_ERROR = 0;
    /**
     * Equals 1; startRecord returns it when the AudioRecord is missing or uninitialized, and
     * getErrorInfo maps it to its message.
     */
    private static final int ERROR_INIT_ERROR = ERRCODE_NO_ERROR + 1;

    // 录音指令状态码
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioRecordErrorCode {
    }

    private onReceivedAudioListener mReceivedAudioListener = null;
    private onAudioErrorReportListener mErrorReportListener = null;
    /**
     * volatile because the worker thread reads it on every loop while releaseRecord may set it to
     * null from the caller's thread.
     */
    private volatile AudioRecord mAudioRecord = null;

    /**
     * Bytes per read, set by initRecord to the minimum buffer size; it also sizes the handler's
     * copy buffer.
     */
    private int mAudioRecordReadSize = 0;
    private byte[] mAudioRecordReadBuffer = null;
    private static  final int  RECV_UI_MAIN_HANDLER = 101;

    /**
     * Built with the no-argument Handler, so messages are handled on the Looper of the thread that
     * constructs this manager; that thread must have a Looper or construction throws.
     */
    private android.os.Handler mUiMainHandler = new android.os.Handler()
    {
        // Allocated on the first message and reused afterwards, so the listener receives the same
        // array each time and must use or copy the data before returning.
        private byte[] mAudioRecordBufferCopy = null;
        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                case RECV_UI_MAIN_HANDLER:
                    // A chunk that arrives while no listener is set is dropped.
                    if(null == mReceivedAudioListener)
                        return;
                    //处理UI内容
                    if(null == mAudioRecordBufferCopy)
                    {
                        mAudioRecordBufferCopy = new byte[getAudioFormatReadSize()];
                    }
                    Bundle bundle = message.getData();
                    int recvSize = bundle.getInt(RECV_KEY_SIZE);

                    // A read result of zero, or a negative AudioRecord error code, copies nothing,
                    // yet the listener is still called with that length and the previous buffer
                    // contents.
                    if(recvSize > 0)
                        System.arraycopy(bundle.getByteArray(RECV_UI_KEY), 0,
                                mAudioRecordBufferCopy, 0, recvSize);

                    mReceivedAudioListener.onReceived(mAudioRecordBufferCopy, recvSize);
            }
        }
    };

    public AudioRecordManager()
    {

    }

    /**
     * Must run before startRecord. The read size equals the device's minimum buffer size; a value
     * of 1280 bytes, for example, would be 640 samples, or 40 ms at 16 kHz.
     */
    public void initRecord(onAudioErrorReportListener errorReportListener) {
        //创建录音对象
        mErrorReportListener = errorReportListener;
        //获取最小缓冲区大小
        int iRecordMinBufSize = AudioRecord.getMinBufferSize(
                AUDIO_SIMPLING_RATE_HZ,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecordReadSize = iRecordMinBufSize;
        mAudioRecordReadBuffer = new byte[mAudioRecordReadSize];
        //构造AudioRecord类，并指定MediaRecorder.AudioSource.MIC音频源为麦克风
        mAudioRecord = new AudioRecord(

                MediaRecorder.AudioSource.MIC,
                AUDIO_SIMPLING_RATE_HZ,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                iRecordMinBufSize);
    }

    public interface onReceivedAudioListener {
        void onReceived(byte[] data, int length);
    }

    public interface onAudioErrorReportListener {
        void onErrorReport();
    }

    /**
     * Returns ERRCODE_NO_ERROR (0) after starting, or ERROR_INIT_ERROR (1) if initRecord has not
     * built a usable AudioRecord. The listener is set before the worker starts so the first chunk
     * already has a receiver.
     */
    public int startRecord(onReceivedAudioListener listener) {
        if (mAudioRecord == null || mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED)
            return ERROR_INIT_ERROR;
        //设置声音发送接收回调
        mReceivedAudioListener = listener;
        //开始录音
        mAudioRecord.startRecording();
        //创建一个线程，循环读取音频数据
        if(null == mAudioRecordRunable)
        {
            // Re-created here because releaseRecord sets the runnable to null; the field
            // initializer only covers the first start.
            mAudioRecordRunable = new AudioRecordRunable();
        }
        // Each call starts a new thread, and run sets the continue flag back to true, so a reused
        // runnable restarts its loop.
        new Thread(mAudioRecordRunable).start();
        return ERRCODE_NO_ERROR;
    }

    /**
     * Stops the worker loop before tearing down the AudioRecord; because the worker checks both
     * the flag and the field after each read, a read that returns after this point is not posted.
     */
    public void releaseRecord() {
        if(mAudioRecordRunable != null)
        {
            mAudioRecordRunable.stopAudioRecord();
            mAudioRecordRunable = null;
        }
        //停止录音，并释放资源
        if (mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            // Only an initialized AudioRecord is stopped, released and cleared; an uninitialized
            // one stays in the field.
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * Maps a startRecord result to a localized string: 0 gives the success text, 1 the init error
     * and anything else the unknown-error text. A null context returns null.
     */
    public static String getErrorInfo(Context context, int errCode){
        if(context == null)
            return null;
        //调用成功
        if (errCode == ERRCODE_NO_ERROR) {
            return context.getResources().getString(R.string.notice_handwrite_success);
        }
        if (errCode == ERROR_INIT_ERROR) {
            return context.getResources().getString(R.string.error_handwrite_audio_init);
        }
        return context.getResources().getString(R.string.error_handwrite_unkown);
    }


    /**
     * Created together with the manager so the first startRecord reuses it; releaseRecord sets it
     * to null.
     */
    public  AudioRecordRunable mAudioRecordRunable = new AudioRecordRunable();

    public int getAudioFormatReadSize()
    {
        return mAudioRecordReadSize;
    }

    /**
     * startRecord runs it as a plain Runnable on its own Thread; TimerTask provides the Runnable
     * interface.
     */
    public class AudioRecordRunable extends TimerTask {
        /**
         * volatile so a stopAudioRecord call from another thread is seen by the loop without
         * locking.
         */
        volatile boolean mIsContinueRecord = false;
        public AudioRecordRunable(){
            mIsContinueRecord = true;
        }
        public void run() {
            mIsContinueRecord = true;
            while (mIsContinueRecord) {
                // Read into a local so that a concurrent releaseRecord nulling the field cannot
                // leave this iteration dereferencing null.
                AudioRecord audioRecord = mAudioRecord;
                if (audioRecord == null)
                    return;

                audioRecord.getRecordingState();
                Log.d(TAG, "AudioRecordManager read start:" + System.currentTimeMillis());
                int readSize ;
                // The read overload that takes READ_BLOCKING exists from API 23 on; older versions
                // use the three-argument form.
                if(Build.VERSION.SDK_INT > 22){
                    readSize =  audioRecord.read(mAudioRecordReadBuffer, 0, mAudioRecordReadBuffer.length, AudioRecord.READ_BLOCKING);
                }else {
                    readSize =  audioRecord.read(mAudioRecordReadBuffer, 0, mAudioRecordReadBuffer.length);
                }
                // Checked again after the blocking read, since a release may have happened while
                // it waited.
                if (mAudioRecord == null || !mIsContinueRecord)
                    return;
                Log.d(TAG, "AudioRecordManager read finish:" + System.currentTimeMillis());
                Bundle bundle = new Bundle();
                // Each bundle gets its own copy of the read buffer, so the next read cannot
                // overwrite data the handler has not yet copied.
                bundle.putByteArray(RECV_UI_KEY, mAudioRecordReadBuffer.clone());
                bundle.putInt(RECV_KEY_SIZE, readSize);
                // obtainMessage takes a Message from the pool, and its what value selects the
                // handler's switch case.
                Message message = mUiMainHandler.obtainMessage(RECV_UI_MAIN_HANDLER);
                message.setData(bundle);
                mUiMainHandler.sendMessage(message);
            }
        }

        public void stopAudioRecord()
        {
            mIsContinueRecord = false;
        }
}

}
