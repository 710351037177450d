/*
 * Presenter contract for a chat screen that combines audio recognition, speaking text aloud and a
 * kept list of chat messages. Messages go in through putChatMessage and come back out by count and
 * index as HolderTag values. Delete and favorite find a message by the creation timestamp that its
 * HolderTag records. A played flag can be set and read back, and volume up and down requests pass
 * through.
 */
package com.talvovo.dy.presenter.inteface;

import com.talvovo.dy.model.listener.SpeakProgressListener;

public interface IHandwritePresenterInterface extends IBasePresenter {

    /**
     * Holds one message; it has no setters, and its timestamp acts as the key for
     * deleteChatMessage and favoriteChatMessage.
     */
    class HolderTag {

        private boolean mIsAudio = false;
        private String mMessage = null;
        private long mMessageTimestamp = 0;

        public HolderTag(boolean isAudio, String message) {
            this.mIsAudio = isAudio;
            this.mMessage = message;
            // The timestamp is wall-clock milliseconds, so two messages created within the same
            // millisecond share a key.
            this.mMessageTimestamp = System.currentTimeMillis();
        }

        public boolean isAudioMsg() {
            return this.mIsAudio;
        }

        public String getMsgContent() {
            return this.mMessage;
        }

        public long getTimeStamp() {
            return mMessageTimestamp;
        }

    }

    void isPlayed(boolean isPlayed);
    
    boolean getPlayedStatus();

    void startAudioRecognizer();

    void stopAudioRecognizer();

    int getChatMessageCount();

    HolderTag getChatMessageByIndex(int index);

    void putChatMessage(boolean is_audio, String content);

    void deleteChatMessage(long timeStamp);

    void favoriteChatMessage(long timeStamp);

    void speekText(String content, SpeakProgressListener listener);

    void onVolumnUp();

    void onVolumnDown();
}
