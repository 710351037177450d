/*
 * Tests of the security centre reached from the Mine tab: changing the password, cancelling the
 * account and binding a phone number, each run against the stub server's Store. security opens the
 * centre the way the tab does, for a result. forgetStarts empties both of Robolectric's start
 * lists, so that a later wait only sees the start it triggers. The cancel test walks a chain of
 * screens opened for results and hands each result back by hand to show the chain closing.
 */
package com.talvovo.dy.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.talvovo.dy.*;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.set.*;
import com.talvovo.dy.view.activity.set.logoff.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    /** The Mine tab's security centre, opened for a result as the tab does. */
    private static Activity security(Activity main) throws Exception {
        // The tab starts the centre for a result, so the intent comes from that list and is
        // started directly.
        main.findViewById(R.id.llRePass).performClick();
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        Activity a = App.start(r.intent);
        assertTrue(a instanceof AnQuanActivity);
        return a;
    }

    /** Forgets the screens started so far, so that a wait sees only the next start (a start stands in both lists). */
    private static void forgetStarts(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
    }

    @Test
    public void securityCentreChangePassword() throws Exception {
        Store.User u = App.signIn();
        Activity pass = App.open(security(App.mineTab()), R.id.llRePass);
        assertTrue(pass instanceof RePassActivity);
        // The old password is right here, so only the five-character new one can cause the 6-18
        // length toast.
        App.type(pass, R.id.etOldPass, "123456");
        App.type(pass, R.id.etNewPass, "12345");
        App.click(pass, R.id.tvOK);
        assertTrue(App.toast("请输入长度为6-18位的密码"));
        // A valid seven-character new password with a wrong old one gives the old-password toast.
        App.type(pass, R.id.etOldPass, "000000");
        App.type(pass, R.id.etNewPass, "abcdef1");
        App.click(pass, R.id.tvOK);
        assertTrue(App.toast("原密码错误"));
        // Only the old field is retyped; the new one keeps abcdef1 from the step before.
        App.type(pass, R.id.etOldPass, "123456");
        App.click(pass, R.id.tvOK);
        assertTrue(App.toast("修改密码成功"));
        assertTrue(pass.isFinishing());
        // The Store user's password changes, so the request reached the server.
        assertEquals("abcdef1", u.password);
    }

    @Test
    public void cancelTheAccount() throws Exception {
        Store store = Backend.get().store;
        // refused while a call is unfinished
        Store.User busy = App.signIn();
        // A call with only an id and a user, never ended, counts as unfinished for busy.
        Store.Call c = new Store.Call();
        c.id = store.newId();
        c.userId = busy.id;
        store.calls.put(c.id, c);
        Activity main = App.mineTab();
        Activity sec = security(main);
        // Starts left over from opening the centre are dropped, so the wait below fires only on
        // the start the log-off check makes.
        forgetStarts(sec);
        App.click(sec, R.id.llLogOff);
        assertTrue(Backend.idleUntil(() -> shadowOf(sec).peekNextStartedActivity() != null));
        Activity refused = App.next(sec);
        shadowOf(sec).getNextStartedActivityForResult();    // the same start, kept in both lists
        assertTrue(refused instanceof LogOffErrorActivity);
        assertEquals("您有未完成的通话或未支付的费用，暂不能注销", App.text(refused, R.id.tvMsg));

        // The second sign-in gives a user other than busy, and the open centre sec is reused for
        // it.
        Store.User u = App.signIn();
        forgetStarts(sec);
        App.click(sec, R.id.llLogOff);
        assertTrue(Backend.idleUntil(() -> shadowOf(sec).peekNextStartedActivity() != null));
        // This start sits in both lists. The plain copy is dropped, and the for-result copy starts
        // GotoLogOffActivity.
        shadowOf(sec).getNextStartedActivity();
        ShadowActivity.IntentForResult r1 = shadowOf(sec).getNextStartedActivityForResult();
        Activity go = App.start(r1.intent);
        assertTrue(go instanceof GotoLogOffActivity);
        assertEquals("将" + u.phone + "所绑定的账号注销后", App.text(go, R.id.tvPhone));
        App.click(go, R.id.tvGoto);
        ShadowActivity.IntentForResult r2 = shadowOf(go).getNextStartedActivityForResult();
        Activity code = App.start(r2.intent);
        assertTrue(code instanceof LogOffCodeActivity);
        App.click(code, R.id.tvSubmit);
        assertTrue(App.toast("请输入验证码"));
        App.click(code, R.id.tvSend);
        assertTrue(Backend.idleUntil(() -> Backend.get().lastSmsCode(u.phone) != null));
        // The typed code always differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        App.type(code, R.id.etCode, "000000".equals(Backend.get().lastSmsCode(u.phone)) ? "111111" : "000000");
        App.click(code, R.id.tvSubmit);
        assertTrue(App.toast("验证码错误或已过期"));
        App.type(code, R.id.etCode, Backend.get().lastSmsCode(u.phone));
        // Cleared so that the wait sees only the start that follows a good submit.
        forgetStarts(code);
        App.click(code, R.id.tvSubmit);
        assertTrue(Backend.idleUntil(() -> shadowOf(code).peekNextStartedActivity() != null));
        // By the time that screen starts, the user is already gone from the store.
        assertNull(store.userByPhone(u.phone));
        ShadowActivity.IntentForResult r3 = shadowOf(code).getNextStartedActivityForResult();
        Activity done = App.start(r3.intent);
        assertTrue(done instanceof LogOffSuccessActivity);
        // leaving by the back image forgets the account
        App.click(done, R.id.ivBack);
        assertTrue(android.text.TextUtils.isEmpty(UserManager.getUserSession(done)));
        // each screen of the chain closes with RESULT_OK, and the Mine tab shows signed out
        shadowOf(code).receiveResult(r3.intent, Activity.RESULT_CANCELED, null);
        assertTrue(code.isFinishing());
        shadowOf(go).receiveResult(r2.intent, shadowOf(code).getResultCode(), null);
        assertTrue(go.isFinishing());
        shadowOf(sec).receiveResult(r1.intent, shadowOf(go).getResultCode(), null);
        assertTrue(sec.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sec).getResultCode());
        App.resume(main);
        assertEquals("未登录", App.text(main, R.id.tvName));
    }

    @Test
    public void bindAPhoneNumber() throws Exception {
        Store.User u = App.signIn();
        // The phone is cleared on the server and need-bind is set locally before the bind row is
        // opened.
        u.phone = "";
        UserManager.setIsNeedBind(org.robolectric.RuntimeEnvironment.getApplication(), true);
        Activity bind = App.open(security(App.mineTab()), R.id.llBandPhone);
        assertTrue(bind instanceof BandPhoneActivity);
        // Seven digits are too few for a phone number.
        App.type(bind, R.id.etPhone, "1380000");
        App.click(bind, R.id.tvSend);
        assertTrue(App.toast("请输入正确的手机号"));
        // The number is "137" plus eight digits from 10000000 to 99999998; a random factor of 0.5
        // gives 13754999999. Randomness keeps repeated runs from hitting a phone already bound.
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        App.type(bind, R.id.etPhone, phone);
        App.click(bind, R.id.tvSend);
        assertTrue(Backend.idleUntil(() -> Backend.get().lastSmsCode(phone) != null));
        // Submitting with no code is refused even after the code was sent.
        App.click(bind, R.id.tvSubmit);
        assertTrue(App.toast("请输入验证码"));
        App.type(bind, R.id.etCode, Backend.get().lastSmsCode(phone));
        App.click(bind, R.id.tvSubmit);
        assertTrue(App.toast("绑定成功"));
        assertTrue(bind.isFinishing());
        assertEquals(phone, u.phone);
        // A successful bind also clears the local need-bind flag.
        assertFalse(UserManager.getIsNeedBind(bind));
    }
}
