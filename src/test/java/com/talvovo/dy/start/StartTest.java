/*
 * Tests of start-up: the launcher's splash and its minimum time, the first-start notice and the
 * install mark it writes, auto-login from a stored session, the main screen's three tabs, and the
 * base screen's title, back button and finish-all. runSplash drives the splash with first use
 * accepted and returns the intent it starts next. Some tests call it more than once, with stored
 * state changed between runs. shown finds the single visible tab fragment and asserts that there
 * is only one.
 */
package com.talvovo.dy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.model.InstallationManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.FeedbackActivity;
import com.talvovo.dy.view.SplashActivity;
import com.talvovo.dy.view.activity.MainActivity2;
import com.talvovo.dy.view.fragment.maintab.MainFragment;
import com.talvovo.dy.view.fragment.maintab.SelfFragment;
import com.talvovo.dy.view.fragment.maintab.VideoFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.Store;

/** Start, first-start notice and mark, the main screen's tabs, the base-screen services. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        // The shared stub server, whose store holds the users and sessions used below.
        server = Backend.get();
        context = RuntimeEnvironment.getApplication();
    }

    /** Runs the launcher until the splash has opened its next screen. */
    private Intent runSplash() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // First use is accepted before the clock moves, so the splash goes straight on to its next
        // screen.
        Backend.acceptFirstUse();
        // After 2.9 s of looper time nothing has started. After 0.2 s more, 3.1 s in all, the 3 s
        // minimum is past.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull("the splash stays at least 3 s", shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The started intent is read only once the splash is finishing.
        assertTrue(Backend.idleUntil(splash::isFinishing));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherShowsSplashThenMainScreen() throws Exception {
        Intent next = runSplash();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstStartShowsTheNoticeOnceAndItsOkWritesTheInstallMark() throws Exception {
        // acceptFirstUse is not called here, so after 3.1 s the notice shows and nothing has
        // started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(((TextView) notice.findViewById(R.id.tvMsg)).getText().toString().contains("《用户服务协议》"));
        assertNull("the notice holds the splash", shadowOf(splash).peekNextStartedActivity());
        assertFalse(InstallationManager.getInstance(context).isAlreadyInstalled());
        notice.findViewById(R.id.tvOk).performClick();
        assertTrue(InstallationManager.getInstance(context).isAlreadyInstalled());
        assertEquals(MainActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second run reaches the main screen while the latest dialog stays the same object, so
        // no new notice appeared.
        assertEquals(MainActivity2.class.getName(), runSplash().getComponent().getClassName());
        assertSame("a second start shows no notice", notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void autoLoginKeepsAGoodSessionAndWipesABadOne() throws Exception {
        Store.User user = server.store.addUser("13900000001", "pw1234", "甲");
        synchronized (server.store) {
            // good-session maps to the new user, so the server accepts it at start-up.
            server.store.sessions.put("good-session", user.id);
        }
        UserManager.RememberToken(context, "13900000001", "pw1234");
        UserManager.setUserSession(context, "good-session");
        UserManager.setIsVip(context, "1");
        // The status starts as signed out, so only the start-up check can sign the user in again.
        UserManager.setLoginStatus(UserManager.LOGIN_OUT);
        assertEquals(MainActivity2.class.getName(), runSplash().getComponent().getClassName());
        // 0 is the signed-in status that the start-up check sets.
        assertEquals("signed in after the restart", 0, UserManager.getLoginStatus());
        assertEquals("good-session", UserManager.getUserSession(context));
        assertEquals("13900000001", UserManager.getRememberUser(context));

        // An unknown session wipes the session, the remembered user and the VIP flag, and leaves
        // status 1.
        UserManager.setUserSession(context, "unknown-session");
        assertEquals(MainActivity2.class.getName(), runSplash().getComponent().getClassName());
        assertEquals("", UserManager.getUserSession(context));
        assertEquals("", UserManager.getRememberUser(context));
        assertNull(UserManager.getIsVip(context));
        assertEquals(1, UserManager.getLoginStatus());
    }

    @Test
    public void mainScreenTabsSwitchAndComeBack() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Fragment home = shown(main);
        android.view.View homeView = home.getView();
        assertTrue(home instanceof MainFragment);
        // Taps and expected fragments go in pairs: two, one, three, then two again. The 100 ms of
        // looper time after each tap lets the fragment transaction run.
        int[] taps = {R.id.twoLayout, R.id.oneLayout, R.id.threeLayout, R.id.twoLayout};
        Class<?>[] expected = {VideoFragment.class, MainFragment.class, SelfFragment.class, VideoFragment.class};
        for (int i = 0; i < taps.length; i++) {
            main.findViewById(taps[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(expected[i].isInstance(shown(main)));
        }
        // The home view is the same object after leaving and returning, so tabs are hidden and
        // shown rather than rebuilt.
        assertSame("a tab keeps its page when the user comes back", homeView, home.getView());
        // The last tab tapped, two, has the selected colour, and tab one does not.
        int selected = main.getResources().getColor(R.color.text_color_tab_main);
        assertEquals(selected, ((TextView) main.findViewById(R.id.twoTv)).getCurrentTextColor());
        assertFalse(selected == ((TextView) main.findViewById(R.id.oneTv)).getCurrentTextColor());
    }

    /** The one visible fragment of the main screen's container. */
    private static Fragment shown(MainActivity2 main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in R.id.container that are added and not hidden count. A second such
            // fragment fails the test.
            if (f.getId() == R.id.container && f.isAdded() && !f.isHidden()) {
                assertNull("only one tab shows", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void baseScreenGivesTitleBackAndClosesWithTheApp() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals(context.getString(R.string.descript_main_item_feedback),
                ((TextView) feedback.findViewById(R.id.tvTitle)).getText().toString());
        // The back bar finishes the screen.
        feedback.findViewById(R.id.llBack).performClick();
        assertTrue(feedback.isFinishing());

        Activity other = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // finishAll on the application closes a screen that was never told to close by itself.
        VOHApplication.getInstance().finishAll();
        assertTrue(other.isFinishing());
    }
}
