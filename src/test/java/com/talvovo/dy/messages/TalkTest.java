/*
 * Drives the offline talk screen through its UI and checks both what it shows and what it writes
 * to the local talk-history database. Each test opens the talk from the home tab with openTalk,
 * then acts through clicks, fed microphone input or touch events. It reads stored lines back with
 * rows, which queries the history table directly rather than through any screen. Replies and
 * storage settle only once the main looper has drained, so each action is idled before it is
 * asserted. twoTalks builds the two-talk history that the history-list tests clear, search, open
 * and delete.
 */
package com.talvovo.dy.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.talvovo.dy.R;
import com.talvovo.dy.db.TswyHistorySQLite;
import com.talvovo.dy.view.activity.tswy.TswyHistoryListActivity;
import com.talvovo.dy.view.activity.tswy.TswyHistoryMsgActivity;
import com.talvovo.dy.view.activity.tswy.TswyMsgActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The offline talk, its saved history. */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {

    /**
     * Reaches the talk the way a user does: start the main screen, switch to the home tab, tap its
     * ivDjdh control, and take the activity that tap started.
     */
    private static TswyMsgActivity openTalk() throws Exception {
        FragmentActivity main = App.start();
        Fragment home = App.tab(main, R.id.oneLayout);
        App.tap(home, "ivDjdh");
        return (TswyMsgActivity) App.next(main);
    }

    /**
     * Returns every stored line in insertion order as "msg/msgisself", ordered by _rowid_, which
     * grows with each insert. Spoken lines end in /1 and typed replies in /0, so "请出示身份证/1" is a
     * heard line. An empty table gives an empty array, which String.join turns into "".
     */
    private static String[] rows(Context c) {
        SQLiteDatabase db = new TswyHistorySQLite(c).getReadableDatabase();
        Cursor k = db.rawQuery("select msg, msgisself from tswy_chat_history_list order by _rowid_", null);
        String[] out = new String[k.getCount()];
        for (int i = 0; k.moveToNext(); i++) {
            out[i] = k.getString(0) + "/" + k.getInt(1);
        }
        k.close();
        return out;
    }

    /**
     * Builds a new row view from the adapter with no recycled view, so the text comes from adapter
     * data even when the list has never been laid out.
     */
    private static String listText(ListView list, int pos, int id) {
        View row = list.getAdapter().getView(pos, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void typeAndSend(Activity a, String text) {
        ((EditText) a.findViewById(R.id.handwrite_simple_input_edittext)).setText(text);
        a.findViewById(R.id.btn_handwrite_simple_send).performClick();
        // The click only queues work; idling afterwards lets the reply, the stored row and any
        // button change appear before the caller asserts.
        App.idle();
    }

    @Test
    public void speechBecomesLeftBubbleAndIsStored() throws Exception {
        TswyMsgActivity talk = openTalk();
        ListView list = talk.findViewById(R.id.handwrite_simple_listview);
        talk.findViewById(R.id.iv_common_speak2).performClick();
        App.idle();
        // The speak button announces the start with a toast before any audio is fed.
        assertEquals("开始", ShadowToast.getTextOfLatestToast());
        assertTrue(SpeechRecognizer.feedMicrophone("请出示身份证"));
        App.idle();
        // One utterance gives two items, so the heard line sits at position 1 and position 0 holds
        // whatever the list starts with.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("请出示身份证", listText(list, 1, R.id.tvLeft));
        // Clicking a row copies its text to the clipboard, which is checked next.
        list.performItemClick(null, 1, 1);
        ClipboardManager cb = (ClipboardManager) talk.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("请出示身份证", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("请出示身份证/1", String.join(",", rows(talk)));
    }

    @Test
    public void silenceFirstThenSpeechIsListed() throws Exception {
        TswyMsgActivity talk = openTalk();
        talk.findViewById(R.id.iv_common_speak2).performClick();
        App.idle();
        SpeechRecognizer.feedMicrophone("");            // an utterance with no words
        App.idle();
        SpeechRecognizer.feedMicrophone("第一句");
        App.idle();
        FragmentActivity main = App.start();            // the history list shows the talk
        App.tap(App.tab(main, R.id.threeLayout), "llLtjl");
        // Only the worded utterance reaches storage and the history list; the empty one leaves no
        // row, so this line is row 0 there and the only stored row.
        assertEquals("第一句", listText(App.next(main).findViewById(R.id.listHistory), 0, R.id.tvMsg));
        assertEquals("第一句/1", String.join(",", rows(talk)));
    }

    @Test
    public void typedReplyShownRightStoredAndReadAloud() throws Exception {
        TswyMsgActivity talk = openTalk();
        ListView list = talk.findViewById(R.id.handwrite_simple_listview);
        talk.findViewById(R.id.iv_common_key).performClick();
        // Tapping the keyboard icon shows the typing panel; typed lines appear on the right and
        // are stored with msgisself 0.
        assertEquals(View.VISIBLE, talk.findViewById(R.id.ll_key).getVisibility());
        typeAndSend(talk, "我要办银行卡");
        assertEquals("我要办银行卡", listText(list, 1, R.id.tvRight));
        assertEquals("我要办银行卡/0", String.join(",", rows(talk)));
        Button send = talk.findViewById(R.id.btn_handwrite_simple_send);
        // After a send the field is empty and the send button reads 返回, which is why the empty
        // send below closes the panel instead of storing anything.
        assertEquals("返回", send.getText().toString());
        typeAndSend(talk, "");                          // empty: back to the voice panel, nothing stored
        assertEquals(View.GONE, talk.findViewById(R.id.ll_key).getVisibility());
        assertEquals(1, rows(talk).length);
        View row = list.getAdapter().getView(1, null, list);
        // The audio icon on a row reads that row's text aloud, as recorded in the synthesizer's
        // lastSpoken.
        row.findViewById(R.id.adapter_audio_media).performClick();
        assertEquals("我要办银行卡", SpeechSynthesizer.lastSpoken);
    }

    @Test
    public void handwritingPadDrawsClearsRotatesCloses() throws Exception {
        TswyMsgActivity talk = openTalk();
        View area = talk.findViewById(R.id.handwrite_simple_draw_area);
        talk.findViewById(R.id.iv_common_shb).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the pad is laid out
        assertEquals(View.VISIBLE, area.getVisibility());
        View pad = talk.findViewById(R.id.handwrite_simple_handwrite_view);
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (10,10), then five moves of (+20,+10) that reach (110,60) at i=5,
        // then up at that same point. The pad then sees a drawn line and sets mIsBitmapDrawed.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10 + 20 * i, 10 + 10 * i, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 110, 60, 0));
        assertTrue((Boolean) ReflectionHelpers.getField(pad, "mIsBitmapDrawed"));
        Object drawn = ReflectionHelpers.getField(pad, "mBackgroundBitmap");
        // Clearing replaces the pad's background bitmap, so the object read before the clear must
        // differ from the one after.
        talk.findViewById(R.id.handwrite_frame_clear).performClick();
        assertNotEquals(drawn, ReflectionHelpers.getField(pad, "mBackgroundBitmap"));
        talk.findViewById(R.id.ivRotation).performClick();
        assertEquals(180f, pad.getRotation(), 0);
        talk.findViewById(R.id.handwrite_frame_close).performClick();
        assertEquals(View.GONE, area.getVisibility());
    }

    /** Two saved talks, "第一次对话" and "第二次对话"; the second stays open. */
    private static TswyMsgActivity twoTalks() throws Exception {
        TswyMsgActivity talk = openTalk();
        typeAndSend(talk, "第一次对话");
        // Finishing and relaunching with the same intent starts a fresh talk, so the two lines
        // land in two talks; the short sleep moves the clock on between them.
        talk.finish();
        talk = (TswyMsgActivity) App.launch(talk.getIntent());
        SystemClock.sleep(5);
        typeAndSend(talk, "第二次对话");
        return talk;
    }

    /** 清空缓存 empties the talk history. */
    @Test
    public void clearCacheEmptiesTalkHistory() throws Exception {
        twoTalks();
        FragmentActivity main = App.start();
        Fragment self = App.tab(main, R.id.threeLayout);
        App.tap(self, "llXtsz");
        App.next(main).findViewById(R.id.rlQc).performClick();
        // The settings screen's rlQc item empties the cache and confirms with this toast; the
        // history list opened afterwards must have no rows.
        assertEquals("清空缓存数据成功！", ShadowToast.getTextOfLatestToast());
        App.tap(self, "llLtjl");
        ListView list = App.next(main).findViewById(R.id.listHistory);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void browseSearchOpenDelete() throws Exception {
        TswyMsgActivity talk = twoTalks();
        // A third line joins the open second talk, which now holds two lines.
        typeAndSend(talk, "再见");

        FragmentActivity main = App.start();
        Fragment self = App.tab(main, R.id.threeLayout);
        App.tap(self, "llLtjl");
        TswyHistoryListActivity hist = (TswyHistoryListActivity) App.next(main);
        ListView list = hist.findViewById(R.id.listHistory);
        // Three stored lines in two talks give two history rows.
        assertEquals(2, list.getAdapter().getCount());   // one row a talk

        // search hits: the second hit is the second talk's line; open it and copy a line
        ((EditText) hist.findViewById(R.id.tvSearch)).setText("对话");
        // Both talks contain 对话, so both rows stay; hit 1 is the second talk, whose lines are
        // 第二次对话 and 再见.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.llAll).performClick();
        TswyHistoryMsgActivity read = (TswyHistoryMsgActivity) App.next(hist);
        ListView msgs = read.findViewById(R.id.listMsg);
        assertEquals(2, msgs.getAdapter().getCount());
        assertEquals("再见", listText(msgs, 1, R.id.tvRight));
        msgs.performItemClick(null, 1, 1);
        ClipboardManager cb = (ClipboardManager) read.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("再见", cb.getPrimaryClip().getItemAt(0).getText().toString());

        // "再见" is the only hit: deleting it deletes the second talk, not the first
        ((EditText) hist.findViewById(R.id.tvSearch)).setText("再见");
        // With only 再见 matching, row 0 is the second talk, and its delete button removes all of
        // that talk's lines. Only the first talk's typed line is left.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        assertEquals("第一次对话/0", String.join(",", rows(hist)));
    }
}
