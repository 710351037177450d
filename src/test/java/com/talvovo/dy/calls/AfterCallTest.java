/*
 * Follows a call after it ends: rating it and filing a complaint, paying an open bill before a new
 * call, and opening a bill from the call history. Calls helpers sign users in, start screens and
 * read toasts, while the shared store holds the calls, bills and complaints that the asserts read
 * back. The server side is always set up first, with the call ended and billed in the store. The
 * app is then driven by clicks and by idling the main looper until the expected screen or text
 * appears.
 */
package com.talvovo.dy.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.db.CallMblHisKeeper;
import com.talvovo.dy.view.activity.call.CallPayMoneyActivity;
import com.talvovo.dy.view.activity.call.CallingServiceHistoryActivity;
import com.talvovo.dy.view.activity.call.ComplaintActivity;
import com.talvovo.dy.view.activity.call.EvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {

    /** The agent ends the call; the user rates it and files a complaint (empty fields refused). */
    @Test
    public void rateAndComplainAfterTheAgentHangsUp() throws Exception {
        Calls.Live l = Calls.Live.start("13900000110");
        // The server ends the call at 125 seconds before the agent hangs up, so the call is
        // already billed when the hang-up reaches the app.
        Backend.get().store.endCall(l.record, 125);
        l.agent.av.hangUp2(l.chat.getChatId(), Calls.noop());
        // Runs the hang-up delivery on the main looper, so the toast is shown and the rating
        // screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("通话结束", Calls.toast());
        Intent evalIntent = Calls.started(l.screen, EvaluateActivity.class);
        EvaluateActivity eval = Calls.build(evalIntent);
        assertEquals("手语翻译--【小王】", ((TextView) eval.findViewById(R.id.tvUserNick)).getText().toString());
        // Each star is found inside its own row; the asserts at the end show that sllAll, sllSY
        // and sllFW feed the whole, finger and service ratings, here 4, 5 and 3.
        eval.findViewById(R.id.sllAll).findViewById(R.id.score_4).performClick();
        eval.findViewById(R.id.sllSY).findViewById(R.id.score_5).performClick();
        eval.findViewById(R.id.sllFW).findViewById(R.id.score_3).performClick();
        assertEquals("4分", ((TextView) eval.findViewById(R.id.tvAll)).getText().toString());

        eval.findViewById(R.id.ivTs).performClick();
        ComplaintActivity complaint = Calls.build(Calls.started(eval, ComplaintActivity.class));
        // The fields are checked in order: with both empty the contact is asked for first, and
        // with only the contact filled the content is asked for.
        complaint.findViewById(R.id.tvOk).performClick();
        assertEquals("请输入您的联系方式", Calls.toast());
        ((EditText) complaint.findViewById(R.id.etMbl)).setText("13900000110");
        complaint.findViewById(R.id.tvOk).performClick();
        assertEquals("请输入您的投诉内容", Calls.toast());
        ((EditText) complaint.findViewById(R.id.etMsg)).setText("翻译迟到");
        complaint.findViewById(R.id.tvOk).performClick();
        // idleUntil returns whether the condition came true, so a timeout fails the test here.
        assertTrue(Backend.idleUntil(complaint::isFinishing));
        assertEquals("提交成功", Calls.toast());
        // The newest complaint in the store is this one; it names the call record and the agent's
        // nickname.
        Map<String, String> filed = Backend.get().store.complaints.get(Backend.get().store.complaints.size() - 1);
        assertEquals(l.record, filed.get("record"));
        assertEquals("小王", filed.get("service"));
        assertEquals("翻译迟到", filed.get("desc"));

        ((EditText) eval.findViewById(R.id.etDesc)).setText("很好");
        eval.findViewById(R.id.tvSubmit).performClick();
        assertTrue(Backend.idleUntil(eval::isFinishing));
        Store.Call c = Backend.get().store.calls.get(l.record);
        assertEquals("4", c.whole);
        assertEquals("5", c.finger);
        assertEquals("3", c.service);
        assertEquals("很好", c.desc);
    }

    /** An ended, billed call of the user, as the interpreter's side leaves it. */
    private static Store.Call endedCall(Store.User u, int seconds) {
        Store st = Backend.get().store;
        Store.Call c = new Store.Call();
        // The call is built and added under the store's lock; endCall then runs outside the lock
        // and leaves the bill that the tests read as c.bill.
        synchronized (st) {
            c.id = st.newId();
            c.userId = u.id;
            c.scene = "银行业务";
            c.centreId = "1";
            c.agent = "agent102";
            c.name = "";
            c.phone = "";
            c.state = "calling";
            st.calls.put(c.id, c);
        }
        st.endCall(c.id, seconds);
        return c;
    }

    /** An unpaid call blocks the next one; Alipay unpaid says so; a payment confirmed by the server leads to rating. */
    @Test
    public void payTheOpenBillBeforeCallingAgain() throws Exception {
        Store.User u = Calls.signIn("13900000112");
        Store.Call c = endedCall(u, 125);
        // Two numbers are stored oldest first by time, so their order can be checked after the pay
        // screen loads.
        CallMblHisKeeper.setMblHisData("[{\"mbl\":\"111\",\"time\":1},{\"mbl\":\"222\",\"time\":2}]");
        FragmentActivity main = Calls.launchMain();
        ((View) Calls.field(Calls.homeTab(main), "ivHjkf")).performClick();
        Intent payIntent = Calls.started(main, CallPayMoneyActivity.class);
        assertEquals(c.id, payIntent.getStringExtra("recordId"));
        CallPayMoneyActivity pay;
        synchronized (Backend.get().store) {            // before the bill comes, paying waits for it
            // Holding the store's lock keeps the server from answering, so the click lands before
            // the bill is loaded; the lock is released at the end of the block and the amount then
            // appears.
            pay = Calls.build(payIntent);
            pay.findViewById(R.id.llZfbPay).performClick();
        }
        TextView due = pay.findViewById(R.id.tvPayMoney);
        // 6.00 is the amount the server billed for the 125-second call.
        assertTrue(Backend.idleUntil(() -> due.getText().toString().equals("6.00")));
        assertEquals("呼叫客服", ((TextView) pay.findViewById(R.id.tvCallMsg)).getText().toString());
        String his = CallMblHisKeeper.getMblHisData();
        assertTrue("kept oldest first", his.indexOf("111") < his.indexOf("222"));

        // No WeChat client is present in the test environment, so only the install prompt appears.
        pay.findViewById(R.id.llWxPay).performClick();
        assertEquals("请您先安装微信客户端！", Calls.toast());
        // With no result set by setNextResult, this payment attempt does not succeed, and the bill
        // stays unpaid with status "0".
        pay.findViewById(R.id.llZfbPay).performClick();
        assertTrue(Backend.idleUntil(() -> "支付失败".equals(Calls.toast())));
        assertEquals("0", c.bill.payStatus);

        // The result map overrides entrySet, so the server marks the bill paid at the moment the
        // app reads the result, before the app asks the server to confirm.
        PayTask.setNextResult(new HashMap<String, String>() {
            {
                put("resultStatus", "9000");
                put("result", "ok");
            }

            @Override
            public Set<Entry<String, String>> entrySet() {   // the user pays: the provider tells the server
                Backend.get().store.setPaid(c.bill.serial);
                return super.entrySet();
            }
        });
        pay.findViewById(R.id.llZfbPay).performClick();
        Intent evalIntent = Calls.started(pay, EvaluateActivity.class);
        // The rating screen receives status "1", the record id and the amount paid.
        assertEquals("1", evalIntent.getStringExtra("status"));
        assertEquals(c.id, evalIntent.getStringExtra("recordId"));
        assertEquals("6.00", evalIntent.getStringExtra("payMoney"));
    }

    /** The self tab's call history lists ended calls; only an unpaid one opens payment. */
    @Test
    public void historyListsCallsAndOpensPaymentForUnpaid() throws Exception {
        Store.User u = Calls.signIn("13900000113");
        // The paid call is made first and the unpaid one second, so with newest first the unpaid
        // one sits at position 0.
        Store.Call paid = endedCall(u, 30);
        Backend.get().store.setPaid(paid.bill.serial);
        Store.Call unpaid = endedCall(u, 90);
        FragmentActivity main = Calls.launchMain();
        main.findViewById(R.id.threeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) Calls.field(Calls.homeTab(main), "llThjl")).performClick();
        Activity his = Calls.build(Calls.started(main, CallingServiceHistoryActivity.class));
        ListView list = his.findViewById(R.id.listHistory);
        // The list fills from the server asynchronously; both calls must be in it before any item
        // is clicked.
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(null, 1, 1);                                         // the older, paid one
        assertNull(shadowOf(his).getNextStartedActivity());
        list.performItemClick(null, 0, 0);                                         // newest first: unpaid
        Intent pay = shadowOf(his).getNextStartedActivity();
        assertEquals(CallPayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.id, pay.getStringExtra("recordId"));
        // callStatus carries the call's scene.
        assertEquals("银行业务", pay.getStringExtra("callStatus"));
    }
}
