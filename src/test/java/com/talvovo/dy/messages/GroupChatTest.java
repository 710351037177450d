/*
 * Exercises the two-person chat built on an IM team: the app's signed-in account is on one side,
 * and a Person on an InProcessNet device is on the other. A Person logs in with its backend user's
 * IM id and token and keeps every message its device receives, so assertions read the other side's
 * view as pipe-joined text. Chats start from a QR card: scan answers the scanner request the
 * screen has just made, and chatFromScan walks the home tab to that scan and opens the resulting
 * TswyChatActivity. The tests check the member count in the title, bubbles both ways, the local
 * history table, dictation, inviting a third member and leaving.
 */
package com.talvovo.dy.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.iflytek.cloud.SpeechRecognizer;
import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.talvovo.dy.R;
import com.talvovo.dy.db.TswyHistorySQLite;
import com.talvovo.dy.view.activity.tswy.EwmActivity;
import com.talvovo.dy.view.activity.tswy.EwmSysActivity;
import com.talvovo.dy.view.activity.tswy.TswyChatActivity;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** Two accounts in one run, the app's own and a second device on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /** The other person: an account of the backend, signed in to IM on a device of its own. */
    static final class Person {
        /**
         * The backend account whose IM id and token log the device in.
         */
        final Store.User user;
        final InProcessNet.Device device = InProcessNet.newDevice();
        /**
         * Filled by the receive observer in arrival order; indexes into it follow that order.
         */
        final List<IMMessage> got = new ArrayList<>();

        Person(String phone, String nick) {
            user = Backend().store.addUser(phone, "pw", nick);
            device.login(new LoginInfo(user.nimId(), user.nimToken));
            // Passing true registers the observer, and got::addAll appends each delivered batch
            // whole.
            device.observeReceiveMessage(got::addAll, true);
        }

        /**
         * Single-quoted JSON-like text with type '0', the IM id as data and the URL-encoded nick
         * as name; the first test expects the same shape from the app's own QR card.
         */
        String card() throws Exception {
            return "{'type':'0','data':'" + user.nimId() + "','name':'" + URLEncoder.encode(user.nick, "UTF-8") + "'}";
        }

        /**
         * Each message's content followed by '|', so an empty message shows as an extra bar:
         * messages "a" and "" give "a||".
         */
        String texts() {
            StringBuilder b = new StringBuilder();
            for (IMMessage m : got) {
                b.append(m.getContent()).append('|');
            }
            return b.toString();
        }

        /**
         * Sends a custom team message with msgType 0 in its remote extension, the same shape the
         * chat screen uses for plain text.
         */
        void say(String teamId, String text) {
            IMMessage m = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, text, null, null);
            m.setRemoteExtension(ext(user.nick, user.nimId(), 0));
            device.sendMessage(m, false);
        }
    }

    private static stubserver.BackendServer Backend() {
        return com.talvovo.dy.Backend.get();
    }

    /**
     * Builds the remote extension the chat reads: nickName, an empty headUrl, yxId and msgType.
     * The creation message arrives with msgType 1, and plain text uses 0.
     */
    static Map<String, Object> ext(String nick, String yxId, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", nick);
        map.put("headUrl", "");
        map.put("yxId", yxId);
        map.put("msgType", type);
        return map;
    }

    /** The scanner's answer for the QR text, as zxing's capture screen returns it. */
    static void scan(Activity a, String qr) {
        // Requires the last thing the screen started for a result to be EwmSysActivity, and fails
        // otherwise.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EwmSysActivity.class.getName(), asked.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra("SCAN_RESULT", qr).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // Delivers RESULT_OK with the scan extras to the screen that asked; the idle then runs
        // whatever that handling posted.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, result);
        App.idle();
    }

    static ActivityController<Activity> chatFromScan(Person other) throws Exception {
        FragmentActivity main = App.start();
        Fragment home = App.tab(main, R.id.oneLayout);
        // The home fragment's views are tapped by id name: first "ivLjdh", then "llCreateIm" to
        // start a new chat from a scan.
        App.tap(home, "ivLjdh");
        App.tap(home, "llCreateIm");
        scan(main, other.card());
        // Handling the scanned card starts the chat screen; its intent is rebuilt here under a
        // controller, so callers can drive its lifecycle later.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(TswyChatActivity.class.getName(), chat.getComponent().getClassName());
        ActivityController<Activity> c = App.controller(chat);
        App.idle();
        return c;
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tvTitle)).getText().toString();
    }

    static String row(ListView list, int pos, int id) {
        View v = list.getAdapter().getView(pos, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Counts rows of the local chat history that match where. The clause is pasted into the SQL as
     * given, and args bind to its ? marks.
     */
    static int stored(Context c, String where, String... args) {
        Cursor k = new TswyHistorySQLite(c).getReadableDatabase()
                .rawQuery("select count(*) from tswy_chat_history_list where " + where, args);
        k.moveToFirst();
        int n = k.getInt(0);
        k.close();
        return n;
    }

    @Test
    public void myCardThenJoinedWhenATeamMessageComes() throws Exception {
        App.signIn("13900000401", "小明");
        Person other = new Person("13900000402", "老王");
        FragmentActivity main = App.start();
        Fragment home = App.tab(main, R.id.oneLayout);
        App.tap(home, "ivLjdh");
        App.tap(home, "llAddIm");
        EwmActivity card = (EwmActivity) App.next(main);
        // Reads the card's bitmap from the ImageView and decodes its pixels with zxing's
        // QRCodeReader, so the check covers the encoded text and not just the picture.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.tvEwm)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        String me = App.signedNim();
        assertEquals("{'type':'0','data':'" + me + "','name':'" + URLEncoder.encode("小明", "UTF-8") + "'}", text);

        // the other scans the card: a team with both, and its first (empty) team message
        String[] team = new String[1];
        // The other device creates a team with my IM id as its only invitee, and the callback
        // keeps the new team's id.
        other.device.createTeam(new HashMap<>(), null, "", Collections.singletonList(me))
                .setCallback(new com.netease.nimlib.sdk.RequestCallback<CreateTeamResult>() {
                    public void onSuccess(CreateTeamResult r) { team[0] = r.getTeam().getId(); }
                    public void onFailed(int code) { }
                    public void onException(Throwable e) { }
                });
        App.idle();
        // An empty team message is enough for the card screen to open the chat with that teamId
        // and finish.
        other.device.sendMessage(MessageBuilder.createCustomMessage(team[0], SessionTypeEnum.Team, "", null, null), false);
        App.idle();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(team[0], chat.getStringExtra("teamId"));
        assertTrue(card.isFinishing());
    }

    @Test
    public void scanToStartThenTalkBothWays() throws Exception {
        App.signIn("13900000501", "小红");
        Person other = new Person("13900000502", "老李");
        ActivityController<Activity> c = chatFromScan(other);
        Activity chat = c.get();
        // Opening the chat from a scan sends "建群成功" to the team, with msgType 1 in its extension.
        assertEquals("建群成功|", other.texts());
        assertEquals(1, other.got.get(0).getRemoteExtension().get("msgType"));
        // The team id is taken from the session of that first message.
        String teamId = other.got.get(0).getSessionId();
        assertEquals("当前聊天人数：2人", title(chat));

        ((EditText) chat.findViewById(R.id.etMsg)).setText("你好，我要挂号");
        chat.findViewById(R.id.tvSend).performClick();
        App.idle();
        // Each sent message carries the sender's nick in its extension's nickName.
        assertEquals("建群成功|你好，我要挂号|", other.texts());
        assertEquals("小红", other.got.get(1).getRemoteExtension().get("nickName"));

        other.say(teamId, "请到三楼");
        App.idle();
        ListView list = chat.findViewById(R.id.list);
        // Two bubbles, mine and the other's; the creation message is not listed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("你好，我要挂号", row(list, 0, R.id.tvSelfMsg));
        assertEquals("请到三楼", row(list, 1, R.id.tvOtherMsg));
        // Clicking a row copies its text to the clipboard.
        list.performItemClick(null, 1, 1);
        ClipboardManager cb = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("请到三楼", cb.getPrimaryClip().getItemAt(0).getText().toString());
        // History keeps my own message with msgisself=0 and the other's with msgisself=1.
        assertEquals(1, stored(chat, "msgisself=0 and msg=?", "你好，我要挂号"));
        assertEquals(1, stored(chat, "msgisself=1 and msg=?", "请到三楼"));

        // empty text sends nothing; a batch of two (as kept messages come) shows both
        chat.findViewById(R.id.tvSend).performClick();
        App.idle();
        // The empty send added nothing: the other side still has 2 messages.
        assertEquals(2, other.got.size());
        List<IMMessage> batch = new ArrayList<>();
        for (String t : Arrays.asList("第一条", "第二条")) {
            IMMessage m = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, t, null, null);
            m.setRemoteExtension(ext("老李", other.user.nimId(), 0));
            batch.add(m);
        }
        // Calls the screen's incoming observer directly with a batch of two, and the list goes
        // from 2 to 4 rows at once without idling.
        ReflectionHelpers.<com.netease.nimlib.sdk.Observer<List<IMMessage>>>getField(chat, "incomingMessageObserver")
                .onEvent(batch);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("第二条", row(list, 3, R.id.tvOtherMsg));
    }

    @Test
    public void holdToDictateSendsTheText() throws Exception {
        App.signIn("13900000701", "小刚");
        Person other = new Person("13900000702", "老赵");
        Activity chat = chatFromScan(other).get();
        // tvSpeak swaps the text input for the hold-to-speak panel.
        chat.findViewById(R.id.tvSpeak).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.llSpeak).getVisibility());
        View hold = chat.findViewById(R.id.tvSpeaking);
        long t = SystemClock.uptimeMillis();
        // Pressing the hold area starts listening; feedMicrophone returns true only when a
        // recognizer takes the text.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(SpeechRecognizer.feedMicrophone("我在门口等你"));
        App.idle();
        assertEquals("我在门口等你", ((TextView) chat.findViewById(R.id.tvSpeakMsg)).getText().toString());
        // Releasing 900 ms later sends the recognised text shown in tvSpeakMsg as an ordinary
        // message.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 5, 5, 0));
        App.idle();
        assertEquals("建群成功|我在门口等你|", other.texts());
        // ivWrite swaps back to the text input.
        chat.findViewById(R.id.ivWrite).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.llText).getVisibility());
    }

    @Test
    public void inviteByScanThenLeave() throws Exception {
        App.signIn("13900000801", "小美");
        Person other = new Person("13900000802", "老周");
        Person third = new Person("13900000803", "张三");
        ActivityController<Activity> c = chatFromScan(other);
        Activity chat = c.get();
        // llRight opens the scanner from inside the chat to invite someone.
        chat.findViewById(R.id.llRight).performClick();
        scan(chat, third.card());
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("建群成功|小美 邀请 张三 加入聊天|", other.texts());
        ListView list = chat.findViewById(R.id.list);
        // The invite shows in the list as a system row, and the other side receives it as text.
        assertEquals("小美 邀请 张三 加入聊天", row(list, 0, R.id.tvSystemMsg));
        // Six seconds of main looper time lets the chat's timed work run, after which the title
        // shows 3 members.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("当前聊天人数：3人", title(chat));
        assertTrue(third.texts().startsWith("小美 邀请 张三 加入聊天||"));   // then the invite cycle's empty messages
        assertEquals(0, stored(chat, "1=1"));             // notices are not kept

        // a non-card scan shows its text
        chat.findViewById(R.id.llRight).performClick();
        // A scan that is not a card is shown as a toast with its raw text.
        scan(chat, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // back twice leaves: the others get the notice; nothing more comes from the closed screen
        chat.findViewById(R.id.llBack).performClick();
        // The first back press only warns; the second one leaves.
        assertEquals("再次点击退出聊天", ShadowToast.getTextOfLatestToast());
        chat.findViewById(R.id.llBack).performClick();
        assertTrue(chat.isFinishing());
        // Destroying through the controller runs the screen's teardown, which sends the leave
        // notice.
        c.pause().stop().destroy();
        App.idle();
        assertTrue(other.texts().endsWith("小美 退出聊天|"));
        // After destroy nothing is left queued on mhandle. Timer.schedule throws
        // IllegalStateException once a timer is cancelled, which is how the catch below detects
        // the stopped timer.
        android.os.Handler h = ReflectionHelpers.getField(chat, "mhandle");
        assertFalse(h.hasCallbacks(ReflectionHelpers.getField(chat, "timeRunable")));
        try {
            ((java.util.Timer) ReflectionHelpers.getField(chat, "timer")).schedule(new java.util.TimerTask() {
                public void run() { }
            }, 1000);
            throw new AssertionError("the screen's timer still runs");
        } catch (IllegalStateException cancelled) {
            // stopped with the screen
        }
        other.device.queryMemberList(other.got.get(0).getSessionId()).setCallback(
                new com.netease.nimlib.sdk.RequestCallback<List<com.netease.nimlib.sdk.team.model.TeamMember>>() {
                    public void onSuccess(List<com.netease.nimlib.sdk.team.model.TeamMember> m) { members = m.size(); }
                    public void onFailed(int code) { }
                    public void onException(Throwable e) { }
                });
        App.idle();
        assertEquals(2, members);
    }

    /**
     * Written from the anonymous callback, which cannot assign a local variable.
     */
    private static int members;
}
