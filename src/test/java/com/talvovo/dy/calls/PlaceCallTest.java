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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PlaceCallTest {

    /** C1 (and C15 on the first attempt): home > 呼叫客服 > scene > confirm > the agent answers > call screen. */
    @Test
    public void c1CallCustomerServiceReachesTheCallScreen() throws Exception {
        Store.User u = Calls.signIn("13900000101");
        FragmentActivity main = Calls.launchMain();
        Calls.Agent agent = new Calls.Agent("agent101");

        ((View) Calls.field(Calls.homeTab(main), "ivHjkf")).performClick();
        Intent askType = Calls.started(main, CheckCallTypeActivity.class);
        assertTrue(Backend.idleUntil(() -> !new VerData().getFirstInit(main)));
        Activity type = Calls.build(askType);
        ListView list = type.findViewById(R.id.list);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 4));   // no SOS row outside proxy mode
        list.performItemClick(null, 0, 0);
        Calls.answer(main, askType, type);

        Intent askConfirm = Calls.started(main, CallMsgShowActivity.class);
        Activity confirm = Calls.build(askConfirm);
        TextView centre = confirm.findViewById(R.id.tvCenterName);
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
        assertEquals(3600, callIntent.getIntExtra("longTime", 0));
        CallingF2FServiceActivity screen = Calls.build(callIntent);
        assertEquals("小\n王", ((TextView) screen.findViewById(R.id.tvKfId)).getText().toString());
        assertEquals("00:59:59", ((TextView) screen.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.layoutFriend)).getChildCount());
        assertTrue(!screen.isFinishing());
    }
}
