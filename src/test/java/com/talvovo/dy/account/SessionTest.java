/*
 * Drives the app through three ways a signed-in session ends, then checks both the app's stored
 * identity and the server's store. Each test adds users to the shared store, starts the app from
 * the main screen and signs in through the self tab. The session then ends in one of three ways:
 * the settings logout button, an IM kick-out from a second device, or the server's answer to the
 * old main screen's poll. Fresh.state() runs before every test, so no session, user or IM link
 * carries over from one test to the next.
 */
package com.talvovo.dy.account;

import static com.talvovo.dy.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.SharedPrefsUtil;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.MainActivity;
import com.talvovo.dy.view.SettingActivity;
import com.talvovo.dy.view.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Log out, signed out by another login, the old main screen's session upkeep. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * The server's store, shared with the app through Backend; tests add users to it and read back
     * the server's view of sessions and device links.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Backend.get().store;
        Fresh.state();
    }

    /** Self tab, settings, log out: local identity and IM gone, the tab shows "not signed in". */
    @Test
    public void logOut() throws Exception {
        Store.User u = store.addUser("13900001201", "abc12345", "冯一");
        MainActivity2 main = startApp();
        main.findViewById(R.id.threeLayout).performClick();
        idle();
        main.findViewById(R.id.llXtsz).performClick();
        // This settings screen is opened before signing in, so it shows the signed-out layout; it
        // is not used again.
        SettingActivity signedOut = (SettingActivity) next(main);
        assertEquals(View.GONE, signedOut.findViewById(R.id.rlLogout).getVisibility());   // nothing to log out of

        signIn(main, "13900001201", "abc12345");
        main.findViewById(R.id.llXtsz).performClick();
        // The intent is taken directly instead of through next(), because the same intent must be
        // handed to receiveResult below to deliver the settings result.
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        SettingActivity settings = (SettingActivity) open(toSettings);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rlLogout).getVisibility());
        // Logging out finishes the settings screen with RESULT_OK; the main screen learns of it
        // only through that result.
        click(settings, R.id.rlLogout);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Robolectric does not deliver activity results by itself, so the settings result is fed
        // into main by hand; without this the self tab would still show the signed-in name.
        shadowOf(main).receiveResult(toSettings, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        idle();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertTrue(UserManager.getUserSession(main).isEmpty());
        assertTrue(UserManager.getRememberUser(main).isEmpty());
        // Status 1 is the value these tests expect after any sign-out; the same check ends the
        // other two tests.
        assertEquals(1, UserManager.getLoginStatus());
        // After logout the account's IM identity is not online on any in-process device.
        assertNull(InProcessNet.online(u.nimId()));
    }

    /** Another device signs in with the account: IM kick-out closes the other screens and wipes the identity. */
    @Test
    public void signedOutByAnotherLogin() throws Exception {
        Store.User u = store.addUser("13900001301", "abc12345", "陈二");
        MainActivity2 main = startApp();
        main.findViewById(R.id.threeLayout).performClick();
        idle();
        signIn(main, "13900001301", "abc12345");
        // The session is kept so the server's record of it can be looked up after the kick-out.
        String session = UserManager.getUserSession(main);
        main.findViewById(R.id.llXtsz).performClick();
        SettingActivity settings = (SettingActivity) next(main);

        // A second login through the server returns new IM credentials for the same account, and a
        // new in-process device logs in with them, so the IM layer signs the first device out.
        JSONObject other = loginElsewhere("13900001301", "abc12345");
        InProcessNet.newDevice().login(new LoginInfo(other.getString("nimId"), other.getString("nimToken")));
        // The kick-out arrives asynchronously, so the looper runs until the settings screen
        // finishes; the main screen stays open but shows the signed-out tab.
        Backend.idleUntil(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertTrue(UserManager.getUserSession(main).isEmpty());
        assertTrue(UserManager.getRememberUser(main).isEmpty());
        assertEquals(1, UserManager.getLoginStatus());
        // The server has dropped the old session and recorded the reason it ended, keyed by that
        // session.
        assertNull(store.userOfSession(session));
        assertEquals("您的账号已在其他设备登录", store.endedSessions.get(session));
        // The account is now online on the other device, not on this process's main device.
        assertNotEquals(InProcessNet.main(), InProcessNet.online(u.nimId()));
    }

    /**
     * The old main screen checks the session, reports the network, keeps the
     * contacts; when another login takes the session, the server's kick-out answer to its poll signs the user out.
     */
    @Test
    public void oldMainScreenUpkeep() throws Exception {
        Store.User u = store.addUser("13900001401", "abc12345", "褚三");
        Store.User friend = store.addUser("13900001402", "abc12345", "卫四");
        // Changes the test makes to the shared store are done under the store's monitor, as
        // elsewhere in these tests.
        synchronized (store) {
            // Makes the friend a contact of u with default link data, so the old screen's contact
            // refresh has a name to store.
            store.friends.computeIfAbsent(u.id, x -> new java.util.LinkedHashMap<>()).put(friend.id, new Store.FriendLink());
        }
        MainActivity2 main = startApp();
        main.findViewById(R.id.threeLayout).performClick();
        idle();
        signIn(main, "13900001401", "abc12345");
        // The permission is granted before the old main screen is created, so it is in place when
        // that screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity old = (MainActivity) open(new Intent(main, MainActivity.class));
        // Waits first for the contact list to reach shared preferences, then for the screen's
        // network report to show up on the server as a device link.
        Backend.idleUntil(() -> SharedPrefsUtil.getValue(old, "user_info", "contacts_key", "").contains("卫四"));
        assertTrue(SharedPrefsUtil.getValue(old, "user_info", "contacts_key", "").contains("卫四"));
        Backend.idleUntil(() -> !store.deviceLinks.isEmpty());
        assertFalse(store.deviceLinks.isEmpty());
        assertFalse(UserManager.getUserSession(old).isEmpty());   // the session check passed

        // Only the server session is replaced here, with no IM kick-out, so the sign-out must come
        // from the old screen's own poll.
        loginElsewhere("13900001401", "abc12345");
        Backend.idleUntil(() -> old.isFinishing());               // the next poll, within 7 s
        assertTrue(old.isFinishing());
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        // After the kick-out the old screen starts the login screen and clears the remembered
        // user.
        assertEquals(LoginActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserManager.getRememberUser(old).isEmpty());
        assertEquals(1, UserManager.getLoginStatus());
    }
}
