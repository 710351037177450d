/*
 * Exercises two device features end to end on Robolectric: speech recognition and speech synthesis
 * on the handwrite screen, and the main screen's location fix flowing into a nearby-search upload.
 * Each test feeds input through SDK classes it can drive (SpeechRecognizer.feedMicrophone,
 * AMapLocationClient.setPosition). It then polls with Backend.idleUntil until the app's observable
 * state catches up. Private state is read by field name through Calls.field.
 */
package com.talvovo.dy.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.iflytek.cloud.SpeechRecognizer;
import com.talvovo.dy.Backend;
import com.talvovo.dy.model.LocationManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.model.listener.SpeakProgressListener;
import com.talvovo.dy.presenter.HandwritePresenter;
import com.talvovo.dy.view.HandwriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpeechAndPlaceTest {

    /** Speech to text and text to speech (their screen is opened only from the unopened MainActivity; started directly). */
    @Test
    public void speechToTextAndTextToSpeech() throws Exception {
        // Recording permission is granted before the activity is built, so its setup already runs
        // with the permission in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HandwriteActivity a = Robolectric.buildActivity(HandwriteActivity.class).setup().get();
        // The presenter holds the chat list the recognized phrases land in, so the assertions read
        // it rather than the views.
        HandwritePresenter p = (HandwritePresenter) Calls.field(a, "mPresenter");
        // feedMicrophone is retried while idling until it returns true, so the phrase goes in only
        // once the recognizer takes it; the presenter then turns it into chat message 0.
        assertTrue(Backend.idleUntil(() -> SpeechRecognizer.feedMicrophone("请问在哪里挂号")));
        assertTrue(Backend.idleUntil(() -> p.getChatMessageCount() == 1));
        assertEquals("请问在哪里挂号", p.getChatMessageByIndex(0).getMsgContent());
        assertTrue(Backend.idleUntil(() -> SpeechRecognizer.feedMicrophone("嗯")));   // listening again; one character is dropped
        // Runs everything the one-character utterance queued on the main thread before the next
        // phrase is fed, so the count of 2 below can only come from the next phrase.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.idleUntil(() -> SpeechRecognizer.feedMicrophone("谢谢")));
        assertTrue(Backend.idleUntil(() -> p.getChatMessageCount() == 2));
        assertEquals("谢谢", p.getChatMessageByIndex(1).getMsgContent());

        // An array lets the anonymous listener set flags, because it can only capture effectively
        // final locals; index 0 marks the start of speaking, index 1 completion.
        boolean[] said = new boolean[2];
        p.speekText("请稍等", new SpeakProgressListener() {
            public void onSpeakBegin() {
                said[0] = true;
            }

            public void onCompleted() {
                said[1] = true;
            }
        });
        // Both flags must be set, so the check covers synthesis both starting and finishing.
        assertTrue(Backend.idleUntil(() -> said[0] && said[1]));
    }

    /** The main screen's location fix reaches LocationManager, which uploads it for nearby search. */
    @Test
    @SuppressWarnings("unchecked")
    public void positionUploadedForNearbySearch() throws Exception {
        Calls.signIn("13900000121");
        // The upload is expected to be filed under this key, k121, in the map checked at the end.
        UserManager.setUserKeys(RuntimeEnvironment.getApplication(), "k121");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The position is set before the main screen launches, so the first fix the app receives
        // carries these coordinates and this city.
        AMapLocationClient.setPosition(new AMapLocation(31.23, 121.47, "中国", "上海市", "上海市", "上海市黄浦区"));
        Calls.launchMain();
        // The city reaching LocationManager's static field shows the fix was handled; only after
        // that is the upload map read.
        assertTrue(Backend.idleUntil(() -> "上海市".equals(LocationManager.mLocationCity)));
        Map<String, UploadInfo> up = (Map<String, UploadInfo>) Calls.field(NearbySearch.getInstance(null), "mUploads");
        assertTrue(up.containsKey("k121"));
    }
}
