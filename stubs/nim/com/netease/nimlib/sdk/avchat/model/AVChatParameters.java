// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Audio/video settings of a call, by key.
 */
public class AVChatParameters {

    /** A setting's name and the type of its value. */
    public static final class Key<T> {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final Key<Integer> KEY_VIDEO_FIXED_CROP_RATIO = new Key<>("video_fixed_crop_ratio");
    public static final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<>("video_rotate_in_rending");
    public static final Key<Boolean> KEY_AUDIO_REPORT_SPEAKER = new Key<>("audio_report_speaker");
    public static final Key<Integer> KEY_VIDEO_QUALITY = new Key<>("video_quality");

    private final Map<Key<?>, Object> values = new HashMap<>();

    public void setInteger(Key<Integer> key, int value) {
        values.put(key, value);
    }

    public void setBoolean(Key<Boolean> key, boolean value) {
        values.put(key, value);
    }
}
