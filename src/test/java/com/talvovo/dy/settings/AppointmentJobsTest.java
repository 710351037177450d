/*
 * Covers the appointment screens against the backend store: booking from a home banner, cancelling
 * and rescheduling from My appointments, and booking offline translation. Bookings all go through
 * bookTomorrowAt9. It walks the slot screen and the detail screen, checks each missing-input toast
 * on the way, and ends when the detail screen finishes. Tests seed appointments straight into the
 * store and read the same objects back. A record changed in place therefore proves an edit rather
 * than a new booking.
 */
package com.talvovo.dy.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.talvovo.dy.*;
import com.talvovo.dy.view.AppointmentOfflineActivity;
import com.talvovo.dy.view.activity.set.order.*;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    /**
     * Tomorrow's local date as yyyy-MM-dd, computed once at class load; stored times are compared
     * as this date plus the chosen start time.
     */
    private static final String TOMORROW;

    static {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Inflates a fresh row for position i, so its text reflects adapter data without a layout
     * pass.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    /** On the slot screen: tomorrow, its first slot (9:00), then a third of it (1 or 2), and a reason. */
    private static void bookTomorrowAt9(Activity time, int third, String reason) throws Exception {
        assertTrue(time instanceof OrderTimeActivity);
        ListView slots = time.findViewById(R.id.lvTime);
        // The slot list fills asynchronously; waiting for all six slots ensures slot 0 exists
        // before it is clicked.
        assertTrue(Backend.idleUntil(() -> slots.getAdapter().getCount() == 6));
        RecyclerView days = time.findViewById(R.id.recyclerView);
        // Holders of the day strip exist only after layout, which this short idle lets happen;
        // position 1 is then tomorrow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llItem).performClick();
        App.click(time, R.id.tvNext);
        // Next before any slot is chosen only shows this toast and stays on the screen.
        assertTrue(App.toast("请选择预约时间"));
        shadowOf(slots).performItemClick(0);
        App.click(time, R.id.tvNext);
        Activity sub = App.next(time);
        assertTrue(sub instanceof OrderSubActivity);
        // Choosing slot 0 and pressing Next opens the detail screen and finishes the slot screen.
        assertTrue(time.isFinishing());
        App.click(sub, R.id.tvNext);
        assertTrue(App.toast("请填写预约原因"));
        App.click(sub, R.id.tvTime);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) pop.getContentView().findViewById(R.id.llCheckName)).performItemClick(third);
        // The popup splits the hour into 20-minute parts: index 1 gives 09:20-09:40 and index 2
        // gives 09:40-10:00, whose start becomes the stored time.
        assertEquals(third == 1 ? "09:20-09:40" : "09:40-10:00", App.text(sub, R.id.tvTime));
        App.type(sub, R.id.etMsg, reason);
        App.click(sub, R.id.tvNext);
        assertTrue(App.toast("预约成功"));
        assertTrue(sub.isFinishing());
    }

    @Test
    public void bookASlotFromTheHomeBanner() throws Exception {
        Store.User u = App.signIn();
        Activity main = App.mineTab();
        App.tapBanner(main, 1);    // the first banner: type "4"
        bookTomorrowAt9(App.next(main), 2, "陪同就医");
        Store.Appo a = null;
        for (Store.Appo x : Backend.get().store.appos.values()) if (x.userId.equals(u.id)) a = x;
        // Third 2 stores tomorrow at 09:40:00, with the reason as desc; the user's appointment is
        // found by scanning the store.
        assertEquals(TOMORROW + " 09:40:00", a.time);
        assertEquals("陪同就医", a.desc);
    }

    @Test
    public void myAppointmentsCancelOrReschedule() throws Exception {
        Store store = Backend.get().store;
        Store.User u = App.signIn();
        Store.Appo[] mine = new Store.Appo[2];
        // Two appointments tomorrow, at 10:00 and 14:00, go straight into the store with no state
        // set; the list shows them as 预约中.
        for (int i = 0; i < 2; i++) {
            mine[i] = new Store.Appo();
            mine[i].id = store.newId();
            mine[i].userId = u.id;
            mine[i].time = TOMORROW + (i == 0 ? " 10:00:00" : " 14:00:00");
            mine[i].desc = "预约" + i;
            store.appos.put(mine[i].id, mine[i]);
        }
        Activity list = App.open(App.mineTab(), R.id.llOrderList);
        assertTrue(list instanceof OrderListActivity);
        ListView lv = list.findViewById(R.id.lvOrder);
        assertTrue(Backend.idleUntil(() -> lv.getAdapter().getCount() == 2));
        assertEquals("预约中", ((TextView) row(lv, 0).findViewById(R.id.tvType)).getText().toString());

        row(lv, 0).findViewById(R.id.tvClose).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该预约信息？", App.text(d, R.id.dialog_message));
        d.findViewById(R.id.dialog_button_confirm).performClick();
        // Confirming the delete dialog sets the first appointment to state 4 on the backend; its
        // row then reads 已取消 and hides its llCheck buttons.
        assertTrue(Backend.idleUntil(() -> mine[0].state == 4));
        assertTrue(Backend.idleUntil(() -> "已取消".equals(((TextView) row(lv, 0).findViewById(R.id.tvType)).getText().toString())));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.llCheck).getVisibility());

        row(lv, 1).findViewById(R.id.tvChange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
        // Rescheduling closes the list and opens the slot screen, passing the appointment's ID as
        // appoId.
        assertTrue(list.isFinishing());
        Activity time = App.next(list);
        assertTrue(time instanceof OrderTimeActivity);
        assertEquals(mine[1].id, time.getIntent().getStringExtra("appoId"));
        bookTomorrowAt9(time, 1, "改期");
        // The same object now holds 09:20 for third 1 and the new reason, so rescheduling edits
        // the appointment instead of adding one.
        assertEquals(TOMORROW + " 09:20:00", mine[1].time);
        assertEquals("改期", mine[1].desc);
    }

    @Test
    public void offlineTranslationAppointment() throws Exception {
        Store store = Backend.get().store;
        Store.User u = App.signIn();
        Map<String, String> done = new LinkedHashMap<>();
        done.put("user", u.id);
        done.put("appoint", "1700000000000");
        done.put("addr", "北京市东城区");
        done.put("content", "手语翻译");
        done.put("last", "2");
        done.put("dispose", "1");
        // A finished appointment (dispose "1") seeds the offline list, which starts with one row
        // under the 已完成 heading.
        store.offlineAppoints.add(done);
        Activity a = App.open(App.mineTab(), R.id.llXxfy);
        assertTrue(a instanceof AppointmentOfflineActivity);
        ListView lv = a.findViewById(R.id.listAppoint);
        assertTrue(Backend.idleUntil(() -> lv.getAdapter().getCount() == 1));
        assertEquals("已完成", ((TextView) row(lv, 0).findViewById(R.id.tv_type_title)).getText().toString());

        App.click(a, R.id.tvSubmit);
        // Name and contact are checked first, so an empty form stops with this toast.
        assertTrue(App.toast("请填写姓名和联系方式"));
        App.type(a, R.id.etName, "李四");
        App.type(a, R.id.etContact, "13900001111");
        App.type(a, R.id.etTime, "明天上午");
        App.click(a, R.id.tvSubmit);
        // Free text in the time field fails the format check; yyyy-MM-dd HH:mm, as TOMORROW plus
        // 09:00, passes.
        assertTrue(App.toast("请按 2020-01-01 09:00 的格式填写预约时间"));
        App.type(a, R.id.etTime, TOMORROW + " 09:00");
        App.type(a, R.id.etAddr, "市第一医院");
        App.type(a, R.id.etService, "就医翻译");
        App.click(a, R.id.tvSubmit);
        assertTrue(App.toast("预约成功"));
        // The newest entry in the store is what the form sent, holding the name and service typed
        // above.
        Map<String, String> sent = store.offlineAppoints.get(store.offlineAppoints.size() - 1);
        assertEquals("李四", sent.get("name"));
        assertEquals("就医翻译", sent.get("content"));
        // the list reloads: the new one pending first, headings on both groups
        assertTrue(Backend.idleUntil(() -> lv.getAdapter().getCount() == 2));
        assertEquals("已预约", ((TextView) row(lv, 0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("未完成", ((TextView) row(lv, 0).findViewById(R.id.tv_type_title)).getText().toString());
        View second = row(lv, 1);
        // Each group's first row shows its heading, so the finished row keeps 已完成 even though it
        // is now second.
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_type_title).getVisibility());
        assertEquals("已完成", App.text(second, R.id.tv_type_title));
    }
}
