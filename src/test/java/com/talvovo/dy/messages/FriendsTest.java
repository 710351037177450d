/*
 * Drives the friend features end to end against the in-process backend Store, reading and writing
 * its users, sessions, friendRequests and friends maps directly to seed and check state. The first
 * test signs in as one account, searches for another and sends a request. It then writes the
 * second account's session into UserManager to act as that account, accepts one request and
 * refuses another, checks the friend list's online marker against the sessions map, and searches
 * again. The second test covers the older request, detail and remark screens, then presenters
 * driven through interface proxies, blacklist and delete calls, and the signed-out path. Replies
 * arrive asynchronously, so every check on them polls through until.
 */
package com.talvovo.dy.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.TempUserInfo;
import com.talvovo.dy.http.POJO.NoticePojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.AddFriendPresenter;
import com.talvovo.dy.presenter.ContactPresenter;
import com.talvovo.dy.presenter.GetNoticesPresenter;
import com.talvovo.dy.presenter.MessagesPresenter;
import com.talvovo.dy.presenter.SearchPresenter;
import com.talvovo.dy.presenter.UserNearbyPresenter;
import com.talvovo.dy.view.AcceptFriendRequestActivity;
import com.talvovo.dy.view.SendAddRequestActivity;
import com.talvovo.dy.view.SetMarkActivity;
import com.talvovo.dy.view.activity.imcall3.AddFriendActivity;
import com.talvovo.dy.view.fragment.ImCall3Fragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Friends through the backend stand-in, two accounts taking turns on the phone. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Every seed and assertion in this class goes through Backend.get().store, so setup and checks
     * share one Store object.
     */
    private static Store st() {
        return Backend.get().store;
    }

    /** Another person with a live session of their own. */
    private static String[] other(String phone, String nick) {
        // Adds a user with password "pw", then registers a random session for it directly in the
        // sessions map, skipping sign-in. A UUID string is 36 characters, so dropping its 4 dashes
        // leaves a 32-character session. Callers read [0] as the id, [1] as the key typed into
        // search and [2] as the session written into UserManager to act as that user.
        Store.User u = st().addUser(phone, "pw", nick);
        String session = UUID.randomUUID().toString().replace("-", "");
        st().sessions.put(session, u.id);
        return new String[]{u.id, u.key, session};
    }

    /**
     * Fails the test when Backend.idleUntil reports that the condition never became true; callers
     * use it for every asynchronous reply instead of a single idle.
     */
    private static void until(java.util.concurrent.Callable<Boolean> c) throws Exception {
        assertTrue(Backend.idleUntil(c));
    }

    /**
     * Asks the adapter for a fresh row with no recycled view, so the text read reflects the
     * adapter's current data even if the ListView was never laid out.
     */
    private static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Launched fresh on each call, so it loads for whichever session UserManager holds at that
     * moment. With nothing typed it lists requests addressed to that account, which the second use
     * relies on.
     */
    private static AddFriendActivity addFriend() throws Exception {
        AddFriendActivity a = App.launch(new Intent(App.ctx(), AddFriendActivity.class));
        App.idle();
        return a;
    }

    /**
     * The finishing check runs only after the expected toast has appeared, so it sees the screen
     * after the reply has been handled.
     */
    private static void ok(Activity a, String toast) throws Exception {
        a.findViewById(R.id.btnOk).performClick();
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
    }

    /**
     * Proxy for a presenter's view interface: getViewContext returns the app context and every
     * other method returns null. It therefore suits only interfaces whose other methods return
     * void or object types; a primitive return would fail when null is unboxed.
     */
    @SuppressWarnings("unchecked")
    static <T> T view(Class<T> c) {
        return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class[]{c},
                (p, m, args) -> "getViewContext".equals(m.getName()) ? App.ctx() : null);
    }

    @Test
    public void requestReachesTheOtherWhoAcceptsAndSeesTheFriend() throws Exception {
        // Clearing first makes friendRequests.get(0) below refer to the request this test sends.
        st().friendRequests.clear();
        Store.User me = App.signIn("13900001601", "阿强");
        String mySession = UserManager.getUserSession(App.ctx());
        String[] b = other("13900001602", "小芳");
        String[] c = other("13900001603", "小刚");

        AddFriendActivity search = addFriend();
        ListView list = search.findViewById(R.id.listAddFriend);
        ((EditText) search.findViewById(R.id.etSearchFriend)).setText(b[1]);
        // Typing b's key into the search box starts the search; the wait ends once exactly one
        // result is listed.
        until(() -> list.getAdapter().getCount() == 1);
        assertEquals("小芳", text(row(list, 0), R.id.tvUserName));
        // The "申请" label marks someone who is not yet a friend; the last block checks that this
        // cell is hidden for a friend.
        assertEquals("申请", text(row(list, 0), R.id.tvAdd));
        row(list, 0).findViewById(R.id.tvAdd).performClick();
        // The click starts the request screen, which App.next returns so its note and remark
        // fields can be filled.
        Activity send = App.next(search);
        ((EditText) send.findViewById(R.id.etMask)).setText("我是阿强");
        ((EditText) send.findViewById(R.id.etReName)).setText("芳芳");
        ok(send, "好友请求已发送");
        // The typed note is stored as the request's mask, and the typed remark is later checked as
        // my remark for b.
        assertEquals(me.id, st().friendRequests.get(0).from);
        assertEquals("我是阿强", st().friendRequests.get(0).mask);

        // 小刚 also asks 小芳; 小芳 signs in on this phone: she accepts 阿强 and refuses 小刚
        Store.FriendRequest q2 = new Store.FriendRequest();
        // Seeds a second request, from c to b, straight into the Store so that b's incoming list
        // holds two entries.
        q2.from = c[0]; q2.to = b[0]; q2.mask = "我是小刚";
        st().friendRequests.add(q2);
        // Writing b's session makes the screens that follow act as b without signing in. My
        // session stays in the sessions map, and that is what keeps me shown as online below.
        UserManager.setUserSession(App.ctx(), b[2]);
        AddFriendActivity requests = addFriend();
        ListView in2 = requests.findViewById(R.id.listAddFriend);
        // Two rows: row 0 is asserted to be my request, and row 1 is then taken to be c's seeded
        // one.
        until(() -> in2.getAdapter().getCount() == 2);
        assertEquals("阿强", text(row(in2, 0), R.id.tvUserName));
        row(in2, 0).findViewById(R.id.tvAdd).performClick();
        // The accept screen's remark becomes b's remark for me.
        Activity agree = App.next(requests);
        ((EditText) agree.findViewById(R.id.etReName)).setText("强哥");
        ok(agree, "已添加好友");
        row(in2, 1).findViewById(R.id.tvDel).performClick();
        ok(App.next(requests), "已拒绝好友请求");
        // Accepting creates a link in each direction, each carrying the remark typed on its own
        // side. Refusing leaves no link, and both requests are gone.
        assertEquals("强哥", st().friends.get(b[0]).get(me.id).remarks);
        assertEquals("芳芳", st().friends.get(me.id).get(b[0]).remarks);
        assertNull(st().friends.get(b[0]).get(c[0]));
        assertTrue(st().friendRequests.isEmpty());

        // her friend list: the remark name, online while 阿强's session lives
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImCall3Fragment friends = ImCall3Fragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, friends).commitNow();
        // Calling setDisplayTopic(true) starts the friend list load; it is called again after the
        // session is removed so that the list reloads.
        friends.setDisplayTopic(true);
        // listViewFriend is read by reflection, since the test reaches no accessor for it.
        ListView fl = org.robolectric.util.ReflectionHelpers.getField(friends, "listViewFriend");
        until(() -> fl.getAdapter().getCount() == 1);
        assertEquals("强哥", text(row(fl, 0), R.id.tvfName));
        // The online marker follows whether my session exists in the Store: removing mySession and
        // reloading turns it into "[离线]".
        assertEquals("[在线]", text(row(fl, 0), R.id.tvIsOnline));
        st().sessions.remove(mySession);
        friends.setDisplayTopic(true);
        until(() -> "[离线]".equals(text(row(fl, 0), R.id.tvIsOnline)));

        // in a search a friend has no "申请"
        search = addFriend();
        // Searching as b for my nickname this time, not for a key.
        ListView l2 = search.findViewById(R.id.listAddFriend);
        ((EditText) search.findViewById(R.id.etSearchFriend)).setText("阿强");
        until(() -> l2.getAdapter().getCount() == 1);
        // An existing friend gets no request cell: tvAdd is GONE rather than labelled.
        assertEquals(View.GONE, row(l2, 0).findViewById(R.id.tvAdd).getVisibility());
    }

    @Test
    public void olderScreensAndCallerApis() throws Exception {
        // Cleared so that get(0) below is the request sent from the older screen.
        st().friendRequests.clear();
        Store.User me = App.signIn("13900001901", "阿明");
        String[] b = other("13900001902", "阿红");
        String[] c = other("13900001903", "阿亮");

        // the older request screen, with the note and remark typed
        TempUserInfo who = new TempUserInfo(b[0], "", "", "");
        // Only the id of TempUserInfo is filled; the other three fields are empty strings.
        SendAddRequestActivity req = App.launch(new Intent(App.ctx(), SendAddRequestActivity.class).putExtra("user_info", who));
        ((EditText) req.findViewById(R.id.edit_verify)).setText("同事阿明");
        // The right action bar button sends the request with the note typed as its verify text.
        req.findViewById(R.id.actionbar_tvbtn_right).performClick();
        until(() -> "发送请求成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("同事阿明", st().friendRequests.get(0).mask);

        // 阿亮's request to me, refused on its detail screen
        Store.FriendRequest q = new Store.FriendRequest();
        q.from = c[0]; q.to = me.id; q.mask = "你好";
        st().friendRequests.add(q);
        // Data is an inner class, so building it needs an enclosing NoticePojo instance.
        NoticePojo.Data d = new NoticePojo().new Data();
        d.id = c[0];
        d.mask = "你好";
        d.nick = "阿亮";
        AcceptFriendRequestActivity detail = App.launch(new Intent(App.ctx(), AcceptFriendRequestActivity.class).putExtra("friend_info", d));
        detail.findViewById(R.id.btn_refuse).performClick();
        until(detail::isFinishing);
        // The list held my earlier request to b plus c's seeded request, which is 2 entries;
        // refusing leaves 1, so only c's request was removed.
        assertEquals(1, st().friendRequests.size());

        // 阿红 accepts on the server; my remark for her
        st().friends.computeIfAbsent(me.id, x -> new java.util.LinkedHashMap<>()).put(b[0], new Store.FriendLink());
        st().friends.computeIfAbsent(b[0], x -> new java.util.LinkedHashMap<>()).put(me.id, new Store.FriendLink());
        SetMarkActivity mark = App.launch(new Intent(App.ctx(), SetMarkActivity.class).putExtra("user_temp", who));
        mark.findViewById(R.id.modify_confirm).performClick();
        // An empty remark is rejected on the spot, so the toast is checked at once with no wait.
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) mark.findViewById(R.id.modify_mark_view)).setText("红姐");
        mark.findViewById(R.id.modify_confirm).performClick();
        until(mark::isFinishing);
        // On success the screen returns result code 11001 with the new remark in "user_mark", and
        // the Store link carries it too.
        assertEquals(11001, shadowOf(mark).getResultCode());
        assertEquals("红姐", shadowOf(mark).getResultIntent().getStringExtra("user_mark"));
        assertEquals("红姐", st().friends.get(me.id).get(b[0]).remarks);

        // contacts, search, notices (阿亮 asks again), nearby
        st().friendRequests.add(q);
        // One slot per presenter reply, with null meaning no reply yet. Each callback maps a null
        // pojo to the string "null", so a failed reply still fills its slot and the assertion
        // shows it.
        String[] got = new String[4];
        new ContactPresenter(view(com.talvovo.dy.view.inteface.IContactActivityInterface.class)).getContacts(body -> got[0] = body);
        new SearchPresenter(view(com.talvovo.dy.view.inteface.ISearchActivity.class)).searchUser(c[1],
                pojo -> got[1] = pojo == null ? "null" : pojo.data.accetate[0].nick);
        new GetNoticesPresenter(view(com.talvovo.dy.view.inteface.INoticeActivity.class)).getNotices(
                pojo -> got[2] = pojo == null ? "null" : pojo.data[0].nick);
        // The nearby call takes comma-separated keys. The callback joins the first entry's id,
        // nick and header with the second entry's id and nick, plus the array length.
        new UserNearbyPresenter(view(com.talvovo.dy.view.inteface.IUserNearbyActivityInterface.class)).getUserNearbyList(
                b[1] + "," + c[1], pojo -> got[3] = pojo == null ? "null" : pojo.data[0].id + pojo.data[0].nick + pojo.data[0].header
                        + "," + pojo.data[1].id + pojo.data[1].nick + " of " + pojo.data.length);
        until(() -> got[0] != null && got[1] != null && got[2] != null && got[3] != null);
        assertTrue(got[0], got[0].contains("红姐"));
        assertEquals("阿亮", got[1]);
        assertEquals("阿亮", got[2]);
        // The expected string assumes the entries come back in the order of the keys given, two of
        // them.
        assertEquals(b[0] + "阿红" + st().users.get(b[0]).header + "," + c[0] + "阿亮 of 2", got[3]);

        // blacklist, unblacklist, delete; a stranger is refused
        AddFriendPresenter friends = new AddFriendPresenter(view(com.talvovo.dy.view.inteface.ISendAddRequestActivity.class));
        // Collects each result code in callback order; the final check compares the whole
        // sequence.
        List<Integer> codes = new ArrayList<>();
        friends.addBlack(b[0], codes::add);
        // Both the callback and the Store flag are waited on, so the check covers what the server
        // stored and not just the reply.
        until(() -> codes.size() == 1 && st().friends.get(me.id).get(b[0]).black);
        friends.delBlack(b[0], codes::add);
        until(() -> codes.size() == 2 && !st().friends.get(me.id).get(b[0]).black);
        friends.deleteFriend(b[0], codes::add);
        until(() -> codes.size() == 3);
        // Deleting removes the link on b's side as well, not only mine.
        assertNull(st().friends.get(b[0]).get(me.id));
        friends.deleteFriend(c[0], codes::add);
        until(() -> codes.size() == 4);
        // Blacklist, unblacklist and delete of a friend return 0 each; deleting c, who was never a
        // friend, returns 1.
        assertEquals("[0, 0, 0, 1]", codes.toString());

        // signed out: the presenters ask to sign in and call nothing
        UserManager.setUserSession(App.ctx(), null);
        friends.addBlack(b[0], codes::add);
        // The toast is checked right after the call with no idling, so the signed-out check
        // happens before any request is sent.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        new MessagesPresenter(view(com.talvovo.dy.view.inteface.IMessageActivityInterface.class)).getMessageList(() -> codes.add(9));
        App.idle();
        // Still 4 codes after idling: neither the blacklist call nor getMessageList called back
        // without a session.
        assertEquals(4, codes.size());
    }
}
