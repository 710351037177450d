package com.talvovo.dy.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.activity.MainActivity2;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user's steps through the app for the account tests. */
final class Flow {

    private Flow() {
    }

    /** From the launcher to the main screen (the splash runs its 3 s). */
    static MainActivity2 startApp() throws Exception {
        Backend.get();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        Backend.acceptFirstUse();
        // Runs the splash's 3 s of delayed work in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Then waits, in real time, for the splash to finish.
        Backend.idleUntil(splash::isFinishing);
        // The cast fails if the splash opened anything other than MainActivity2.
        return (MainActivity2) next(splash);
    }

    /** Main screen, third tab, the profile row: LoginActivity while signed out. */
    static LoginActivity openLogin(MainActivity2 main) throws Exception {
        // The profile row is on the third tab.
        main.findViewById(R.id.threeLayout).performClick();
        idle();
        main.findViewById(R.id.llSelf).performClick();
        LoginActivity login = (LoginActivity) next(main);
        // A condition that holds at once, so this is a single idle pass of the main looper.
        Backend.idleUntil(() -> true);
        return login;
    }

    /** Signs in with phone and password from the main screen (notice already accepted); back on main. */
    static void signIn(MainActivity2 main, String phone, String password) throws Exception {
        // Marks the first-login notice as seen, so the login click goes straight to the request.
        new com.talvovo.dy.keeper.VerData().setFirstLogin(main, false);
        LoginActivity login = openLogin(main);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_login);
        Backend.idleUntil(login::isFinishing);
        // The latest dialog's message says why the sign-in failed.
        if (!login.isFinishing()) throw new AssertionError("not signed in: " + dialogText());
        // Takes MainActivity2's intent off login's queue; the main screen passed in stays the one
        // used.
        shadowOf(login).getNextStartedActivity();                 // MainActivity2, brought to the front
    }

    /** Another device signs in to the server with the account; returns the server's data. */
    static com.alibaba.fastjson.JSONObject loginElsewhere(String phone, String password) throws Exception {
        // setDoOutput makes this a POST with the form body below.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.get().baseUrl() + "/user/login").openConnection();
        c.setDoOutput(true);
        // imei "other" makes the server treat this as a second device.
        c.getOutputStream().write(("user=" + phone + "&token=" + password + "&imei=other").getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            // An HTTP error answer throws IOException here. Only the reply's "data" object is
            // returned.
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }

    /** Starts the activity the intent names, through its whole start. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that from started last, started. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a clear message rather than a NullPointerException in open.
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        return open(intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work the click posted.
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the dialog shown last. */
    static void clickDialog(int id) {
        // Throws NullPointerException when no dialog is shown or the id is not in it.
        View v = dialog().findViewById(id);
        v.performClick();
        idle();
    }

    static String dialogText() {
        // Returns "" when there is no dialog or its message is not a TextView, as with a WebView.
        View msg = dialog() == null ? null : dialog().findViewById(R.id.tvMsg);
        return msg instanceof TextView ? ((TextView) msg).getText().toString() : "";
    }
}
