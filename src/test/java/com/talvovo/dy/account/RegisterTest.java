/*
 * Robolectric tests for creating accounts and resetting passwords. They cover registering from the
 * login screen, the register screen's checks, the two-step register screen with its resend
 * countdown, resetting a forgotten password, and the new-password screen that uses a one-time
 * reset key. Codes come from the Store, and the assertions check both the messages shown and what
 * the Store holds afterwards. Where the screens depend on time, such as the 500 ms click guard and
 * a resend countdown that ends within 61 seconds, the main looper is advanced by hand.
 */
package com.talvovo.dy.account;

import static com.talvovo.dy.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.RegisterActivity;
import com.talvovo.dy.view.RegisterPassActivity;
import com.talvovo.dy.view.RegisterSuccessActivity;
import com.talvovo.dy.view.ResetPwdActivity;
import com.talvovo.dy.view.ResetPwdInputActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Registration; a new password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private Store store;
    /**
     * Application context used to open screens directly with an Intent, without going through
     * login.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        store = Backend.get().store;
        Fresh.state();
    }

    /** Login screen, register: the server's code and a password make the account. */
    @Test
    public void register() throws Exception {
        LoginActivity login = openLogin(startApp());
        click(login, R.id.login_register);
        RegisterActivity reg = (RegisterActivity) next(login);
        type(reg, R.id.register_sms_phone_edit, "13900000801");
        click(reg, R.id.modify_psw_sender);
        // The send request is handled asynchronously, so wait until the store has recorded a code.
        Backend.idleUntil(() -> store.lastSmsCode("13900000801") != null);
        type(reg, R.id.mVerifyEdit, store.lastSmsCode("13900000801"));
        type(reg, R.id.mPasswordEdit, "pass0801");
        click(reg, R.id.register_pass_submit);
        // Register shows the first-login notice before submitting, and accepting it lets the
        // request go out.
        clickDialog(R.id.tvOk);                                   // the first-login notice
        Backend.idleUntil(reg::isFinishing);
        // Register returns RESULT_OK to its caller instead of opening the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("pass0801", store.userByPhone("13900000801").password);
        // The new phone is saved locally as the last input.
        assertEquals("13900000801", UserManager.getLastInput(reg));
    }

    /** The screen's checks in their order, the server's refusals, and the send button back after a failed send. */
    @Test
    public void registerMistakes() throws Exception {
        store.addUser("13900000802", "abc12345", "已注册");
        RegisterActivity reg = (RegisterActivity) open(new Intent(app, RegisterActivity.class));
        TextView sender = reg.findViewById(R.id.modify_psw_sender);
        // Seven digits fail the format check before any request, and the send button stays
        // enabled.
        type(reg, R.id.register_sms_phone_edit, "1390000");
        click(reg, R.id.modify_psw_sender);
        assertEquals("手机号码格式不正确", dialogText());
        assertTrue(sender.isEnabled());
        // 600 ms of main-looper time clears the 500 ms click guard, so the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        type(reg, R.id.register_sms_phone_edit, "13900000802");
        click(reg, R.id.modify_psw_sender);
        assertTrue(Backend.idleUntil(() -> {                     // a tap inside the click guard's 500 ms is dropped:
            if (!"该手机号已注册".equals(dialogText()) && sender.isEnabled()) {   // tap again once it has passed
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                click(reg, R.id.modify_psw_sender);
            }
            return "该手机号已注册".equals(dialogText());
        }));
        assertTrue(sender.isEnabled());                           // a new try is possible
        // The submit checks run in a fixed order, each before any request: empty password, then
        // empty code, then password format.
        click(reg, R.id.register_pass_submit);
        assertEquals("密码不能为空", dialogText());
        // A password is now typed but the code is still empty, so the second check answers.
        type(reg, R.id.mPasswordEdit, "abc");
        click(reg, R.id.register_pass_submit);
        assertEquals("验证码不能为空", dialogText());
        type(reg, R.id.mVerifyEdit, "123456");
        click(reg, R.id.register_pass_submit);
        // With both fields filled, abc fails the password format.
        assertEquals("密码格式不符合要求", dialogText());
        // A free phone with a valid password reaches the server, which refuses the made-up code.
        type(reg, R.id.register_sms_phone_edit, "13900000803");
        type(reg, R.id.mPasswordEdit, "abc12345");
        click(reg, R.id.register_pass_submit);
        // Submitting first shows the first-login notice, and accepting it sends the request.
        clickDialog(R.id.tvOk);
        Backend.idleUntil(() -> "验证码错误或已过期".equals(dialogText()));
        assertEquals("验证码错误或已过期", dialogText());
        // A refused code creates no account.
        assertNull(store.userByPhone("13900000803"));
        click(reg, R.id.register_pass_submit);
        clickDialog(R.id.tvClose);                                // declining the notice leaves the screen
        assertTrue(reg.isFinishing());
    }

    /** The two-step screen (opened with the phone), resend after the countdown, then the success page. */
    @Test
    public void registerInTwoSteps() throws Exception {
        // Opened directly with the phone extra, which the screen shows in its description.
        Intent intent = new Intent(app, RegisterPassActivity.class).putExtra(RegisterPassActivity.PHONE_NUMBER_KEY, "13900000901");
        RegisterPassActivity reg = (RegisterPassActivity) open(intent);
        TextView resend = reg.findViewById(R.id.register_pass_re_sender);
        assertEquals("验证码已发送至 13900000901", ((TextView) reg.findViewById(R.id.register_pass_descript_phone)).getText().toString());
        // Resend stays disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        // 61 seconds of main-looper time end the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        click(reg, R.id.register_pass_re_sender);
        Backend.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // The password view is a group whose first child is the EditText, so the text is set on
        // that child directly.
        EditText password = (EditText) ((ViewGroup) reg.findViewById(R.id.register_pass_password_edit)).getChildAt(0);
        password.setText("abc");
        type(reg, R.id.register_pass_verify_edittext, store.lastSmsCode("13900000901"));
        click(reg, R.id.register_pass_submit);
        // A three-character password is refused for its length with a toast, before any request.
        assertEquals(reg.getString(R.string.error_password_len), ShadowToast.getTextOfLatestToast());
        password.setText("pass0901");
        click(reg, R.id.register_pass_submit);
        Backend.idleUntil(reg::isFinishing);
        assertEquals("pass0901", store.userByPhone("13900000901").password);
        // Success stores the password on the server and remembers the phone locally.
        assertEquals("13900000901", UserManager.getRememberUser(reg));
        Activity done = next(reg);
        assertTrue(done instanceof RegisterSuccessActivity);
        // Back is consumed and the page stays; only the submit button closes it.
        assertTrue(done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(done.isFinishing());
        click(done, R.id.register_success_submit);
        assertTrue(done.isFinishing());
    }

    /** Forgotten password from the login screen: code, check, new password on the server. */
    @Test
    public void resetPassword() throws Exception {
        store.addUser("13900001001", "old12345", "周八");
        LoginActivity login = openLogin(startApp());
        click(login, R.id.login_forget);
        ResetPwdActivity reset = (ResetPwdActivity) next(login);
        type(reset, R.id.modify_psw_phone, "13900001001");
        click(reset, R.id.modify_psw_sender);
        // Any toast ends the wait, and its text is checked next, so a failure message fails the
        // test.
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.modify_psw_verify, store.lastSmsCode("13900001001"));
        type(reset, R.id.login_password, "new12345");
        click(reset, R.id.modify_psw_submit);
        Backend.idleUntil(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new password replaced the old one on the server.
        assertEquals("new12345", store.userByPhone("13900001001").password);
    }

    /** Empty phone, unregistered phone, empty code, bad password, wrong code. */
    @Test
    public void resetPasswordMistakes() throws Exception {
        store.addUser("13900001002", "old12345", "吴九");
        ResetPwdActivity reset = (ResetPwdActivity) open(new Intent(app, ResetPwdActivity.class));
        type(reset, R.id.modify_psw_phone, "");
        click(reset, R.id.modify_psw_sender);
        // An empty phone is refused on the screen before any request.
        assertEquals("手机号码不能为空", dialogText());
        type(reset, R.id.modify_psw_phone, "13900001003");
        click(reset, R.id.modify_psw_sender);
        Backend.idleUntil(() -> "该手机号未注册".equals(dialogText()));
        assertEquals("该手机号未注册", dialogText());
        // After the server refuses, the send button is enabled again.
        assertTrue(reset.findViewById(R.id.modify_psw_sender).isEnabled());
        click(reset, R.id.modify_psw_submit);
        // Submitting without a code checks the phone and code together.
        assertEquals("手机号或验证码为空", dialogText());
        type(reset, R.id.modify_psw_phone, "13900001002");
        type(reset, R.id.modify_psw_verify, "123456");
        type(reset, R.id.login_password, "12");
        click(reset, R.id.modify_psw_submit);
        // A two-character password fails the format rule before the code goes to the server.
        assertEquals("密码格式不符合要求", dialogText());
        type(reset, R.id.login_password, "new12345");
        click(reset, R.id.modify_psw_submit);
        Backend.idleUntil(() -> "验证码错误或已过期".equals(dialogText()));
        assertEquals("验证码错误或已过期", dialogText());
        // A refused code leaves the old password in place.
        assertEquals("old12345", store.userByPhone("13900001002").password);
    }

    /** The new-password screen, opened with the phone, code and key of a passed check. */
    @Test
    public void newPasswordScreen() throws Exception {
        store.addUser("13900001101", "old12345", "郑十");
        // A reset key is what a passed code check leaves on the server; adding it directly skips
        // that step, under the store's lock because the server thread reads it.
        synchronized (store) {
            store.resetKeys.put("key1101", "13900001101");
        }
        // Phone, code and key reach the screen as intent extras.
        Intent intent = new Intent(app, ResetPwdInputActivity.class).putExtra(ResetPwdInputActivity.KEY_PHONE, "13900001101")
                .putExtra(ResetPwdInputActivity.KEY_VERIFY, "123456").putExtra(ResetPwdInputActivity.KEY_KEY, "key1101");
        ResetPwdInputActivity input = (ResetPwdInputActivity) open(intent);
        EditText password = (EditText) ((ViewGroup) input.findViewById(R.id.reset_pwd_input_new)).getChildAt(0);
        password.setText("new");
        click(input, R.id.reset_pwd_input_submit);
        // A three-character password shows this prompt, and nothing is sent.
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        password.setText("new11011");
        click(input, R.id.reset_pwd_input_submit);
        Backend.idleUntil(input::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new11011", store.userByPhone("13900001101").password);
        input = (ResetPwdInputActivity) open(intent);             // the key works once
        ((EditText) ((ViewGroup) input.findViewById(R.id.reset_pwd_input_new)).getChildAt(0)).setText("new22022");
        click(input, R.id.reset_pwd_input_submit);
        // The second use of key1101 is refused because the first use consumed it.
        Backend.idleUntil(() -> "验证已失效，请重新获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证已失效，请重新获取验证码", ShadowToast.getTextOfLatestToast());
        // The refused attempt leaves the first new password in place.
        assertEquals("new11011", store.userByPhone("13900001101").password);
    }
}
