/*
 * Robolectric tests for sign-in by SMS code, WeChat and QQ, using the same Flow helpers and Store
 * as the password tests. The SMS tests read the code the server issued straight from the Store.
 * The WeChat tests use WeChatApp to make WeChat appear installed and to build the intent that
 * carries its SendAuth answer to the app's entry screen. QQ is checked only up to the app's own
 * handling of the installed and missing cases.
 */
package com.talvovo.dy.account;

import static com.talvovo.dy.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nimlib.sdk.InProcessNet;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.SmsLoginActivity;
import com.talvovo.dy.view.activity.MainActivity2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** SMS code, WeChat, QQ sign-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginTest {

    private Store store;

    @Before
    public void setUp() {
        store = Backend.get().store;
        Fresh.state();
    }

    /** The code the server sends signs in; back on the login screen the app goes to the main screen. */
    @Test
    public void smsLogin() throws Exception {
        Store.User u = store.addUser("13900000501", "abc12345", "赵六");
        LoginActivity login = openLogin(startApp());
        click(login, R.id.login_sms);
        // SMS login is started for a result, so its intent is kept to hand that result back to
        // login later.
        Intent smsIntent = shadowOf(login).getNextStartedActivity();
        SmsLoginActivity sms = (SmsLoginActivity) open(smsIntent);
        type(sms, R.id.etMbl, "13900000501");
        click(sms, R.id.tvSend);
        // The send button turns into a seconds countdown once the server accepts, so the code
        // exists in the store after this wait.
        Backend.idleUntil(() -> ((TextView) sms.findViewById(R.id.tvSend)).getText().toString().endsWith("秒"));
        type(sms, R.id.etCode, store.lastSmsCode("13900000501"));
        click(sms, R.id.tvLogin);
        clickDialog(R.id.tvOk);                                   // the first-login notice
        Backend.idleUntil(sms::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        // Robolectric does not pass a finished activity's result back to its caller, so the test
        // delivers RESULT_OK to login itself.
        shadowOf(login).receiveResult(smsIntent, Activity.RESULT_OK, null);
        idle();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(u.id, store.userOfSession(UserManager.getUserSession(login)).id);
        assertEquals(InProcessNet.main(), InProcessNet.online(u.nimId()));
        assertEquals(0, UserManager.getLoginStatus());
    }

    /** No phone, an unregistered phone, a wrong code: the screen's and the server's messages, no session. */
    @Test
    public void smsLoginMistakes() throws Exception {
        store.addUser("13900000502", "abc12345", "孙七");
        // First login is cleared on the application, because no login screen is opened in this
        // test.
        new VerData().setFirstLogin(org.robolectric.RuntimeEnvironment.getApplication(), false);
        SmsLoginActivity sms = (SmsLoginActivity) open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SmsLoginActivity.class));
        click(sms, R.id.tvSend);
        // A missing phone fails the screen's check at once, shown as a toast rather than a dialog.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.etMbl, "13900000503");
        click(sms, R.id.tvSend);
        Backend.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.etMbl, "13900000502");
        click(sms, R.id.tvSend);
        Backend.idleUntil(() -> store.lastSmsCode("13900000502") != null);
        // Picks a code that must differ from the issued one: if the server sent 000000, 111111 is
        // typed, otherwise 000000.
        type(sms, R.id.etCode, "000000".equals(store.lastSmsCode("13900000502")) ? "111111" : "000000");
        click(sms, R.id.tvLogin);
        Backend.idleUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isFinishing());
        // A refused code leaves the screen open with no session saved.
        assertTrue(UserManager.getUserSession(sms).isEmpty());
    }

    /** WeChat asks the user, answers with a code; the app trades it for the WeChat profile and signs in. */
    @Test
    public void weChatLogin() throws Exception {
        // WeChat must appear installed, or the click would show the not-installed message as in
        // weChatLoginFailures.
        WeChatApp.install();
        LoginActivity login = openLogin(startApp());
        click(login, R.id.ivWX);
        clickDialog(R.id.tvOk);                                   // the first-login notice
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The store issues a code bound to an openid, nickname and avatar, and exchanging that
        // code yields this profile.
        resp.code = store.issueWxCode("wxopenid0601", "微信用户", "http://img.example/h.png");
        // The answer is delivered by opening the app's entry screen with it.
        Activity entry = open(WeChatApp.answer(resp));
        Backend.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Store.User u = store.userOfSession(UserManager.getUserSession(login));
        assertEquals("wxopenid0601", u.wxOpenid);
        assertEquals("微信用户", UserManager.getNickName(login));
        assertTrue(UserManager.getIsNeedBind(login));              // no phone yet
        // The account is marked as not a phone login.
        assertFalse(UserManager.getMblLogin(login));
        assertEquals(InProcessNet.main(), InProcessNet.online(u.nimId()));
        assertTrue(entry.isFinishing());                          // the entry screen leaves once it has answered
    }

    /** WeChat missing, the user cancelling in WeChat, a code the server refuses: the app's own messages. */
    @Test
    public void weChatLoginFailures() throws Exception {
        LoginActivity login = openLogin(startApp());
        // First login is cleared so that only the failure messages appear.
        new VerData().setFirstLogin(login, false);
        click(login, R.id.ivWX);
        // Without WeChat installed the app stops before any request.
        assertEquals("用户未安装微信", dialogText());
        WeChatApp.install();
        click(login, R.id.ivWX);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        open(WeChatApp.answer(resp));
        // Cancelling shows a toast and sends nothing to the server.
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The store never issued this code, so the server refuses the exchange.
        resp.code = "wxnotissued";
        open(WeChatApp.answer(resp));
        Backend.idleUntil(() -> "登录失败".equals(dialogText()));
        assertEquals("登录失败", dialogText());
        assertFalse(login.isFinishing());
        // The login screen stays and no session is saved.
        assertTrue(UserManager.getUserSession(login).isEmpty());
    }

    /** Without QQ the app says so; the QQ stand-in reports an error, which the app only swallows. */
    @Test
    public void qqLogin() throws Exception {
        LoginActivity login = openLogin(startApp());
        new VerData().setFirstLogin(login, false);
        click(login, R.id.ivQQ);
        // Without the QQ package the app answers with a dialog.
        assertEquals("用户未安装QQ", dialogText());
        clickDialog(R.id.tvOk);
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        // Registering this package name makes the app treat QQ as installed.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(login.getPackageManager()).installPackage(qq);
        // The user count before the attempt, used to show that no account is created.
        int users = store.users.size();
        click(login, R.id.ivQQ);
        Backend.idleUntil(() -> true);
        // No dialog is left showing, because the QQ error produced no message.
        assertFalse(dialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(UserManager.getUserSession(login).isEmpty());
        assertEquals(users, store.users.size());
    }
}
