/*
 * Robolectric tests that drive the real login screens against the test server in Backend. Each
 * test seeds a user in the Store, starts the app and opens login with the Flow helpers. It then
 * checks what was saved locally, what the server holds for the session, and whether the user's IM
 * client is online. Each test uses its own phone number, because Fresh.state clears local state
 * but not the Store.
 */
package com.talvovo.dy.account;

import static com.talvovo.dy.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.netease.nimlib.sdk.InProcessNet;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.RegisterActivity;
import com.talvovo.dy.view.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The notices before sign-in, password login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Store store;

    /**
     * Backend is shared across tests, so only local and static state is reset here.
     */
    @Before
    public void setUp() {
        store = Backend.get().store;
        Fresh.state();
    }

    /** From the start, the profile row opens login; phone + password sign in to the app and IM. */
    @Test
    public void passwordLogin() throws Exception {
        Store.User u = store.addUser("13900000401", "abc12345", "张三");
        // Set on the server user so the test can check that login copies it into local storage.
        u.area = "上海市 - 上海市";
        LoginActivity login = openLogin(startApp());
        type(login, R.id.login_phone, "13900000401");
        type(login, R.id.login_password, "abc12345");
        click(login, R.id.login_login);
        clickDialog(R.id.tvOk);                                   // the first-login notice
        // The login requests finish asynchronously, so wait before checking.
        Backend.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        // Login hands over by starting the main screen instead of returning a result.
        assertEquals(MainActivity2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Activity ctx = login;
        String session = UserManager.getUserSession(ctx);
        // The saved session must map to this user on the server, not merely be non-empty.
        assertEquals(u.id, store.userOfSession(session).id);
        assertEquals("张三", UserManager.getNickName(ctx));
        assertEquals("上海市 - 上海市", UserManager.getArea(ctx));
        assertEquals("13900000401", UserManager.getRememberUser(ctx));
        assertEquals(0, UserManager.getLoginStatus());
        // The user's IM account must be online in the main process, which shows that the IM login
        // ran too.
        assertEquals(InProcessNet.main(), InProcessNet.online(u.nimId()));
    }

    /** Empty field, wrong password, unknown phone (offers registration with the phone). */
    @Test
    public void passwordLoginMistakes() throws Exception {
        store.addUser("13900000402", "abc12345", "李四");
        LoginActivity login = openLogin(startApp());
        // First login is cleared so the notice does not interrupt the error cases below.
        new VerData().setFirstLogin(login, false);
        // With both fields empty the screen's own check answers, so the dialog text can be read
        // without waiting.
        click(login, R.id.login_login);
        assertEquals(login.getString(R.string.report_login_param_empty), dialogText());
        type(login, R.id.login_phone, "13900000402");
        type(login, R.id.login_password, "wrong999");
        click(login, R.id.login_login);
        // The server's reply arrives asynchronously, so wait for the dialog text.
        Backend.idleUntil(() -> "密码错误".equals(dialogText()));
        assertEquals("密码错误", dialogText());
        // Only the phone changes; the wrong password is still typed.
        type(login, R.id.login_phone, "13900000403");
        click(login, R.id.login_login);
        Backend.idleUntil(() -> dialog().findViewById(R.id.dialog_message) != null);
        assertEquals(login.getString(R.string.ask_phone_unregister_do_reg), text(dialog().findViewById(R.id.dialog_message)));
        dialog().findViewById(R.id.dialog_button_confirm).performClick();     // "register"
        idle();
        android.content.Intent reg = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
        // Registration is offered with the typed phone passed as defPhone, while login stays open
        // with no session.
        assertEquals("13900000403", reg.getStringExtra("defPhone"));
        assertTrue(UserManager.getUserSession(login).isEmpty());
        assertFalse(login.isFinishing());

        store.addUser("13900000405", "abc12345", "无IM").nimToken = "";   // the app login counts only with the IM login
        type(login, R.id.login_phone, "13900000405");
        type(login, R.id.login_password, "abc12345");
        click(login, R.id.login_login);
        Backend.idleUntil(() -> "登录失败".equals(dialogText()));
        assertEquals("登录失败", dialogText());
        assertFalse(login.isFinishing());
        // No next activity and no finish: a failed IM login stops the app login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Closing the first-login notice leaves the screen and sends nothing; newer agreement versions from the
     * server are shown one by one (user agreement, privacy policy), closing one sends nothing, and the accepted
     * versions are kept.
     */
    @Test
    public void noticesBeforeSignIn() throws Exception {
        Store.User u = store.addUser("13900000404", "abc12345", "王五");
        MainActivity2 main = startApp();
        LoginActivity login = openLogin(main);
        type(login, R.id.login_phone, "13900000404");
        type(login, R.id.login_password, "abc12345");
        click(login, R.id.login_login);
        // The notice shows before any request, so no waiting is needed.
        assertTrue(dialogText().contains("《用户服务协议》"));
        clickDialog(R.id.tvClose);
        assertTrue(login.isFinishing());
        // Closing the notice leaves first login set, so the notice would show again next time.
        assertTrue(new VerData().getFirstLogin(login));

        // The server thread reads the store, so changes are made under its lock.
        synchronized (store) {
            // Codes above the ones the app has accepted make the server report newer versions of
            // both agreements; as the URLs below show, key 1 is the user agreement and key 2 the
            // privacy policy.
            store.agreementCodes.put("1", 10001);
            store.agreementCodes.put("2", 10002);
        }
        try {
            // First login is cleared so that only the agreement dialogs appear.
            new VerData().setFirstLogin(login, false);
            login = openLogin(main);
            type(login, R.id.login_phone, "13900000404");
            type(login, R.id.login_password, "abc12345");
            click(login, R.id.login_login);
            assertEquals(Configure.XIEYI_URL, shadowOf((WebView) dialog().findViewById(R.id.tvMsg)).getLastLoadedUrl());
            clickDialog(R.id.tvOk);
            assertEquals(Configure.YINSI_URL, shadowOf((WebView) dialog().findViewById(R.id.tvMsg)).getLastLoadedUrl());
            clickDialog(R.id.tvClose);
            // Accepting the first agreement is saved at once, while closing the second leaves the
            // privacy version at its previous 10000.
            assertEquals(10001, new VerData().getAgreeMentUser(login));
            assertEquals(10000, new VerData().getAgreeMentPrivacy(login));
            click(login, R.id.login_login);                       // only the privacy policy is left
            assertEquals(Configure.YINSI_URL, shadowOf((WebView) dialog().findViewById(R.id.tvMsg)).getLastLoadedUrl());
            assertTrue(UserManager.getUserSession(login).isEmpty());
            clickDialog(R.id.tvOk);
            final LoginActivity l = login;
            Backend.idleUntil(l::isFinishing);
            assertEquals(10002, new VerData().getAgreeMentPrivacy(login));
            assertEquals(u.id, store.userOfSession(UserManager.getUserSession(login)).id);
        } finally {
            synchronized (store) {
                // Both codes are put back to 10000 even if an assertion failed, so later tests see
                // no newer agreement.
                store.agreementCodes.put("1", 10000);
                store.agreementCodes.put("2", 10000);
            }
        }
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String text(android.view.View v) {
        return ((android.widget.TextView) v).getText().toString();
    }
}
