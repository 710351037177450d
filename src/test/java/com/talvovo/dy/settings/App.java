package com.talvovo.dy.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.talvovo.dy.*;
import com.talvovo.dy.model.UserManager;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Test support: a signed-in account on the backend stand-in, the app from its launcher, its screens. */
final class App {

    private App() {
    }

    /** A new account on the server with a live session, stored in the app as a sign-in would. */
    static Store.User signIn() {
        Store store = Backend.get().store;
        Store.User u;
        // User and session are added under one lock, so no reader sees a user without its session.
        synchronized (store) {
            // 10000000 + [0, 89999999) is always eight digits, e.g. 0.5 gives 54999999, so the
            // number is "13954999999", 11 digits.
            u = store.addUser("139" + (10000000 + (int) (Math.random() * 89999999)), "123456", "测试用户");
            // A random UUID without dashes: 32 hex characters.
            String session = UUID.randomUUID().toString().replace("-", "");
            store.sessions.put(session, u.id);
            UserManager.setUserSession(RuntimeEnvironment.getApplication(), session);
        }
        return u;
    }

    /** Starts the launcher, lets the splash finish and returns the main screen on its "Mine" tab. */
    static Activity mineTab() throws Exception {
        Backend.get();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        Backend.acceptFirstUse();
        // Three seconds of main-looper time let the splash run its delayed work and ask for the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = start(next);
        main.findViewById(R.id.threeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks a view and starts the screen that the click opened. */
    static Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(from);
    }

    /** Starts the screen that the given one last asked for (null if none). */
    static Activity next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started.
        return i == null ? null : start(i);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // Needs an explicit Intent; without a component getComponent() returns null and this
        // throws.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        // The controller is kept so resume and destroy can drive this screen's lifecycle later.
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    /**
     * Only screens built by start() are here; for any other, resume and destroy get null and
     * throw.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

    /** The user leaves the screen and comes back to it. */
    static void resume(Activity a) {
        // Pauses and resumes without stopping, as when another window covers the screen briefly.
        CONTROLLERS.get(a).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen is closed and destroyed. */
    static void destroy(Activity a) {
        CONTROLLERS.get(a).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view whose screen answers after a server reply; starts the screen it then opens. */
    static Activity openAfterReply(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        // Returns null if no screen is started before idleUntil gives up.
        if (!Backend.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null)) return null;
        return next(from);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static boolean toast(String s) throws Exception {
        // Waits until the latest toast has exactly this text; false if it never does.
        return Backend.idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The home tab's banner at a position (from 1), tapped once the home data is in. */
    static void tapBanner(Activity main, int position) throws Exception {
        click(main, R.id.oneLayout);
        Banner banner = main.findViewById(R.id.banner);
        // The banner has no pager adapter until the home data arrives; the wait's result is not
        // checked.
        Backend.idleUntil(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // Calls the banner's click listener directly, bypassing touch on the pager.
        Field f = Banner.class.getDeclaredField("mClickListener");
        f.setAccessible(true);
        ((OnBannerClickListener) f.get(banner)).OnBannerClick(position);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
