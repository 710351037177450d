/*
 * Robolectric tests drive the Mine tab's secondary screens against the stub server's Store: the
 * system-permission overview and its settings jumps, the VIP badge and page, the call-record
 * dialog, help videos, the agreement web page, the payment redirect and the share logo. Each test
 * signs in where it needs a user, clicks through the screens and waits with Backend.idleUntil for
 * answers that arrive off the main thread. endedCall writes a finished call straight into the
 * shared Store, so the record list and the payment page have something to show.
 */
package com.talvovo.dy.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.talvovo.dy.*;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.util.ShareUtils;
import com.talvovo.dy.util.ijkplayer.media.IjkVideoView;
import com.talvovo.dy.view.RecordListActivity;
import com.talvovo.dy.view.activity.call.CallPayMoneyActivity;
import com.talvovo.dy.view.activity.common.WebViewActivity;
import com.talvovo.dy.view.activity.ohter.*;
import com.talvovo.dy.view.activity.set.VipMsgActivity;
import com.talvovo.dy.view.activity.set.systempower.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    /** An ended, billed call of the user, as the interpreter's hang-up leaves it. */
    private static Store.Call endedCall(Store.User u) {
        // The call goes into the map as "calling" before store.endCall closes it with 90 seconds.
        // Those 90 seconds are what myCallRecords later expects to see as 00:01:30.
        Store store = Backend.get().store;
        Store.Call c = new Store.Call();
        c.id = store.newId();
        c.userId = u.id;
        c.centreId = "1";
        c.agent = "agent101";
        c.phone = "";
        c.state = "calling";
        store.calls.put(c.id, c);
        store.endCall(c.id, 90);
        return c;
    }

    @Test
    public void permissionOverview() throws Exception {
        App.signIn();
        Activity main = App.mineTab();
        // The security-centre row starts its screen for a result, so the intent comes from the
        // for-result list and is started directly. The permission list is then opened from that
        // screen.
        main.findViewById(R.id.llRePass).performClick();
        Activity sec = App.start(shadowOf(main).getNextStartedActivityForResult().intent);
        Activity list = App.open(sec, R.id.llPower);
        assertTrue(list instanceof SystemPowerListActivity);
        assertEquals("权限设置", App.text(list, R.id.tvCameraSet));
        // Camera is granted only after the list was created, and the label is checked after a
        // resume. So the row's text must be read again on resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        App.resume(list);
        assertEquals("已允许", App.text(list, R.id.tvCameraSet));
        Activity why = App.open(list, R.id.llCamera);
        assertTrue(why instanceof SystemPowerSetActivity);
        assertEquals("为什么需要获取我的相机", App.text(why, R.id.tvMsg1));
        App.click(why, R.id.llSet);
        Intent details = shadowOf(why).getNextStartedActivity();
        // Both the camera explanation's set button and the pop-window row lead to the system
        // app-details page for this package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.talvovo.dy", details.getDataString());
        App.click(list, R.id.llPopWindow);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(list).getNextStartedActivity().getAction());
    }

    @Test
    public void vipStateAndPage() throws Exception {
        Store.User u = App.signIn();
        u.vip = true;
        Activity main = App.mineTab();
        View vip = main.findViewById(R.id.ivVipMsg);
        // The badge only turns visible once the user answer arrives, so the test polls instead of
        // asserting at once.
        assertTrue(Backend.idleUntil(() -> vip.getVisibility() == View.VISIBLE));
        Activity page = App.open(main, R.id.ivVipMsg);
        assertTrue(page instanceof VipMsgActivity);
        assertEquals("VIP特权", App.text(page, R.id.tvTitle));
        // VIP is switched off on the Store user alone. The resume must then fetch it again and
        // hide the badge with GONE.
        u.vip = false;
        App.resume(main);
        assertTrue(Backend.idleUntil(() -> vip.getVisibility() == View.GONE));
    }

    @Test
    public void myCallRecords() throws Exception {
        Store.User u = App.signIn();
        Store.Call c = endedCall(u);
        Activity a = App.start(new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class));
        ListView lv = a.findViewById(R.id.record_list);
        // The wait needs both visibility and exactly one row: the single call that endedCall
        // stored.
        assertTrue(Backend.idleUntil(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 1));
        shadowOf(lv).performItemClick(0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("小王", App.text(d, R.id.record_history_service));
        // Both sides are formatted in the default time zone, so the check holds in whatever zone
        // the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.start)),
                App.text(d, R.id.record_history_start));
        // The 90 seconds from endedCall split into 0 h, 1 min, 30 s, which gives 00:01:30.
        assertEquals("00:01:30", App.text(d, R.id.record_history_last));
    }

    @Test
    public void helpWebPagePayShare() throws Exception {
        Store.User u = App.signIn();
        Activity main = App.mineTab();
        App.click(main, R.id.oneLayout);
        View app = main.findViewById(R.id.ivAPP);
        // The help button is clicked again on every poll, since it may only react once the
        // server's answer is in. The wait ends at the first started screen.
        assertTrue(Backend.idleUntil(() -> {
            app.performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        }));
        Activity help = App.next(main);
        assertTrue(help instanceof AppUseActivity);
        ListView rows = help.findViewById(R.id.listHelp);
        // Row i is matched below with store.help entry i, so both hold two entries.
        assertEquals(2, rows.getAdapter().getCount());
        // each row plays its own video, whose path the server gave
        List<Object> played = new ArrayList<>();
        // Every data source the shadow player opens is recorded in order. Each is reported as
        // 120000 ms long, so playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(120_000, 0);
        });
        for (int i = 0; i < 2; i++) {
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            Activity video = App.next(help);
            assertTrue(Backend.idleUntil(() -> ((IjkVideoView) video.findViewById(R.id.videoView)).isPlaying()));
            // Entry [2] of a help row names the video. A name x gives baseUrl + "/media/x.mp4".
            String path = Backend.get().baseUrl() + "/media/" + Backend.get().store.help.get(i)[2] + ".mp4";
            assertEquals(DataSource.toDataSource(path), played.get(i));
        }

        Activity web = App.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", Configure.XIEYI_URL).putExtra("title", "用户协议"));
        assertEquals("用户协议", App.text(web, R.id.tvTitle));
        assertEquals(Configure.XIEYI_URL, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // nothing to pay, then an unpaid call: its payment page
        Activity pay = App.start(new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class));
        // With no unpaid call the page shows its empty-order text. After endedCall, a fresh page
        // finishes itself and forwards to CallPayMoneyActivity, with that call's id as recordId.
        assertTrue(Backend.idleUntil(() -> "暂无待支付的订单".equals(App.text(pay, R.id.tvPayMsg))));
        Store.Call c = endedCall(u);
        Activity pay2 = App.start(new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class));
        assertTrue(Backend.idleUntil(() -> pay2.isFinishing()));
        Intent next = shadowOf(pay2).getNextStartedActivity();
        assertEquals(CallPayMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(c.id, next.getStringExtra("recordId"));

        // Storage is marked mounted first. The check then expects showShare to have written a
        // non-empty voh/logo.png.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new ShareUtils().showShare(main, "滴语", Configure.BaseUrl, "");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "voh/logo.png").length() > 0);
    }
}
