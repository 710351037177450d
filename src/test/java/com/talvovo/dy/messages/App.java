package com.talvovo.dy.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.UserManager;

import java.time.Duration;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** The app as a user runs it: signed in (an account and session on the backend stand-in), from its launcher. */
final class App {

    private App() {
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** An account on the server with a live session, remembered by the app as after a sign-in. */
    static Store.User signIn(String phone, String nick) {
        Store st = Backend.get().store;
        Store.User u = st.addUser(phone, "pw123456", nick);
        // A random 32-character hex session. The store maps it to the user id, and UserManager
        // keeps it so app requests carry it.
        String session = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(session, u.id);
        UserManager.setUserSession(ctx(), session);
        UserManager.setNimId(ctx(), u.nimId());
        UserManager.setNimToken(ctx(), u.nimToken);
        UserManager.setNickName(ctx(), nick);
        return u;
    }

    static String signedNim() {
        return UserManager.getNimId(ctx());
    }

    /** The launcher, then the main screen it opens. */
    static FragmentActivity start() throws Exception {
        Backend.get();
        Intent launch = ctx().getPackageManager().getLaunchIntentForPackage(ctx().getPackageName());
        Activity splash = launch(launch);
        // First use is accepted before the clock moves. The 3 seconds let the launcher's delayed
        // step run, then the wait ends once it finishes.
        Backend.acceptFirstUse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.idleUntil(() -> splash.isFinishing());
        return (FragmentActivity) next(splash);
    }

    /** The fragment shown in the main screen's container after tapping a bottom tab. */
    static Fragment tab(FragmentActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is null if the tab put no fragment in R.id.container.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a view that a screen keeps in a field (list headers and popups are not in the window). */
    static void tap(Object owner, String field) {
        ((android.view.View) ReflectionHelpers.getField(owner, field)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the activity asked for last. */
    static Activity next(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // This fails with the screen's name instead of a NullPointerException when nothing was
        // started.
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return launch(next);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws Exception {
        return (T) controller(intent).get();
    }

    @SuppressWarnings("unchecked")
    static ActivityController<Activity> controller(Intent intent) throws Exception {
        // The intent must name its component explicitly. A bare action intent has no component and
        // fails here.
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
