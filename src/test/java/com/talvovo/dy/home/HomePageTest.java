/*
 * Checks the home page's screens and jobs: the banner, notice, recommended videos and help loaded
 * from the backend and kept locally, each banner slide type, and the QR code menu that shows one's
 * own code or scans another's to start a team chat. Screens are started through Home.start so each
 * test sees the real launcher-to-main path. Results are read from Robolectric's started-activity
 * queue, toasts, dialogs and popups. Values changed in the shared Store are put back in finally
 * blocks, since the Store outlives a single test.
 */
package com.talvovo.dy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.AppHomeRespData;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.MainActivity2;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Home page jobs. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() {
        // The backend is created before reset, which relies on it existing.
        Backend.get();
        Home.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainScreenTest.PERMS);
        // The call-back permission flag is stored as granted, so screens do not stop to ask for
        // it.
        new VerData().setCallBackPermision(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * Returns the bare class of the next started screen, or null when nothing was started; the
     * greedy pattern removes everything up to the last dot, so ".view.LoginActivity" gives
     * "LoginActivity".
     */
    static String nextClass(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Banner, notice and services shown and kept; notice, help and text chat open. */
    @Test
    public void homePage() throws Exception {
        Store st = Backend.get().store;
        // External storage is reported as mounted, so the splash image can be written to it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity2 early;
        // While this thread holds the Store's monitor, any code synchronizing on the same Store
        // waits, so the tap on help happens before home data can arrive.
        synchronized (st) {                             // no home data kept or come yet: help waits for it
            early = Robolectric.buildActivity(MainActivity2.class).setup().get();
            early.findViewById(R.id.ivAPP).performClick();
        }
        // With no home data, the help tap starts nothing.
        assertNull(shadowOf(early).getNextStartedActivity());
        MainActivity2 main = Home.start();
        TextView gg = main.findViewById(R.id.tvGGMsg);
        assertEquals(st.notice.get("title"), gg.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llGG).getVisibility());
        ListView list = main.findViewById(R.id.listVideo);
        int recommended = 0;
        for (Store.Video v : st.videos.values()) if (v.recommended) recommended++;
        // One list row more than the number of recommended videos: with 3 recommended videos the
        // adapter has 4 rows.
        assertEquals(recommended + 1, list.getAdapter().getCount());
        // The home answer is kept as JSON in the local store; parsing it back shows every banner
        // was kept.
        AppHomeRespData kept = com.alibaba.fastjson.JSON.parseObject(UserManager.getMainData(main), AppHomeRespData.class);
        assertEquals(st.banners.size(), kept.getHomeFigure().size());
        File splash = new File(Environment.getExternalStorageDirectory(), "voh/download/splash.jpg");
        // The splash image is downloaded in the background, so the test waits for the file to
        // appear.
        Backend.idleUntil(splash::exists);
        assertTrue(splash.exists());
        // the notice: only its close icon closes it
        gg.performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(st.notice.get("title"), ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(st.notice.get("authz"), ((TextView) d.findViewById(R.id.tvAuthz)).getText().toString());
        // The title and author were checked first, so the only click left that closes the dialog
        // is the close icon.
        d.findViewById(R.id.ivClose).performClick();
        assertTrue(!d.isShowing());
        // help, text chat
        main.findViewById(R.id.ivAPP).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        // The help list is passed to the help screen inside the intent, as many entries as the
        // Store holds.
        assertEquals(st.help.size(), ((List<?>) help.getSerializableExtra("help")).size());
        main.findViewById(R.id.ivDjdh).performClick();
        assertEquals("TswyMsgActivity", nextClass(main));
        // no notice: the row stays hidden
        st.notice.put("has", false);
        try {
            MainActivity2 again = Home.start();
            assertEquals(View.GONE, again.findViewById(R.id.llGG).getVisibility());
        } finally {
            st.notice.put("has", true);
        }
    }

    private static void slide(MainActivity2 main, int position) throws Exception {
        // The banner's click listener is private, so it is read by reflection and called directly
        // with the position, then the main looper runs what the click posted.
        Field f = Banner.class.getDeclaredField("mClickListener");
        f.setAccessible(true);
        ((OnBannerClickListener) f.get(main.findViewById(R.id.banner))).OnBannerClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each slide type opens its screen; the signed-in ones ask for login first. */
    @Test
    public void bannerSlides() throws Exception {
        Store st = Backend.get().store;
        // The two slides are appended after the four existing ones, at indices 4 and 5; slide
        // positions count from 1, so positions 5 and 6 reach them.
        st.banners.add(new String[]{"/img/banner5.png", "1", "http://example.invalid/page"});
        st.banners.add(new String[]{"/img/banner6.png", "0", ""});
        try {
            MainActivity2 main = Home.start();
            slide(main, 1);                                             // type 4, signed out
            assertEquals("LoginActivity", nextClass(main));
            slide(main, 2);                                             // type 2: the video
            Intent video = shadowOf(main).getNextStartedActivity();
            assertEquals("1", video.getStringExtra("videoId"));
            slide(main, 5);                                             // type 1: the web page
            assertEquals("http://example.invalid/page", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
            slide(main, 6);                                             // type 0: nothing
            assertEquals(null, nextClass(main));

            Store.User u = Home.login("13900001101");
            main = Home.start();
            slide(main, 1);
            assertEquals("OrderTimeActivity", nextClass(main));
            slide(main, 3);                                             // type 5, live 1 is on air
            // The live slide first asks the backend, so the test waits until a screen is started
            // anywhere in the app.
            Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent live = shadowOf(main).getNextStartedActivity();
            // The live address is built from the backend's base URL and the live id, with the room
            // id taken from the answer.
            assertEquals(Backend.get().baseUrl() + "/live/1.flv", live.getStringExtra("liveUrl"));
            assertEquals("2001", live.getStringExtra("roomId"));
            // Live 1 is put into state 1, and the slide must then show the nothing-live toast
            // instead of a screen.
            st.lives.get("1").state = 1;                                // nothing live
            slide(main, 3);
            Backend.idleUntil(() -> "暂无直播内容！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("暂无直播内容！", ShadowToast.getTextOfLatestToast());
            slide(main, 4);                                             // type 3: no card yet
            Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals("CardAuthVipActivity", nextClass(main));
            // A card status of 2 on the backend user makes the slide open the error screen and
            // stores 2 as the user's card state.
            u.cardStatus = 2;
            slide(main, 4);
            Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent err = shadowOf(main).getNextStartedActivity();
            assertTrue(err.getComponent().getClassName().endsWith("CardAuthErrorActivity"));
            assertNotNull(err.getSerializableExtra("bindStatusData"));
            assertEquals(2, UserManager.getCardAuth(main));
        } finally {
            // Index 5 is removed before index 4 so the second removal still hits the other added
            // slide; the live state is set back to 3.
            st.banners.remove(5);
            st.banners.remove(4);
            st.lives.get("1").state = 3;
        }
    }

    /** Scanning another's code creates a two-person team chat; one's own code can be shown. */
    @Test
    public void qrChat() throws Exception {
        MainActivity2 main = Home.start();
        main.findViewById(R.id.ivLjdh).performClick();
        assertEquals("LoginActivity", nextClass(main));
        Store.User u = Home.login("13900001501");
        main = Home.start();
        // Waits until the app's own IM device is logged in with this user's IM id, since the team
        // chat is created from it.
        Backend.idleUntil(() -> u.nimId().equals(InProcessNet.main().getAccount()));
        InProcessNet.Device friend = InProcessNet.newDevice();
        friend.getService(AuthService.class).login(new LoginInfo("friend1501", "t"));
        List<IMMessage> got = new ArrayList<>();
        // The friend's device collects every message it receives, so the first one can be checked
        // after the scan.
        friend.getService(MsgServiceObserve.class).observeReceiveMessage((Observer<List<IMMessage>>) got::addAll, true);

        main.findViewById(R.id.ivLjdh).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.llAddIm).performClick();
        // Showing one's own code passes the user's IM id and nickname to the code screen.
        Intent own = shadowOf(main).getNextStartedActivity();
        assertEquals(u.nimId(), own.getStringExtra("id"));
        assertEquals(u.nick, own.getStringExtra("name"));

        main.findViewById(R.id.ivLjdh).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llCreateIm).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(scan.intent.getComponent().getClassName().endsWith("EwmSysActivity"));
        // A scan result in the app's JSON form, with type 0 and the friend's IM account in data,
        // is treated as an invitation and creates the chat with that account.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "{\"type\":0,\"data\":\"friend1501\",\"name\":\"朋友\"}"));
        // The welcome message reaching the friend shows that the team exists and includes the
        // friend.
        Backend.idleUntil(() -> !got.isEmpty());
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertTrue(chat.getComponent().getClassName().endsWith("TswyChatActivity"));
        // The chat screen opens on the same team the message was sent in, and the message carries
        // the sender's IM id in its remote extension under yxId.
        assertEquals(chat.getStringExtra("teamId"), got.get(0).getSessionId());
        assertEquals("建群成功", got.get(0).getContent());
        assertEquals(u.nimId(), got.get(0).getRemoteExtension().get("yxId"));
        // a code that is not the app's: its text is shown
        main.findViewById(R.id.ivLjdh).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llCreateIm).performClick();
        scan = shadowOf(main).getNextStartedActivityForResult();
        // A scanned text that is not the app's JSON is shown as a toast with the text itself.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
