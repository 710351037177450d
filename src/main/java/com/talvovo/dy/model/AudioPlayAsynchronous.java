/*
 * Holds a list of byte-array audio buffers that starts empty; the constructor takes a context and
 * audio format values without keeping them.
 */
package com.talvovo.dy.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayAsynchronous{
    private List<byte[]> mAudioBufferStreamList = new ArrayList<>();
    public AudioPlayAsynchronous(Context context, int sample_rate, int sampleRateInHz, int channelConfig, int audioFormat) {
    }
}
