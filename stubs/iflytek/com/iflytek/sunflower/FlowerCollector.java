// Stand-in for iFlytek's FlowerCollector analytics: nothing is sent, written from the app's calls.
package com.iflytek.sunflower;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the events it is given, as "id:value"; resume and pause report nothing. */
public class FlowerCollector {

    private static final List<String> sEvents = new ArrayList<>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static synchronized void onEvent(Context context, String eventId, String value) {
        sEvents.add(eventId + ":" + value);
    }
}
