/*
 * Follows a user with a failed card verification from the error screen through an appeal by video
 * call, a resubmission, and the screen's teardown. Interpreter devices are signed in to the
 * in-process IM network and log every incoming call into one shared list. This lets the test count
 * rings and answer from the interpreter the backend chose. Backend call records and agent busy
 * flags are changed directly to steer the queue and to observe cancellation. Order matters: the
 * queued appeal must end before agents are freed, and the screen must be destroyed before the last
 * call.
 */
package com.talvovo.dy.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.TextView;

import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.*;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.*;
import com.talvovo.dy.*;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.call.CallingF2FServiceActivity;
import com.talvovo.dy.view.activity.set.cjrz.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AppealCallTest {

    /**
     * Builds a callback that ignores success, failure and exceptions, for calls whose outcome the
     * test reads elsewhere.
     */
    private static <T> AVChatCallback<T> none() {
        return new AVChatCallback<T>() {
            public void onSuccess(T v) {
            }

            public void onFailed(int code) {
            }

            public void onException(Throwable e) {
            }
        };
    }

    /** Every interpreter of the stand-in backend signed in on a device of its own; rings are kept. */
    private static Map<String, InProcessNet.Device> interpreters(List<AVChatData> rings) {
        // Keyed by neteaseId, the same ID a backend call record stores as its agent, so the
        // answering device can be found from that record.
        Map<String, InProcessNet.Device> devices = new HashMap<>();
        for (Store.Centre ce : Backend.get().store.centres.values())
            for (Store.Agent a : ce.agents) {
                InProcessNet.Device d = InProcessNet.newDevice();
                d.login(new LoginInfo(a.neteaseId, "t"));
                d.getService(AVChatManager.class).enableRtc();
                // Every device appends to the same list, so rings.size() counts rings across all
                // interpreters.
                d.getService(AVChatManager.class).observeIncomingCall((Observer<AVChatData>) rings::add, true);
                devices.put(a.neteaseId, d);
            }
        return devices;
    }

    @Test
    public void failedVerificationResubmitOrAppealByVideoCall() throws Exception {
        // Clears devices and sign-ins left by earlier tests, so only this test's interpreters can
        // ring.
        InProcessNet.reset();
        Store store = Backend.get().store;
        Store.User u = App.signIn();
        // Status 2 with a notice sends the Mine tab's llCjrz entry to the error screen, which
        // shows that notice.
        u.cardStatus = 2;
        u.cardNotice = "照片不清晰，请重新上传";
        List<AVChatData> rings = new ArrayList<>();
        Map<String, InProcessNet.Device> devices = interpreters(rings);
        Activity main = App.mineTab();
        InProcessNet.main().login(new LoginInfo(u.nimId(), u.nimToken));    // the IM sign-in of the app's account
        Activity err = App.openAfterReply(main, R.id.llCjrz);
        assertTrue(err instanceof CardAuthErrorActivity);
        assertEquals("照片不清晰，请重新上传", App.text(err, R.id.tvErrorMsg));

        // every interpreter busy: the queue dialog (no VIP flag known yet), then the user gives up
        for (Store.Centre ce : store.centres.values())
            for (Store.Agent a : ce.agents) a.busyRecord = "other";
        // With every agent busy and no VIP flag stored, the appeal is queued and the queue dialog
        // appears.
        UserManager.setIsVip(err, null);
        App.click(err, R.id.tvComplaint);
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog queue = ShadowDialog.getLatestDialog();
        assertEquals("您是下一位，请稍候", App.text(queue, R.id.dialog_message));
        Store.Call queued = null;
        // Keeps the last call in the map that belongs to this user, the one the queued appeal
        // created.
        for (Store.Call c : store.calls.values()) if (c.userId.equals(u.id)) queued = c;
        queue.findViewById(R.id.dialog_button_cancel).performClick();
        // Copied because queued is reassigned in the loop, and a lambda can capture only an
        // effectively final local.
        Store.Call q = queued;
        assertTrue(Backend.idleUntil(() -> "cancelled".equals(q.state)));
        for (Store.Centre ce : store.centres.values())
            for (Store.Agent a : ce.agents) a.busyRecord = null;

        // an interpreter is free: the video call rings there with the appeal's data and is answered
        App.click(err, R.id.tvComplaint);
        assertTrue(Backend.idleUntil(() -> rings.size() == 1));
        AVChatData ring = rings.get(0);
        // The ring's extra data carries the appeal: call type 2 and an addtion field of "bind"
        // followed by the user's ID.
        assertTrue(ring.getExtra().contains("'callType':2"));
        assertTrue(ring.getExtra().contains("'addtion':'bind" + u.id + "'"));
        String agentId = null;
        // Only the appeal in state calling names the agent that was rung; that agent's device
        // answers below.
        for (Store.Call c : store.calls.values()) if (c.userId.equals(u.id) && "calling".equals(c.state)) agentId = c.agent;
        InProcessNet.Device agent = devices.get(agentId);
        agent.getService(AVChatManager.class).accept2(ring.getChatId(), none());
        // Answering makes the error screen open the call screen, with the ring's data attached as
        // avChatData.
        assertTrue(Backend.idleUntil(() -> shadowOf(err).peekNextStartedActivity() != null));
        Intent call = shadowOf(err).getNextStartedActivity();
        assertEquals(CallingF2FServiceActivity.class.getName(), call.getComponent().getClassName());
        assertNotNull(call.getSerializableExtra("avChatData"));
        agent.getService(AVChatManager.class).hangUp2(ring.getChatId(), none());

        // resubmit: the check is cleared and the upload screen opens
        App.click(err, R.id.tvCardAuth);
        assertTrue(Backend.idleUntil(() -> err.isFinishing()));
        // Resubmitting resets the backend card status to -1, finishes the error screen and opens
        // the upload screen.
        assertEquals(-1, u.cardStatus);
        assertEquals(CardAuthActivity.class.getName(), shadowOf(err).getNextStartedActivity().getComponent().getClassName());

        // once the screen is gone, a later call answered elsewhere no longer reaches it
        App.destroy(err);
        // A second call, placed from the app's own IM device to the same agent, rings and is
        // answered like the first.
        AVChatManager.getInstance().call2(agentId, AVChatType.VIDEO, new AVChatNotifyOption(), none());
        assertTrue(Backend.idleUntil(() -> rings.size() == 2));
        agent.getService(AVChatManager.class).accept2(rings.get(1).getChatId(), none());
        // The real sleep lets the network threads deliver the answer before the looper is drained;
        // the destroyed screen must start nothing.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(err).getNextStartedActivity());
    }
}
