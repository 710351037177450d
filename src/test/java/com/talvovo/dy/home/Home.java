/*
 * Shared steps for the home tests: putting the app's static state back to signed out, creating and
 * signing in a backend user through the app's own LoginModel, and starting the app from its
 * launcher screen so the main screen receives the intent the launcher builds. Every wait goes
 * through Backend.idleUntil, so network answers and looper work finish before returning. reset is
 * meant to run before each test and Backend.get() is called first so the backend exists before
 * anything uses it.
 */
package com.talvovo.dy.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talvovo.dy.Backend;
import com.netease.nimlib.sdk.InProcessNet;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.model.LoginModel;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.view.activity.MainActivity2;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Test support of this package: sign in through the app's LoginModel, start the app from its launcher. */
final class Home {

    private Home() {
    }

    /** Between tests: signed out, no IM logins, no pending call (these live in statics). */
    static void reset() {
        // Called for its effect: the backend must exist before sessions and IM state are cleared.
        Backend.get();
        UserManager.setUserSession(RuntimeEnvironment.getApplication(), null);
        AVChatKit.remove();
        InProcessNet.reset();
        AVChatKit.recordId = 0;
        AVChatKit.recordIdNow = 0;
        VOHApplication.isKfCalling = false;
        // The flag is static, so a click consumed in one test could leave every later click
        // ignored; setting it back to true by reflection lets the first tap register, and a
        // missing field fails setup with an IllegalStateException.
        try {                                   // a click's debounce reset may have been dropped with the last test's looper
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new account on the backend stand-in, signed in with the app's own login call. */
    static Store.User login(String phone) throws Exception {
        // The password is derived from the phone, so the login below can rebuild it: 13900001601
        // signs in with pw13900001601.
        Store.User u = Backend.get().store.addUser(phone, "pw" + phone, "用户" + phone);
        // Index 0 marks that the callback came, index 1 whether the login succeeded; an array lets
        // the lambda write them.
        final boolean[] done = {false, false};
        new LoginModel(RuntimeEnvironment.getApplication()).doLogin(phone, "pw" + phone, (ok, msg) -> {
            done[0] = true;
            done[1] = ok;
        });
        Backend.idleUntil(() -> done[0]);
        // A failed login stops the test here rather than letting later screens run signed out.
        if (!done[1]) throw new AssertionError("login failed");
        return u;
    }

    /** The launcher (splash), then the screen it opens: the main screen. */
    static MainActivity2 start() throws Exception {
        Backend.get();
        // The launcher class is taken from the manifest's launch intent, so the start goes through
        // the same first screen a user sees.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
        // Accepts the first-use step so the launcher can continue to the next screen.
        Backend.acceptFirstUse();
        // Advances the main looper three seconds of clock time so the launcher's delayed work runs
        // and it starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        UserManager.setMainData(splash, null);           // the kept home data goes: what shows is this start's answer
        // The main screen is built with the exact intent the launcher started, keeping any extras
        // it added.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        // The kept data reads back as the text "null" after being cleared, so waiting for another
        // value waits for this start's home answer.
        Backend.idleUntil(() -> !"null".equals(UserManager.getMainData(main)));
        return main;
    }

    /** The intents the activity started since the last call, oldest first, as class or action names. */
    static String started(Activity a) {
        StringBuilder sb = new StringBuilder();
        // Each intent is consumed, so a second call only reports screens started after the first.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // Explicit intents give their short class name, implicit ones their action; each is
            // followed by a space, so callers check with contains, e.g. "CheckKfCenterActivity "
            // for one start.
            sb.append(i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction()).append(' ');
        }
        return sb.toString();
    }
}
