package com.talvovo.dy.videos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.talvovo.dy.Backend;
import com.talvovo.dy.model.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubserver.Store;

/** Starts the app from its launcher and opens the screens it starts, for the video tests. */
final class VideoApp {

    private VideoApp() {
    }

    /** The launcher, then the main screen it opens. */
    static FragmentActivity main() throws Exception {
        // Called before the launch intent is resolved, so whatever Backend.get() sets up is in
        // place when the splash screen is created.
        Backend.get();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The splash screen is built through open(), so it gets fresh clicks and is kept for
        // destroy() like every other screen.
        Activity splash = open(launch);
        Backend.acceptFirstUse();
        // Moves the main looper's clock on by 3 seconds, so tasks the splash posted with a delay
        // of up to that long run and it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The cast throws ClassCastException if the splash starts a screen that is not a
        // FragmentActivity.
        return (FragmentActivity) next(splash);
    }

    /** Builds the screen that `from` started last (fails when none). */
    static Activity next(Activity from) throws Exception {
        // Unlike peekNextStartedActivity, this takes the intent off the list, so a second call
        // does not return the same screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        // Runs before every screen is built, so a click flag left off by an earlier test cannot
        // swallow this screen's first tap.
        freshClicks();
        // The intent must name its component; an intent without one throws NullPointerException
        // here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the screen visible, so views can be found
        // and clicked right away.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        // destroy() needs this controller; a screen never passed to destroy() stays in the map.
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    /**
     * ButterKnife's debouncing keeps one static flag that a posted runnable sets again; a test that
     * ends right after such a click leaves it off for the next test in this sandbox.
     */
    static void freshClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The target is null because the field is static.
        enabled.setBoolean(null, true);
    }

    /** Leaves a screen as the system would: pause, stop, destroy. */
    static void destroy(Activity a) {
        // Throws NullPointerException for a screen that open() did not build, since remove then
        // returns null.
        CONTROLLERS.remove(a).pause().stop().destroy();
    }

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    /** A new account with a live session, stored as the app stores it after sign-in. */
    static Store.User signIn() {
        Store store = Backend.get().store;
        // The phone number grows with the user count. With 3 users it is "13910000003", so it is
        // new each time as long as users are only added.
        Store.User u = store.addUser("139" + (10000000 + store.users.size()), "123456", "看视频的人");
        String session = UUID.randomUUID().toString();
        // Takes the store's lock around the write, so it does not interleave with other code that
        // locks the store.
        synchronized (store) {
            store.sessions.put(session, u.id);
        }
        // The session the app reads after sign-in, so its next requests go out as this user.
        UserManager.setUserSession(RuntimeEnvironment.getApplication(), session);
        return u;
    }
}
