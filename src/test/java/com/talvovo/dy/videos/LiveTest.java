/*
 * Tests the live entry on the home banner, whose third slide leads to live "1" in the stub Store.
 * setLive changes that live's state and start time before a tap, and the state chooses the
 * outcome. State 3 plays the stream in LiveActivity2 and state 1 only toasts. States 2 and 4 open
 * WaitLiveActivity, one with a countdown and one with an ended label. Without a session the tap
 * goes straight to sign-in.
 */
package com.talvovo.dy.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.test.LiveActivity2;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.activity.live.WaitLiveActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The live player set up with the main screen; the home page's live banner (the third slide, live "1"). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** Taps the home page's third banner slide once the home data has filled the banner. */
    static void tapLiveBanner(FragmentActivity main) throws Exception {
        // The Banner's first child is the ViewPager that holds its slides.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        // Waits for the home data to fill the adapter to four pages; before that there is no third
        // slide to instantiate and tap.
        assertTrue(Backend.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
    }

    static void setLive(int state) {
        Store store = Backend.get().store;
        synchronized (store) {
            // The banner entry reads this state through the server on every tap, so changing it
            // between taps changes the outcome.
            store.lives.get("1").state = state;
            // The start time is an hour ahead (3,600,000 ms), so a waiting screen's countdown
            // begins in minute 59; this is the "59:" prefix asserted below.
            store.lives.get("1").time = System.currentTimeMillis() + 3_600_000L;
        }
    }

    @Test
    public void watchALiveBroadcast() throws Exception {
        // A duration of -1, as MediaPlayer reports for a stream of unknown length, with no
        // preparation delay, lets the shadow player start the flv stream.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(-1, 0));
        setLive(3);
        VideoApp.signIn();
        FragmentActivity main = VideoApp.main();   // MainActivity2 set up the live player and started
        tapLiveBanner(main);
        // The live screen starts only after the live's details come back, so the test waits for a
        // started activity instead of reading one at once.
        assertTrue(Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity live = VideoApp.next(main);
        assertTrue(live instanceof LiveActivity2);
        assertEquals(Backend.get().baseUrl() + "/live/1.flv", live.getIntent().getStringExtra("liveUrl"));
        assertEquals("2001", live.getIntent().getStringExtra("roomId"));
        assertTrue(Backend.idleUntil(() -> ((VideoView) live.findViewById(R.id.videoView)).isPlaying()));
    }

    @Test
    public void liveNotOnNotYetOverOrNotSignedIn() throws Exception {
        VideoApp.signIn();
        FragmentActivity main = VideoApp.main();
        setLive(1);
        tapLiveBanner(main);
        assertTrue(Backend.idleUntil(() -> "暂无直播内容！".equals(ShadowToast.getTextOfLatestToast())));
        // State 1 starts no screen at all; the toast is the only result.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        setLive(2);
        tapLiveBanner(main);
        assertTrue(Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity wait = VideoApp.next(main);
        assertTrue(wait instanceof WaitLiveActivity);
        assertTrue(((TextView) wait.findViewById(R.id.tvLiveState)).getText().toString().startsWith("直播尚未开始，距开播还有 59:"));
        setLive(4);
        tapLiveBanner(main);
        assertTrue(Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals("直播已结束", ((TextView) VideoApp.next(main).findViewById(R.id.tvLiveState)).getText().toString());
        // Once the session is cleared, the tap goes to LoginActivity without a server round trip,
        // so the check below needs no idleUntil.
        UserManager.setUserSession(RuntimeEnvironment.getApplication(), null);
        tapLiveBanner(main);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
