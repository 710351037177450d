/*
 * Opens screens directly with the extras their callers would pass and checks what they show and
 * send. The screens are a call record's details, the notice and fee screens, accepting a friend
 * request, and the vibration switch in settings. The record and friend-request screens are built
 * from hand-made data objects, while the friend request and the friendship it leads to live in the
 * shared store. The vibration test reaches settings through the main screen and checks the shadow
 * Vibrator.
 */
package com.talvovo.dy.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.RecordListRespData;
import com.talvovo.dy.http.POJO.NoticePojo;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.view.AcceptFinishActivity;
import com.talvovo.dy.view.FeeInfoActivity;
import com.talvovo.dy.view.SettingActivity;
import com.talvovo.dy.view.activity.call.CallingServiceHistoryMsgActivity;
import com.talvovo.dy.view.activity.call.PromptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CallExtrasTest {

    /**
     * Reads a view's text; the view must be a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** One record (nothing opens it; started with its extra): proxy-call rows and the ratings given. */
    @Test
    public void recordDetailShowsDialAndRatings() {
        RecordListRespData.RecordMsg m = new RecordListRespData.RecordMsg();
        m.setService("小王");
        m.setStart("1700000000000");
        // The duration is in milliseconds: 185000 is 3 minutes 5 seconds, and the screen shows 3
        // minutes.
        m.setLast("185000");
        // Dial "1" marks a proxy call, which shows the dialled number.
        m.setDial("1");
        m.setDialNick("妈妈");
        m.setDialphone("13800138000");
        m.setScene("医院就诊");
        m.setArea("北京市东城区");
        // Comment "1" shows the ratings given in llP1 and hides llP2.
        m.setComment("1");
        m.setWholestar("4");
        m.setFingerstar("0");
        m.setServicestar("5");
        m.setContent("很好");
        Activity a = Robolectric.buildActivity(CallingServiceHistoryMsgActivity.class,
                new Intent().putExtra("recordMsg", m)).setup().get();
        assertEquals("通话时长：3分钟", text(a, R.id.tvLongTime));
        assertEquals("呼叫类型：代拨电话", text(a, R.id.tvCallType));
        assertEquals("呼叫电话：13800138000", text(a, R.id.tvCallNo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llP1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llP2).getVisibility());
        // The same data object is changed and a new screen is built; with neither dial nor comment
        // set, the number row and the ratings are hidden.
        m.setDial("0");
        m.setComment("0");
        a = Robolectric.buildActivity(CallingServiceHistoryMsgActivity.class, new Intent().putExtra("recordMsg", m)).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.tvCallNo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llP1).getVisibility());
    }

    /** The notice (opened on the first call attempt, see PlaceCallTest) and the fee screen (nothing opens it): read, then leave. */
    @Test
    public void noticeAndFeeScreens() {
        Activity prompt = Robolectric.buildActivity(PromptActivity.class).setup().get();
        prompt.findViewById(R.id.btnOk).performClick();
        assertTrue(prompt.isFinishing());
        Activity fee = Robolectric.buildActivity(FeeInfoActivity.class).setup().get();
        assertEquals("资费详情", ((TextView) fee.findViewById(R.id.actionbar_title)).getText().toString());
    }

    /** Accepting a friend request with a remark (started with the request, as its only opener would). */
    @Test
    public void acceptFriendRequestWithRemark() throws Exception {
        Store.User me = Calls.signIn("13900000116");
        Store st = Backend.get().store;
        Store.User other = st.addUser("13900000117", "pw", "老李");
        Store.FriendRequest q = new Store.FriendRequest();
        q.from = other.id;
        q.to = me.id;
        q.mask = "我是老李";
        q.rename = "小张";
        synchronized (st) {
            st.friendRequests.add(q);
        }
        // Data is an inner class of NoticePojo, so it can only be created through a NoticePojo
        // instance.
        NoticePojo.Data d = new NoticePojo().new Data();
        d.id = other.id;
        d.mask = q.mask;
        AcceptFinishActivity a = Robolectric.buildActivity(AcceptFinishActivity.class,
                new Intent().putExtra("friend_info", d)).setup().get();
        assertEquals("验证信息：我是老李", text(a, R.id.tv_mask_info));
        // Copies the request's verification text into the remark field.
        a.findViewById(R.id.tv_fill).performClick();
        assertEquals("我是老李", text(a, R.id.edit_verify));
        // Submits the acceptance to the server.
        a.findViewById(R.id.actionbar_tvbtn_right).performClick();
        assertTrue(Backend.idleUntil(a::isFinishing));
        // The screen returns result code 10001 with success set to true.
        assertEquals(10001, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("success", false));
        // The stored remark is the text filled in from the request, not the request's own rename
        // value.
        assertEquals("我是老李", st.friends.get(me.id).get(other.id).remarks);
        assertTrue(st.friendRequests.isEmpty() || !st.friendRequests.contains(q));
    }

    /** The settings switch turns the short vibration off and on (self tab > 系统设置). */
    @Test
    public void vibrationSwitch() throws Exception {
        Calls.signIn("13900000120");
        FragmentActivity main = Calls.launchMain();
        main.findViewById(R.id.threeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) Calls.field(Calls.homeTab(main), "llXtsz")).performClick();
        SettingActivity set = Calls.build(Calls.started(main, SettingActivity.class));
        Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.VIBRATOR_SERVICE);
        CompoundButton sw = set.findViewById(R.id.tb_shock);
        // The switch starts checked, so vibration is on by default.
        assertTrue(sw.isChecked());
        sw.setChecked(false);
        assertEquals("已关闭震动", text(set, R.id.tv_shock));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // With the switch off, a single shock leaves the vibrator idle.
        ShockManager.shockOnce(set);
        assertTrue(!shadowOf(v).isVibrating());
        sw.setChecked(true);
        // Turning the switch back on vibrates once, for 300 ms.
        assertTrue(shadowOf(v).isVibrating());
        assertEquals(300, shadowOf(v).getMilliseconds());
    }
}
