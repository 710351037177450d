/*
 * Tests of placing a call from the home tab: choosing the scene, confirming, choosing the number
 * for a proxy dial, the dial history, SOS, and the gates that stop a call or queue it. Each flow
 * clicks a home button, then Calls.started finds the screen the main activity opened, Calls.build
 * runs that screen, the test works its views, and Calls.answer returns the result to the asker,
 * until the agent's device answers. The stub store is read directly to check the call record the
 * backend created.
 */
package com.talvovo.dy.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.view.activity.call.CallMsgShowActivity;
import com.talvovo.dy.view.activity.call.CallingF2FServiceActivity;
import com.talvovo.dy.view.activity.call.CheckCallTypeActivity;
import com.talvovo.dy.view.activity.call.PromptActivity;
import com.talvovo.dy.view.activity.call.CheckPhoneActivity;
import com.talvovo.dy.db.CallMblHisKeeper;
import com.talvovo.dy.model.UserManager;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.PopupWindow;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PlaceCallTest {

    /** Home > 呼叫客服 > scene > confirm > the agent answers > call screen. */
    @Test
    public void callCustomerServiceReachesTheCallScreen() throws Exception {
        Calls.signIn("13900000101");
        FragmentActivity main = Calls.launchMain();
        Calls.Agent agent = new Calls.Agent("agent101");

        ((View) Calls.field(Calls.homeTab(main), "ivHjkf")).performClick();
        Intent askType = Calls.started(main, CheckCallTypeActivity.class);
        // Waits until VerData reports first-init done before building the type screen, which
        // relies on that data.
        assertTrue(Backend.idleUntil(() -> !new VerData().getFirstInit(main)));
        Activity type = Calls.build(askType);
        ListView list = type.findViewById(R.id.list);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 4));   // no SOS row outside proxy mode
        // Row 0 is the scene "医院就诊", as the store's call record shows below.
        list.performItemClick(null, 0, 0);
        Calls.answer(main, askType, type);

        Intent askConfirm = Calls.started(main, CallMsgShowActivity.class);
        Activity confirm = Calls.build(askConfirm);
        TextView centre = confirm.findViewById(R.id.tvCenterName);
        // The centre name loads asynchronously, so the test waits for it before confirming.
        assertTrue(Backend.idleUntil(() -> centre.getText().toString().contains("北京")));
        confirm.findViewById(R.id.tvOk).performClick();
        Calls.answer(main, askConfirm, confirm);

        AVChatData rang = agent.accept();
        JSONObject extra = JSONObject.parseObject(rang.getExtra());
        Store.Call call = Backend.get().store.calls.get(extra.getString("record"));
        assertEquals("calling", call.state);
        assertEquals("医院就诊", call.scene);
        assertEquals(0, extra.getIntValue("callType"));

        Intent callIntent = Calls.started(main, CallingF2FServiceActivity.class);
        // The 3600 s of longTime is shown as 00:59:59, one second less.
        assertEquals(3600, callIntent.getIntExtra("longTime", 0));
        CallingF2FServiceActivity screen = Calls.build(callIntent);
        assertEquals("小\n王", ((TextView) screen.findViewById(R.id.tvKfId)).getText().toString());
        assertEquals("00:59:59", ((TextView) screen.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.layoutFriend)).getChildCount());
        assertTrue(!screen.isFinishing());
    }

    /** Picks scene row `row` on the type screen the home tab opened; returns the home tab's next ask. */
    private static Activity chooseScene(FragmentActivity main, int rows, int row) throws Exception {
        Intent ask = Calls.started(main, CheckCallTypeActivity.class);
        Activity type = Calls.build(ask);
        ListView list = type.findViewById(R.id.list);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == rows));
        list.performItemClick(null, row, 0);
        if (!type.isFinishing()) {                                   // the SOS warning
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) d.findViewById(R.id.dialog_message)).getText().toString().contains("紧急呼叫"));
            d.findViewById(R.id.dialog_button_confirm).performClick();
        }
        Calls.answer(main, ask, type);
        return type;
    }

    /** 代拨电话 > scene > the person to dial (own name checked, +86 stripped, history kept) > call. */
    @Test
    public void proxyCallCarriesTheNumberDialled() throws Exception {
        Calls.signIn("13900000102");
        FragmentActivity main = Calls.launchMain();
        Calls.Agent agent = new Calls.Agent("agent101");
        ((View) Calls.field(Calls.homeTab(main), "ivDbdh")).performClick();
        // Proxy mode lists 5 rows, and row 1 is an ordinary scene.
        chooseScene(main, 5, 1);

        Intent askPhone = Calls.started(main, CheckPhoneActivity.class);
        CheckPhoneActivity pick = Calls.build(askPhone);
        // With no phone entered, OK only shows a toast.
        pick.findViewById(R.id.btnOk).performClick();
        assertEquals("请输入对方手机号码", Calls.toast());
        ((EditText) pick.findViewById(R.id.etPhone)).setText("+86 138 0013 8000");
        ((EditText) pick.findViewById(R.id.etMyName)).setText("");
        // A phone is now set but the own name is empty, so a different toast appears.
        pick.findViewById(R.id.btnOk).performClick();
        assertEquals("请输入自己的姓名", Calls.toast());
        pick.findViewById(R.id.ivCheckName).performClick();                 // name labels from the home data
        ListView labels = ((PopupWindow) Calls.field(pick, "checkPhoneForNamePopWindow")).getContentView()
                .findViewById(R.id.llCheckName);
        // Row 1 of the label popup fills the callee name field.
        labels.performItemClick(null, 1, 1);
        assertEquals("妈妈", ((EditText) pick.findViewById(R.id.etName)).getText().toString());
        ((EditText) pick.findViewById(R.id.etMyName)).setText("张三");
        pick.findViewById(R.id.btnOk).performClick();
        // "+86 138 0013 8000" loses its spaces and the +86 prefix, leaving "13800138000".
        assertEquals("13800138000", shadowOf(pick).getResultIntent().getStringExtra("phone"));
        assertTrue(CallMblHisKeeper.getMblHisData().contains("13800138000"));
        Calls.answer(main, askPhone, pick);

        Intent askConfirm = Calls.started(main, CallMsgShowActivity.class);
        Activity confirm = Calls.build(askConfirm);
        assertTrue(((TextView) confirm.findViewById(R.id.tvCallPhone)).getText().toString().contains("13800138000"));
        confirm.findViewById(R.id.llCallPhone).performClick();            // again from the confirm screen
        Intent again = Calls.started(confirm, CheckPhoneActivity.class);
        CheckPhoneActivity pick2 = Calls.build(again);
        // The own name from the first pick is remembered and shown again.
        assertEquals("张三", ((EditText) pick2.findViewById(R.id.etMyName)).getText().toString());
        ((EditText) pick2.findViewById(R.id.etMyName)).setText("李四");
        ((EditText) pick2.findViewById(R.id.etPhone)).setText("13800138000");
        pick2.findViewById(R.id.btnOk).performClick();
        // This pick was asked for by the confirm screen, so its result goes to confirm rather than
        // to main.
        Calls.answer(confirm, again, pick2);
        TextView centre = confirm.findViewById(R.id.tvCenterName);
        assertTrue(Backend.idleUntil(() -> centre.getText().length() > 0));
        confirm.findViewById(R.id.tvOk).performClick();
        Calls.answer(main, askConfirm, confirm);

        JSONObject extra = JSONObject.parseObject(agent.accept().getExtra());
        // A proxy call is callType 1, and realname is the own name from the latest pick.
        assertEquals(1, extra.getIntValue("callType"));
        assertEquals("李四", extra.getString("realname"));
        Store.Call call = Backend.get().store.calls.get(extra.getString("record"));
        assertEquals("13800138000", call.phone);
        assertEquals("", call.name);                                        // the second pick had no name
        // The call screen is told that this is a dial call.
        assertEquals("1", Calls.started(main, CallingF2FServiceActivity.class).getStringExtra("dial"));
    }

    /** The dial history lists the newest first; a row fills the fields; delete removes it from the store. */
    @Test
    public void historyRowsReuseAndDelete() throws Exception {
        // Seeds two history entries, with B newer (time 2) than A (time 1).
        CallMblHisKeeper.setMblHisData("[{\"mbl\":\"111\",\"name\":\"A\",\"time\":1},{\"mbl\":\"222\",\"name\":\"B\",\"time\":2}]");
        CheckPhoneActivity pick = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        ListView list = pick.findViewById(R.id.list);
        View row0 = list.getAdapter().getView(0, null, list);
        // The newest entry is shown first, formatted as name(number).
        assertEquals("B(222)", ((TextView) row0.findViewById(R.id.tvNameAndMbl)).getText().toString());
        row0.findViewById(R.id.llItem).performClick();
        assertEquals("222", ((EditText) pick.findViewById(R.id.etPhone)).getText().toString());
        row0.findViewById(R.id.btnDelete).performClick();
        assertFalse(CallMblHisKeeper.getMblHisData().contains("222"));
        assertTrue(CallMblHisKeeper.getMblHisData().contains("111"));
        ((EditText) pick.findViewById(R.id.etPhone)).setText("333");
        ((EditText) pick.findViewById(R.id.etMyName)).setText("我");
        pick.findViewById(R.id.btnOk).performClick();
        String saved = CallMblHisKeeper.getMblHisData();
        assertTrue(saved.indexOf("111") < saved.indexOf("333"));                 // stored oldest first
        // Pressing OK also stores the own name for the next pick.
        assertEquals("我", UserManager.getCallMyName(pick));
    }

    /** The SOS row (proxy mode only) warns, then calls at once with scene -1 and no centre. */
    @Test
    public void sosCallsAtOnceWithSceneMinusOne() throws Exception {
        Calls.signIn("13900000104");
        FragmentActivity main = Calls.launchMain();
        Calls.Agent agent = new Calls.Agent("agent101");
        ((View) Calls.field(Calls.homeTab(main), "ivDbdh")).performClick();
        // Row 4 of the 5 proxy rows is SOS, and chooseScene confirms its warning dialog.
        chooseScene(main, 5, 4);
        JSONObject extra = JSONObject.parseObject(agent.accept().getExtra());
        // SOS places the call at once, with scene "-1" in the extra, in the store and in the call
        // screen's intent.
        assertEquals("-1", extra.getString("scene"));
        assertEquals("-1", Backend.get().store.calls.get(extra.getString("record")).scene);
        assertEquals("-1", Calls.started(main, CallingF2FServiceActivity.class).getStringExtra("scene"));
    }

    /** The gates before a call: no centre chosen, no camera, centre offline; then a queue that is re-tried until an agent is free. */
    @Test
    public void callGatesAndTheQueue() throws Exception {
        Calls.signIn("13900000103");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Centre "0" counts as no centre chosen. The home button then opens the centre picker and
        // shows a toast.
        UserManager.setUserCenterId(app, "0");
        FragmentActivity main = Calls.launchMain();
        View call = (View) Calls.field(Calls.homeTab(main), "ivHjkf");
        call.performClick();
        Calls.started(main, com.talvovo.dy.view.activity.set.CheckKfCenterActivity.class);
        assertEquals("请先设置为您服务的客服中心", Calls.toast());

        UserManager.setUserCenterId(app, "1");
        // With the camera denied, the flow stops after the scene is chosen.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        call.performClick();
        chooseScene(main, 4, 0);
        assertEquals("请在设置中开启摄像头权限！", Calls.toast());

        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        Store st = Backend.get().store;
        Store.Centre c1 = st.centres.get("1");
        // With the centre offline, OK on the confirm screen shows a toast and the screen stays
        // open.
        c1.online = false;
        call.performClick();
        chooseScene(main, 4, 0);
        Intent askConfirm = Calls.started(main, CallMsgShowActivity.class);
        Activity confirm = Calls.build(askConfirm);
        assertTrue(Backend.idleUntil(() -> Calls.field(confirm, "centerMsg") != null));
        confirm.findViewById(R.id.tvOk).performClick();
        assertEquals("当前客服翻译中心不在线", Calls.toast());
        assertFalse(confirm.isFinishing());

        c1.online = true;                                                     // back, and again
        // A new confirm screen is built from the same asking intent, to try again now that the
        // centre is back online.
        Activity confirm2 = Calls.build(askConfirm);
        assertTrue(Backend.idleUntil(() -> Calls.field(confirm2, "centerMsg") != null));
        // With every agent of centre 1 busy, the call is queued and the app keeps re-trying.
        synchronized (st) {
            for (Store.Agent a : c1.agents) {
                a.busyRecord = "busy";
            }
        }
        Calls.Agent agent = new Calls.Agent("agent102");
        confirm2.findViewById(R.id.tvOk).performClick();
        Calls.answer(main, askConfirm, confirm2);
        // Waits for the queue dialog that says the user is next in line.
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString().contains("下一位")));
        synchronized (st) {
            c1.agents.get(1).busyRecord = null;                                // agent102 is free: the next re-try gets it
        }
        // The second wait runs only if the first gives up, allowing time for more than one re-try.
        assertTrue(Backend.idleUntil(() -> !agent.rings.isEmpty()) || Backend.idleUntil(() -> !agent.rings.isEmpty()));
        JSONObject extra = JSONObject.parseObject(agent.accept().getExtra());
        assertEquals("calling", st.calls.get(extra.getString("record")).state);
        // Once an agent answers, the queue dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
