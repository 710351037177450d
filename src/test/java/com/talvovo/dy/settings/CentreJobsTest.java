/*
 * Tests choosing a service centre from the list, and the detail screen's favourite and default
 * actions, checking the backend user, the locally stored centre ID and the list. loaded waits for
 * the list to fill asynchronously before any row is read. The detail screen is started from the
 * list's own for-result request, so its result can be handed back to trigger the list's reload.
 */
package com.talvovo.dy.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.*;

import com.talvovo.dy.*;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.set.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CentreJobsTest {

    private static String name(ListView lv, int i) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvKfCenterName)).getText().toString();
    }

    private static ListView loaded(Activity a) throws Exception {
        ListView lv = a.findViewById(R.id.lvKfCenter);
        // Waits until the centre list has at least one row from the backend.
        assertTrue(Backend.idleUntil(() -> lv.getAdapter().getCount() > 0));
        return lv;
    }

    @Test
    public void chooseMyCentre() throws Exception {
        Store.User u = App.signIn();
        Activity list = App.open(App.mineTab(), R.id.llKfzx);
        assertTrue(list instanceof CheckKfCenterActivity);
        ListView lv = loaded(list);
        // sorted by pinyin: Beijing, Guangzhou, Shanghai; the letter bar shows the letter touched
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("北京手语服务中心", name(lv, 0));
        assertEquals("广州手语服务中心", name(lv, 1));
        assertEquals("上海手语服务中心", name(lv, 2));
        ((CheckKfCenterActivity) list).wordsChange("S");
        // Touching a letter on the index bar shows that letter in tvWord.
        assertEquals("S", App.text(list, R.id.tvWord));

        // Position 2 is the Shanghai centre, whose ID is "2"; choosing it saves the ID on the
        // backend and locally, then closes the list.
        shadowOf(lv).performItemClick(2);
        assertTrue(App.toast("设置完成"));
        assertTrue(list.isFinishing());
        assertEquals("2", u.centerId);
        assertEquals("2", UserManager.getUserCenterId(list));
    }

    @Test
    public void centreDetailsDefaultAndFavourite() throws Exception {
        Store.User u = App.signIn();
        Activity list = App.open(App.mineTab(), R.id.llKfzx);
        ListView lv = loaded(list);
        // List children exist only after layout, so the list is laid out tall enough for every row
        // before getChildAt is used.
        lv.layout(0, 0, 720, 2000);
        lv.getChildAt(1).findViewById(R.id.tvKfCenterMsg).performClick();         // 广州: offline, not a favourite
        ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
        Activity msg = App.start(req.intent);
        assertTrue(msg instanceof KfCenterMsgActivity);
        assertEquals("广州手语服务中心", App.text(msg, R.id.tvTitle));
        assertEquals("020-60000003", App.text(msg, R.id.tvKfCenterPhone));

        App.click(msg, R.id.llRight);
        // The right-hand button toggles the favourite, and each change is polled on the backend.
        assertTrue(Backend.idleUntil(() -> u.favCentres.contains("3")));
        App.click(msg, R.id.llRight);
        assertTrue(Backend.idleUntil(() -> !u.favCentres.contains("3")));
        App.click(msg, R.id.tvMr);
        assertTrue(Backend.idleUntil(() -> "3".equals(u.centerId)));
        assertTrue(Backend.idleUntil(() -> "已设置为默认客服中心".equals(App.text(msg, R.id.tvMr))));
        assertEquals("3", UserManager.getUserCenterId(msg));
        // the default centre cannot be dropped from the favourites
        App.click(msg, R.id.llRight);
        assertTrue(App.toast("当前为默认客服中心，无法取消收藏"));
        assertTrue(u.favCentres.contains("3"));

        // back on the list: it reloads with the favourite first
        shadowOf(list).receiveResult(req.intent, shadowOf(msg).getResultCode(), null);
        assertTrue(Backend.idleUntil(() -> lv.getAdapter().getCount() == 4));
        assertEquals("广州手语服务中心", name(lv, 0));
    }
}
