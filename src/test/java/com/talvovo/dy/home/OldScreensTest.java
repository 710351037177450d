/*
 * Robolectric tests of the older MainActivity and its fragments. They switch its tabs, fill the
 * contacts and video lists from the Store, and drive the old chat and call fragments. Fragments
 * are swapped into id_content, either through the activity's own buttons or through put(), and
 * each swap is followed by idling the main looper, because fragment transactions and server
 * replies finish only there. The second test runs first signed out and then signed in, and it
 * builds a new activity after Home.login so the screens read the new session.
 */
package com.talvovo.dy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.view.MainActivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.talvovo.dy.view.fragment.CallServiceFragment;
import com.talvovo.dy.view.fragment.TswyFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The old screens, started directly. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Before
    public void setUp() {
        Home.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainScreenTest.PERMS);
        new VerData().setCallBackPermision(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * Idles first so any pending fragment transaction has committed. It returns the simple class
     * name of the fragment in id_content, or null when there is none.
     */
    private static String shown(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.id_content);
        return f == null ? null : f.getClass().getSimpleName();
    }

    /** The drawer screen shows its four tabs, the contacts and the pushed videos. */
    @Test
    public void drawerMainScreen() throws Exception {
        Store st = Backend.get().store;
        Store.User u = Home.login("13900002901");
        Store.User f = st.addUser("13900002902", "pw", "好友2902");
        // A friendship is stored once for each side, so both users get a link; the contacts list
        // then shows exactly one friend.
        st.friends.computeIfAbsent(u.id, k -> new HashMap<>()).put(f.id, new Store.FriendLink());
        st.friends.computeIfAbsent(f.id, k -> new HashMap<>()).put(u.id, new Store.FriendLink());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("MainFragment", shown(a));
        a.findViewById(R.id.tv_call_service).performClick();
        assertEquals("VideoFragment", shown(a));
        a.findViewById(R.id.tv_im_call_3).performClick();
        assertEquals("ImCall3Fragment", shown(a));
        a.findViewById(R.id.toolbar_people).performClick();                  // the contacts
        ListView friends = a.findViewById(R.id.listViewFriend);
        Backend.idleUntil(() -> friends.getAdapter().getCount() == 1);
        assertEquals(1, friends.getAdapter().getCount());
        a.findViewById(R.id.tv_appointment_offline).performClick();
        assertEquals("VideoPushFragment2", shown(a));                       // the pushed videos
        ListView videos = a.findViewById(R.id.listFaXian);
        // Copied into a final local so the lambda can use the video count.
        final int n = st.videos.size();
        Backend.idleUntil(() -> videos.getAdapter().getCount() == n);
        assertEquals(n, videos.getAdapter().getCount());
        // A click on the first video starts the player. The videoId extra is an int, compared as a
        // string key, and it defaults to 0 if absent.
        videos.performItemClick(null, 0, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertTrue(st.videos.containsKey(String.valueOf(play.getIntExtra("videoId", 0))));
        a.findViewById(R.id.tv_without_obstacle).performClick();
        assertEquals("MainFragment", shown(a));
        a.findViewById(R.id.item_feedback).performClick();
        assertEquals("FeedbackActivity", HomePageTest.nextClass(a));
    }

    private static int teamCount(TeamService teams) {
        // Starts at -1, so a callback that has not run by the time the looper is idled shows up as
        // -1 and not as an empty list.
        int[] n = {-1};
        teams.queryTeamList().setCallback(new RequestCallbackWrapper<List<Team>>() {
            @Override
            public void onResult(int code, List<Team> l, Throwable e) {
                n[0] = l.size();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return n[0];
    }

    private static void put(MainActivity a, Fragment f) {
        // replace() drops the current fragment; the idle commits the change so the new fragment's
        // views can be found right after.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.id_content, f).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The old start-chat tab leaves the account's teams and opens the chat list; the old call tab. */
    @Test
    public void oldChatAndCallTabs() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        put(a, TswyFragment.newInstance());
        // Starting a chat works signed out, while speaking and calling service ask for login.
        a.findViewById(R.id.btn_start_chat).performClick();
        assertEquals("TswyMsgActivity", HomePageTest.nextClass(a));
        a.findViewById(R.id.btnIntentSpeak).performClick();
        assertEquals("LoginActivity", HomePageTest.nextClass(a));
        put(a, CallServiceFragment.newInstance());
        a.findViewById(R.id.btn_call_service).performClick();
        assertEquals("LoginActivity", HomePageTest.nextClass(a));

        Store.User u = Home.login("13900003201");
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The IM login goes through the global client, so the team created next belongs to this
        // account.
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(u.nimId(), u.nimToken));
        TeamService teams = NIMClient.getService(TeamService.class);
        teams.createTeam(new HashMap<>(), TeamTypeEnum.Normal, "", new ArrayList<>());
        assertEquals(1, teamCount(teams));
        put(a, TswyFragment.newInstance());
        // Putting the start-chat fragment makes the account leave its teams, so the count drops
        // from 1 to 0.
        assertEquals(0, teamCount(teams));
        a.findViewById(R.id.btnIntentSpeak).performClick();
        // Once signed in, the speak button opens a popup instead of the login screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        put(a, CallServiceFragment.newInstance());
        a.findViewById(R.id.btn_call_phone).performClick();               // first time: the prompt only
        assertEquals("PromptActivity", HomePageTest.nextClass(a));
        a.findViewById(R.id.btn_call_phone).performClick();
        Intent type = shadowOf(a).getNextStartedActivity();
        assertTrue(type.getComponent().getClassName().endsWith("CheckCallTypeActivity"));
        assertTrue(type.getBooleanExtra("isCallPhone", false));
    }
}
