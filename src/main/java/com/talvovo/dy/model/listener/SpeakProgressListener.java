package com.talvovo.dy.model.listener;

/**
 * Callbacks reporting the progress of a speak operation.
 * */
public interface SpeakProgressListener {
    /**
     * Fired when speaking starts; onCompleted follows once the speak operation finishes.
     */
    abstract void onSpeakBegin();
    abstract void onCompleted();
}
