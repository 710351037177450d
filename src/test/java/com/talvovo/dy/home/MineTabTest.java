/*
 * Robolectric tests drive the Mine tab of MainActivity2 against a stub backend store. Each test
 * opens the tab with mine(). It then checks the profile texts and which activity each entry
 * starts, before and after an account is signed in through Home.login. Store records such as users
 * and calls reach the tab's views asynchronously, so the tests poll with Backend.idleUntil. mine()
 * is called again after a login or a store change so that a fresh activity shows the new state.
 */
package com.talvovo.dy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** The Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Activity from the latest mine() call; text() and all view lookups read from it, so mine()
     * must run before them.
     */
    private MainActivity2 main;

    @Before
    public void setUp() {
        Home.reset();
        // Permissions are granted on the shared application before any activity starts, so every
        // test starts its activities with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainScreenTest.PERMS);
        new VerData().setCallBackPermision(RuntimeEnvironment.getApplication(), true);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private MainActivity2 mine() throws Exception {
        main = Home.start();
        // Clicking the third bottom item selects the tab, and idling the main looper lets the
        // tab's views be attached before findViewById looks them up.
        main.findViewById(R.id.threeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * SIGNED_IN and SCREENS are parallel arrays: entry i of one opens screen i of the other, so
     * both must keep the same length and order.
     */
    private static final int[] SIGNED_IN = {R.id.llXxfy, R.id.llKfzx, R.id.llWdsc, R.id.llThjl, R.id.llSelf, R.id.llOrderList};
    private static final String[] SCREENS = {"AppointmentOfflineActivity", "CheckKfCenterActivity", "CollectionActivity",
            "CallingServiceHistoryActivity", "PersonActivity", "OrderListActivity"};

    /** Name, VIP badge and call statistics of the signed-in account; the signed-out look. */
    @Test
    public void profileSummary() throws Exception {
        mine();
        // Signed-out defaults, checked before any account exists.
        assertEquals("未登录", text(R.id.tvName));
        assertEquals("点击登录您的账号", text(R.id.tvSign));
        assertEquals("0", text(R.id.tvCallNo));
        Store.User u = Home.login("13900002401");
        Store.Call c = new Store.Call();
        c.id = Backend.get().store.newId();
        c.userId = u.id;
        c.centreId = "1";
        c.state = "calling";
        // The call is stored directly in the calling state and then ended, which gives the account
        // exactly one finished call for the statistics to show.
        Backend.get().store.calls.put(c.id, c);
        Backend.get().store.endCall(c.id, 125);
        mine();
        // Waits for the statistics answer; without it the assertions would still read the
        // signed-out count of 0.
        Backend.idleUntil(() -> text(R.id.tvCallNo).equals("1"));
        assertEquals(u.nick, text(R.id.tvName));
        assertEquals("1", text(R.id.tvCallNo));
        assertEquals("3", text(R.id.tvCallTime));
        assertEquals("0", text(R.id.tvCallSuccNo));
        assertEquals("沟通无碍，滴语有情", text(R.id.tvSign));
        assertEquals("尚未认证", text(R.id.tvCjrzState));
        assertEquals(View.GONE, main.findViewById(R.id.ivVipMsg).getVisibility());
        // the server makes the account VIP: the next visit shows the badge
        u.vip = true;
        mine();
        // Waits until the cached VIP flag reads "1", then idles the looper so the view update that
        // follows it runs before the visibility checks.
        Backend.idleUntil(() -> "1".equals(UserManager.getIsVip(main)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivVipMsg).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvSign).getVisibility());
        main.findViewById(R.id.ivVipMsg).performClick();
        assertEquals("VipMsgActivity", HomePageTest.nextClass(main));
    }

    /** Each entry opens its screen; the signed-in ones ask for login first; settings may log out. */
    @Test
    public void entries() throws Exception {
        mine();
        // While signed out, each guarded entry starts LoginActivity instead of its screen.
        for (int id : SIGNED_IN) {
            main.findViewById(id).performClick();
            assertEquals("LoginActivity", HomePageTest.nextClass(main));
        }
        // The llLtjl entry is not guarded by login and opens its history screen directly.
        main.findViewById(R.id.llLtjl).performClick();
        assertEquals("TswyHistoryListActivity", HomePageTest.nextClass(main));
        Home.login("13900002601");
        mine();
        for (int i = 0; i < SIGNED_IN.length; i++) {
            main.findViewById(SIGNED_IN[i]).performClick();
            assertEquals(SCREENS[i], HomePageTest.nextClass(main));
        }
        ActivityController<MainActivity2> left;
        Object self;
        synchronized (Backend.get().store) {            // left before the card-auth status answers: the answer finds no screen
            left = Robolectric.buildActivity(MainActivity2.class).setup();
            left.get().findViewById(R.id.threeLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tab fragment is captured before the activity is destroyed, so its loadingDialog
            // field can still be read once the late answer arrives.
            self = left.get().getSupportFragmentManager().findFragmentByTag("tab2");
            left.get().findViewById(R.id.llCjrz).performClick();
            left.pause().stop().destroy();
        }
        // Passes once that late answer has cleared loadingDialog on the fragment of the destroyed
        // activity.
        assertTrue(Backend.idleUntil(() -> ReflectionHelpers.getField(self, "loadingDialog") == null));
        main.findViewById(R.id.llCjrz).performClick();
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("CardAuthActivity", HomePageTest.nextClass(main));
        // Drains every pending for-result start, so the next read returns the one started by
        // llRePass.
        while (shadowOf(main).getNextStartedActivityForResult() != null) { }
        main.findViewById(R.id.llRePass).performClick();
        ShadowActivity.IntentForResult anquan = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(anquan.intent.getComponent().getClassName().endsWith("AnQuanActivity"));
        main.findViewById(R.id.llXtsz).performClick();
        ShadowActivity.IntentForResult set = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(set.intent.getComponent().getClassName().endsWith("SettingActivity"));
        // Feeding RESULT_OK back from SettingActivity makes the tab show the signed-out texts
        // again, as asserted below.
        shadowOf(main).receiveResult(set.intent, Activity.RESULT_OK, new Intent());
        assertEquals("未登录", text(R.id.tvName));
        assertEquals("点击登录您的账号", text(R.id.tvSign));
    }
}
