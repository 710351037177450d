/*
 * Robolectric tests of the in-call screens, run against an in-process IM network and a stub
 * server. In each one an agent device rings the user or answers the user's call, and the test then
 * checks rejecting and answering, captions and the countdown, chat, the floating window and
 * hanging up. Every test first goes through Calls.signIn or Calls.Live.start, which resets the
 * network and registers a fresh user, so the only state tests share is the static Configure
 * fields, which each test sets itself. Time moves by idling the main looper. Where the screens
 * read elapsed time from Configure.startF2fTime, the test shifts that field back to simulate time
 * passing.
 */
package com.talvovo.dy.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.view.activity.call.CallAnswerActivity;
import com.talvovo.dy.view.activity.call.CallingF2FServiceActivity;
import com.talvovo.dy.view.activity.call.EvaluateActivity;
import com.talvovo.dy.view.service.CallingF2FVideoWindowService;
import com.talvovo.dy.view.ui.ArcMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {

    /**
     * Advances the main looper's clock by the given seconds and runs every runnable that falls due
     * in that window, which includes the screen's posted countdown ticks.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Parses "hh:mm:ss" into total seconds: "00:59:59" gives 0*3600 + 59*60 + 59 = 3599. Text with
     * fewer than three fields, or a non-numeric field, throws.
     */
    private static int seconds(String hms) {
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the activity's layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sends a P2P custom notification from the agent's device to account `to`, then drains the
     * main looper so the screen's observer has already run when the caller asserts. The tests use
     * a number, then "@", then a JSON body: 3 for a caption and 4 for a new remaining time.
     */
    private static void notify(Calls.Agent agent, String to, String content) {
        CustomNotification n = new CustomNotification();
        n.setSessionId(to);
        n.setSessionType(SessionTypeEnum.P2P);
        n.setContent(content);
        agent.device.sendCustomNotification(n);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The agent calls the user; a first ring is rejected, a second (after the agent hung up a ringing one) answered. */
    @Test
    public void incomingCallRejectedThenAnswered() throws Exception {
        Store.User u = Calls.signIn("13900000105");
        Calls.launchMain();
        Calls.Agent agent = new Calls.Agent("agent101");
        List<AVChatEventType> acks = new ArrayList<>();
        // Records every callee ack the agent sees, in arrival order, so the test can check that
        // the first is a reject and the last an agreement.
        agent.av.observeCalleeAckNotification((Observer<AVChatCalleeAckEvent>) e -> acks.add(e.getEvent()), true);
        Application app = RuntimeEnvironment.getApplication();

        CallAnswerActivity ring = ring(agent, u, "5001", app);
        // The hang-up button on the ringing screen rejects the call instead of answering it.
        ring.findViewById(R.id.llHangUp).performClick();
        assertEquals("通话已拒绝", Calls.toast());
        assertTrue(ring.isFinishing());
        assertEquals(AVChatEventType.CALLEE_ACK_REJECT, acks.get(0));

        CallAnswerActivity ring2 = ring(agent, u, "5002", app);       // the agent gives up while it rings
        // The agent cancels its own ringing call by the current chat id, and the idle that follows
        // delivers the hang-up to the ringing screen.
        agent.av.hangUp2(agent.av.getCurrentChatId(), Calls.noop());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ring2.isFinishing());

        Configure.startF2fTime = 0;                                    // no call placed from this device before
        CallAnswerActivity ring3 = ring(agent, u, "5003", app);       // not closed by the old hang-up
        assertFalse(ring3.isFinishing());
        ring3.findViewById(R.id.llAccept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This takes the last ack, because the reject from the first ring is still at index 0.
        assertEquals(AVChatEventType.CALLEE_ACK_AGREE, acks.get(acks.size() - 1));
        Intent in = shadowOf(ring3).getNextStartedActivity();
        assertEquals(CallingF2FServiceActivity.class.getName(), in.getComponent().getClassName());
        CallingF2FServiceActivity screen = Calls.build(in);
        // The ring's extend message carries longTime 600, and the screen shows one second less:
        // 599 s, which is 00:09:59.
        assertEquals("00:09:59", text(screen, R.id.tvTime));           // start time set on answering
        // The service name from the extend message is shown one character per line.
        assertEquals("小\n王", text(screen, R.id.tvKfId));
    }

    /**
     * Places a video call from the agent carrying a JSON extend message, waits until the app
     * starts an activity, checks that it is the answer screen and builds it. onFailed throws, so a
     * refused call fails the test, while success and exceptions are ignored.
     */
    private static CallAnswerActivity ring(Calls.Agent agent, Store.User u, String record, Application app) throws Exception {
        AVChatNotifyOption o = new AVChatNotifyOption();
        // The record goes in unquoted, as a JSON number. longTime is the call length in seconds
        // that the answered screen counts down from.
        o.extendMessage = "{\"callType\":0,\"record\":" + record + ",\"scene\":\"医院就诊\",\"version\":\"1\",\"longTime\":600,\"service\":\"小王\"}";
        agent.av.enableRtc();
        agent.av.call2(u.nimId(), AVChatType.VIDEO, o, new AVChatCallback<com.netease.nimlib.sdk.avchat.model.AVChatData>() {
            public void onSuccess(com.netease.nimlib.sdk.avchat.model.AVChatData d) {
            }

            public void onFailed(int code) {
                throw new AssertionError("call failed " + code);
            }

            public void onException(Throwable t) {
            }
        });
        Intent[] in = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so the lambda stores the one it
        // gets in a one-element array rather than asking again.
        assertTrue(Backend.idleUntil(() -> (in[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(CallAnswerActivity.class.getName(), in[0].getComponent().getClassName());
        return Calls.build(in[0]);
    }

    /** Captions and new remaining time from the agent's notifications; the warnings at 5 and 1 minute. */
    @Test
    public void callScreenCaptionsAndCountdown() throws Exception {
        Calls.Live l = Calls.Live.start("13900000106");
        CallingF2FServiceActivity s = l.screen;
        // A customer-service call gets longTime 3600, so the screen starts at 3599 s, which is
        // 00:59:59.
        assertEquals("00:59:59", text(s, R.id.tvTime));
        assertEquals(1, ((android.view.ViewGroup) s.findViewById(R.id.layoutFriend)).getChildCount());
        String me = com.talvovo.dy.model.UserManager.getNimId(s);
        // A type-3 notification puts its msgText into the caption view and makes that view
        // visible.
        notify(l.agent, me, "3@{\"msgText\":\"请出示证件\"}");
        assertEquals("请出示证件", text(s, R.id.tvMsg));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvMsg).getVisibility());
        // A type-4 notification sets a new remaining time. After one tick, 301 becomes 300 s,
        // which is 00:05:00, and the five-minute toast follows.
        notify(l.agent, me, "4@{\"expand\":301}");
        idle(1);
        assertEquals("00:05:00", text(s, R.id.tvTime));
        assertEquals("本次通话时间还剩余5分钟", Calls.toast());
        // At 61, one tick leaves 60 s, the one-minute mark, and the screen shows a dialog instead
        // of a toast.
        notify(l.agent, me, "4@{\"expand\":61}");
        idle(1);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Switching the camera while the warning is open must not end the call.
        s.findViewById(R.id.ivChangeCamera).performClick();
        assertFalse(s.isFinishing());
    }

    /** Text chat both ways during the call, a 1000-character text in two pieces. */
    @Test
    public void chatDuringTheCall() throws Exception {
        Calls.Live l = Calls.Live.start("13900000107");
        CallingF2FServiceActivity s = l.screen;
        List<IMMessage> got = new ArrayList<>();
        // Collects every message the agent's device receives, so the pieces the user sends can be
        // counted.
        l.agent.device.observeReceiveMessage((Observer<List<IMMessage>>) got::addAll, true);
        String me = com.talvovo.dy.model.UserManager.getNimId(s);
        l.agent.device.sendMessage(MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "您好，请讲"), false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView msgs = s.findViewById(R.id.listViewMsgSmall);
        // The incoming text becomes the first row of the small message list and makes the chat
        // panel visible.
        assertEquals(1, msgs.getAdapter().getCount());
        assertEquals(View.VISIBLE, s.findViewById(R.id.llImShow).getVisibility());

        s.findViewById(R.id.tvSendMsg).performClick();                 // empty: nothing sent
        ((EditText) s.findViewById(R.id.etMsg)).setText(new String(new char[1000]).replace('\0', '字'));
        // The field now holds 1000 characters, and sending them reaches the agent as two messages
        // of 500 each.
        s.findViewById(R.id.tvSendMsg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        assertEquals(500, got.get(1).getContent().length());
        // The list gains a single row for the sent text: one incoming row plus one sent row makes
        // 2.
        assertEquals(2, msgs.getAdapter().getCount());
        assertEquals("", text(s, R.id.etMsg));

        View arc = s.findViewById(R.id.viewArc);                      // the arc menu: location, picture
        // The menu's private listener is read by reflection so its items can be fired directly,
        // without animating the arc.
        ArcMenuView.onSubItemClickListener menu = (ArcMenuView.onSubItemClickListener) Calls.field(arc, "mListener");
        // With an empty area, item 2 shows a failure toast and sends nothing.
        Configure.area = "";
        menu.onItemClick(arc, 2);
        assertEquals("定位信息获取失败", Calls.toast());
        Configure.area = "北京市东城区一号路1号";
        // Once an area is set, item 2 sends it as a text, which becomes the agent's latest
        // message.
        menu.onItemClick(arc, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市东城区一号路1号", got.get(got.size() - 1).getContent());
        // Item 1 opens a picker with ACTION_PICK.
        menu.onItemClick(arc, 1);
        assertEquals(Intent.ACTION_PICK, shadowOf(s).getNextStartedActivity().getAction());
    }

    /** To the floating window and back: the service is started; only the time spent away is subtracted. */
    @Test
    public void floatingWindowAndBack() throws Exception {
        Calls.Live l = Calls.Live.start("13900000108");
        CallingF2FServiceActivity s = l.screen;
        // Overlay permission is granted so the screen may switch to the floating window.
        ShadowSettings.setCanDrawOverlays(true);
        idle(100);                                                     // the call runs 100 s (the screen counts)
        Configure.startF2fTime -= 100_000;                             // (and the wall clock with it)
        int left = seconds(text(s, R.id.tvTime));
        // 100 s after the start of 3599 s leaves about 3499, and the 3510 bound allows a few ticks
        // of slack.
        assertTrue(left < 3510);
        Application app = RuntimeEnvironment.getApplication();
        // The test builds the service itself and registers its binder for that component, so the
        // screen's bindService connects to this instance.
        CallingF2FVideoWindowService w = Robolectric.buildService(CallingF2FVideoWindowService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, CallingF2FVideoWindowService.class), w.new MyBinder());
        s.findViewById(R.id.ivSmallVideo).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the window service is started, not only bound", started);
        assertTrue(s.isFinishing());
        // The screen has finished, so the controller drives it through to destroy, and afterwards
        // the app has posted a notification.
        l.ctl.pause().stop().destroy();
        assertNotNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0));

        // The started intent is handed to the service's onBind, as a real bind would deliver it.
        w.onBind(started);
        Configure.startF2fTime -= 50_000;                              // 50 s in the window
        // The private floatView field holds the window's view, and clicking it reopens the call
        // screen.
        View window = (View) Calls.field(w, "floatView");
        window.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        // The reopening intent is marked isFromWindow, so the screen keeps the running call
        // instead of starting a new one.
        assertTrue(back.getBooleanExtra("isFromWindow", false));
        CallingF2FServiceActivity again = Calls.build(back);
        int now = seconds(text(again, R.id.tvTime));                   // only the 50 s away (and a tick or two
        // For example, left 3499 must give now between 3446 and 3448.
        assertTrue(now <= left - 50 - 1 && now >= left - 50 - 3);     // of wall clock on a busy machine)
        // The reopened screen again shows a single view in layoutFriend.
        assertEquals(1, ((android.view.ViewGroup) again.findViewById(R.id.layoutFriend)).getChildCount());
    }

    /** The user hangs up: the agent is told, the IM observers go, the rating screen opens with the record. */
    @Test
    public void hangUpOpensTheRating() throws Exception {
        Calls.Live l = Calls.Live.start("13900000109");
        InProcessNet.Device app = InProcessNet.main();
        // The in-process device's observer lists are read by reflection to check that the screen
        // registers and unregisters its IM observers.
        List<?> receive = (List<?>) Calls.field(app, "receiveObservers");
        List<?> status = (List<?>) Calls.field(app, "msgStatusObservers");
        Object mine = Calls.field(l.screen, "incomingMessageObserverIm");
        Object mineStatus = Calls.field(l.screen, "incomingMessageObserverStatus");
        assertTrue(receive.contains(mine));
        boolean[] agentTold = new boolean[1];
        // Flags when the agent is told of the user's hang-up.
        l.agent.av.observeHangUpNotification(e -> agentTold[0] = true, true);
        l.screen.findViewById(R.id.ivCloseVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agentTold[0]);
        Intent eval = shadowOf(l.screen).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), eval.getComponent().getClassName());
        // The rating screen receives the record id from the call's extra, together with the
        // agent's nick.
        assertEquals(l.record, eval.getStringExtra("recordId"));
        assertEquals("小王", eval.getStringExtra("userNick"));
        assertEquals(null, Configure.callKfId);
        // The observers are checked only after destroy, since that is when the screen is expected
        // to drop them.
        l.ctl.pause().stop().destroy();
        assertFalse(receive.contains(mine));
        assertFalse(status.contains(mineStatus));
    }
}
