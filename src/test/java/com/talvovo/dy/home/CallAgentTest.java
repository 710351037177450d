/*
 * Drives calls to a service-centre agent from the home page through every screen the flow opens,
 * answering each with chosen result extras. Agents are separate in-process IM devices that log in
 * and optionally accept incoming calls. The backend's Store is checked for the call record it
 * keeps, and the Configure statics for the call data the app keeps. Helpers drain Robolectric's
 * started-activity queues so each step sees only the screens its own tap opened. Because the Store
 * and many app values are static, tests restore what they change and end their calls.
 */
package com.talvovo.dy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Calling an agent from the home page. */
@RunWith(RobolectricTestRunner.class)
public class CallAgentTest {

    private MainActivity2 main;

    @Before
    public void setUp() {
        // Clears the static sign-in, IM and pending-call state left by earlier tests before any
        // screen is built.
        Home.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainScreenTest.PERMS);
        new com.talvovo.dy.keeper.VerData().setCallBackPermision(RuntimeEnvironment.getApplication(), true);
    }

    /** An agent's device that answers every call. */
    private static AVChatManager agent(String account, boolean answer) {
        InProcessNet.Device d = InProcessNet.newDevice();
        d.getService(AuthService.class).login(new LoginInfo(account, "t"));
        AVChatManager am = d.getService(AVChatManager.class);
        am.enableRtc();
        if (answer) {
            // Every incoming call is accepted at once with its own chat id, which is what lets the
            // app's call reach the calling screen.
            am.observeIncomingCall((Observer<AVChatData>) data -> am.accept2(data.getChatId(), new MainScreenTest.Cb<>()), true);
        }
        return am;
    }



    /** Taps the button, then answers the screens the call flow opens, each with the extras it returns. */
    private ShadowActivity.IntentForResult tap(int id) throws Exception {
        // Empties the queue of screens started for a result, so the wait after the click can only
        // be met by a screen this click opened.
        while (shadowOf(main).getNextStartedActivityForResult() != null) { }
        main.findViewById(id).performClick();
        // The wait's outcome is not checked here; when nothing is started, forResult below finds
        // nothing and returns null.
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return forResult();
    }

    /** The last screen started for a result (screens started plainly are skipped). */
    private ShadowActivity.IntentForResult forResult() {
        ShadowActivity.IntentForResult r;
        // Plain starts show up in this queue with a negative request code; they are consumed and
        // skipped, and the first entry with a request code of zero or more is returned, or null
        // once the queue is empty.
        while ((r = shadowOf(main).getNextStartedActivityForResult()) != null && r.requestCode < 0) {
            // Each skipped prompt screen adds one to prompts, which callAgentAndReturn expects to
            // be 1 after its first tap.
            prompts += r.intent.getComponent().getClassName().endsWith("PromptActivity") ? 1 : 0;
        }
        return r;
    }

    /**
     * JUnit builds a new instance for every test method, so this count starts at 0 in each test.
     */
    private int prompts;

    private void answer(ShadowActivity.IntentForResult screen, Intent data) throws Exception {
        // Delivers the result as if the screen had finished with RESULT_OK and these extras.
        shadowOf(main).receiveResult(screen.intent, Activity.RESULT_OK, data);
        // The app's result handling may post work to the main thread; idling runs it before the
        // next step looks for the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The extras a call-type screen returns: the scene in callType, an empty callTypeImg, and
     * whether the call is a proxy dial.
     */
    private static Intent type(String scene, boolean isCallPhone) {
        return new Intent().putExtra("callType", scene).putExtra("callTypeImg", "").putExtra("isCallPhone", isCallPhone);
    }

    private Store.Call lastCall() {
        Store.Call last = null;
        // Keeps the final value in the map's iteration order; returns null when the store has no
        // calls.
        for (Store.Call c : Backend.get().store.calls.values()) last = c;
        return last;
    }

    /** A video call to an agent of the chosen centre; the home page leads back to it. */
    @Test
    public void callAgentAndReturn() throws Exception {
        Home.login("13900001601");
        // The centre is set both on the backend user and in the app's local store, so the server
        // and the client agree on which centre is called.
        Backend.get().store.userByPhone("13900001601").centerId = "2";
        UserManager.setUserCenterId(RuntimeEnvironment.getApplication(), "2");
        main = Home.start();
        // The returned manager is not kept; the device keeps answering through its observer.
        agent("agent201", true);
        ShadowActivity.IntentForResult types = tap(R.id.ivHjkf);
        // The call-type screen is opened with isCallPhone false for the video-call button; the
        // default of true makes a missing extra fail.
        assertEquals(false, types.intent.getBooleanExtra("isCallPhone", true));
        assertEquals(1, prompts);                                       // the first call shows the prompt
        answer(types, type("2", false));
        ShadowActivity.IntentForResult confirm = forResult();
        assertTrue(confirm.intent.getComponent().getClassName().endsWith("CallMsgShowActivity"));
        // longTime 600 is expected to reach the calling screen unchanged.
        answer(confirm, type("2", false).putExtra("longTime", 600));
        // Waits for both an active chat id and the calling screen being started, since the call
        // setup and the screen start finish separately.
        Backend.idleUntil(() -> AVChatManager.getInstance().getCurrentChatId() != 0
                && shadowOf(main).peekNextStartedActivity() != null
                && shadowOf(main).peekNextStartedActivity().getComponent().getClassName().endsWith("CallingF2FServiceActivity"));
        Intent calling = shadowOf(main).getNextStartedActivity();
        assertTrue(calling.getComponent().getClassName().endsWith("CallingF2FServiceActivity"));
        assertEquals("2", calling.getStringExtra("scene"));
        assertEquals(600, calling.getIntExtra("longTime", 0));
        Store.Call c = lastCall();
        assertEquals("calling", c.state);
        assertEquals("agent201", c.agent);
        assertEquals(c.id, Configure.userCallRespData.getData().getRecord());
        JSONObject ext = JSON.parseObject(Configure.avChatData.getExtra());
        // The record id the backend gave the call travels in the call's JSON extra, parsed here as
        // a number, with callType 0 for a video call.
        assertEquals(Integer.parseInt(c.id), ext.getIntValue("record"));
        assertEquals(0, ext.getIntValue("callType"));
        // back on the home page the running call is one tap away
        Home.started(main);
        main.findViewById(R.id.ivHjkf).performClick();
        Intent back = shadowOf(main).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("isFromWindow", false));
        // Tapping again during a live call reopens it with the stored call data instead of
        // starting a new call flow.
        assertEquals(Configure.avChatData, back.getSerializableExtra("avChatData"));
        // The call is ended in the shared Store so it does not stay open for later tests.
        Backend.get().store.endCall(c.id, 0);
    }

    /** A proxy dial sends the number to dial with the call. */
    @Test
    public void proxyDial() throws Exception {
        Home.login("13900001701");
        Backend.get().store.userByPhone("13900001701").centerId = "1";
        UserManager.setUserCenterId(RuntimeEnvironment.getApplication(), "1");
        main = Home.start();
        // This agent does not answer, so the call stays ringing until the test hangs up from the
        // agent side.
        AVChatManager a1 = agent("agent101", false);
        ShadowActivity.IntentForResult types = tap(R.id.ivDbdh);
        // The proxy-dial button opens the call-type screen with isCallPhone true; the default of
        // false makes a missing extra fail.
        assertEquals(true, types.intent.getBooleanExtra("isCallPhone", false));
        answer(types, type("2", true));
        ShadowActivity.IntentForResult phone = forResult();
        assertTrue(phone.intent.getComponent().getClassName().endsWith("CheckPhoneActivity"));
        // The phone screen's result carries the target name, number and the caller's own name; the
        // number must reach the confirmation screen.
        answer(phone, new Intent().putExtra("name", "医院").putExtra("phone", "02012345678").putExtra("myName", "张三"));
        ShadowActivity.IntentForResult confirm = forResult();
        assertEquals("02012345678", confirm.intent.getStringExtra("phone"));
        answer(confirm, type("2", true).putExtra("name", "医院").putExtra("phone", "02012345678").putExtra("myName", "张三"));
        // Waits until the call data exists, the newest Store call carries the dialled number, and
        // a chat is active, as these arrive at different times.
        Backend.idleUntil(() -> Configure.avChatData != null && lastCall() != null && "02012345678".equals(lastCall().phone)
                && AVChatManager.getInstance().getCurrentChatId() != 0);
        Store.Call c = lastCall();
        assertEquals("医院", c.name);
        // For a proxy dial, Configure.dial is expected to be "1" and the JSON extra's callType 1,
        // with the number to dial in dialphone.
        assertEquals("1", Configure.dial);
        JSONObject ext = JSON.parseObject(Configure.avChatData.getExtra());
        assertEquals(1, ext.getIntValue("callType"));
        assertEquals("02012345678", ext.getString("dialphone"));
        // the agent is busy: the user hears so and can call again
        a1.hangUp2(a1.getCurrentChatId() == 0 ? AVChatManager.getInstance().getCurrentChatId() : a1.getCurrentChatId(), new MainScreenTest.Cb<>());
        Backend.idleUntil(() -> "对方正忙...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("对方正忙...", ShadowToast.getTextOfLatestToast());
        Backend.get().store.endCall(c.id, 0);
    }

    /** With the agent busy the user waits with the queue text, then cancels the wait. */
    @Test
    public void queueThenCancel() throws Exception {
        // The first agent of centre 2 is marked busy with another record, so a call to that centre
        // is queued instead of connected.
        Store.Agent busy = Backend.get().store.centres.get("2").agents.get(0);
        busy.busyRecord = "other";
        try {
            Home.login("13900001801");
            Backend.get().store.userByPhone("13900001801").centerId = "2";
            UserManager.setUserCenterId(RuntimeEnvironment.getApplication(), "2");
            main = Home.start();
            // The call-type and confirmation screens are answered in turn, without checking which
            // screens they are.
            answer(tap(R.id.ivHjkf), type("2", false));
            answer(forResult(), type("2", false));
            Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
            android.app.Dialog wait = ShadowDialog.getLatestDialog();
            assertEquals("您是下一位，请稍候", ((TextView) wait.findViewById(R.id.dialog_message)).getText().toString());
            Store.Call c = lastCall();
            assertEquals("queued", c.state);
            // While waiting, the tap must not open any screen for a result, which forResult below
            // shows by returning null.
            main.findViewById(R.id.ivHjkf).performClick();                 // a second tap while waiting does nothing
            assertEquals(null, forResult());
            wait.findViewById(R.id.dialog_button_cancel).performClick();
            // Cancelling from the dialog must reach the backend, turning the queued call's state
            // into cancelled.
            Backend.idleUntil(() -> "cancelled".equals(c.state));
            assertEquals("cancelled", c.state);
            assertTrue(!wait.isShowing());
        } finally {
            // Restored in finally so later tests find the agent free even when an assertion fails.
            busy.busyRecord = null;
        }
    }

    /** The call's checks: signed out, no centre, unpaid bill, centre offline, phone not bound. */
    @Test
    public void callChecks() throws Exception {
        // Without signing in, tapping call must open only the login screen.
        main = Home.start();
        main.findViewById(R.id.ivHjkf).performClick();
        assertEquals("LoginActivity", HomePageTest.nextClass(main));
        Store.User u = Home.login("13900002001");
        main = Home.start();
        // tap's wait is not met here, as no screen is started for a result; its null return is
        // ignored and the toast and the centre screen are checked instead.
        tap(R.id.ivHjkf);                                                   // no centre chosen yet
        assertEquals("请先设置为您服务的客服中心", ShadowToast.getTextOfLatestToast());
        assertTrue(Home.started(main).contains("CheckKfCenterActivity"));
        UserManager.setUserCenterId(RuntimeEnvironment.getApplication(), "3");
        u.centerId = "3";
        // The centre id is set on both sides to centre 3, which is expected to be offline.
        answer(tap(R.id.ivHjkf), type("2", false));                         // its centre is offline
        answer(forResult(), type("2", false));
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("客服中心暂不在线，请稍后再试",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // an unpaid call blocks the next one
        Store.Call old = new Store.Call();
        old.id = Backend.get().store.newId();
        old.userId = u.id;
        old.centreId = "1";
        old.state = "calling";
        Backend.get().store.calls.put(old.id, old);
        Backend.get().store.endCall(old.id, 90);
        tap(R.id.ivHjkf);
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertTrue(pay.getComponent().getClassName().endsWith("CallPayMoneyActivity"));
        // The payment screen receives the unpaid record's id.
        assertEquals(old.id, pay.getStringExtra("recordId"));
        // Paying the bill in the Store clears the block, so the next tap gets past this check.
        Backend.get().store.setPaid(old.bill.serial);
        // the server wants a bound phone (44); from then on the bind dialog comes first
        u.phone = "";
        UserManager.setUserCenterId(RuntimeEnvironment.getApplication(), "1");
        answer(tap(R.id.ivHjkf), type("2", false));
        answer(forResult(), type("2", false));
        // The app keeps the bind requirement in its local store; the dialog shown for it is closed
        // next.
        Backend.idleUntil(() -> UserManager.getIsNeedBind(main));
        assertTrue(UserManager.getIsNeedBind(main));
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        // With the bind flag stored, the tap shows the bind dialog directly without opening the
        // call screens.
        main.findViewById(R.id.ivHjkf).performClick();
        android.app.Dialog bind = ShadowDialog.getLatestDialog();
        bind.findViewById(R.id.tvBand).performClick();
        assertEquals("BandPhoneActivity", HomePageTest.nextClass(main));
        assertTrue(!bind.isShowing());
        // The phone is put back on the shared Store user.
        u.phone = "13900002001";
    }
}
