/*
 * Opens HandwriteActivity directly by its Intent and checks its chat list, stored history, stock
 * phrases, favourites, split-screen mode and microphone permission handling. open installs a paced
 * silent audio source, clears any leftover recognizer, optionally grants RECORD_AUDIO and keeps
 * the controller in a static field so the @After method can destroy the screen.
 * SpeechRecognizer.feedMicrophone injects recognised text and reports whether anything took it,
 * which is how the tests tell listening from not listening.
 */
package com.talvovo.dy.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.db.TswyHistorySQLite;
import com.talvovo.dy.model.FavoriteManager;
import com.talvovo.dy.view.HandwriteActivity;
import com.talvovo.dy.view.fragment.hw.SplitScreenFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The handwriting board (nothing in the code opens it: started by its Intent). */
@RunWith(RobolectricTestRunner.class)
public class HandwriteTest {

    private static HandwriteActivity open(boolean micAllowed) throws Exception {
        // the host's microphone: silence, at its own pace
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        SpeechRecognizer.createRecognizer(App.ctx(), null).destroy();   // no earlier screen listens
        if (micAllowed) {
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Kept in shown so that leave can destroy this screen after each test.
        shown = App.controller(new Intent(App.ctx(), HandwriteActivity.class));
        App.idle();
        return (HandwriteActivity) shown.get();
    }

    private static ActivityController<Activity> shown;

    /** Leaving the screen stops its recorder thread. */
    @After
    public void leave() {
        shown.pause().stop().destroy();
    }

    /**
     * Lists the history rows by id as "msg/msgisself,"; for example, a typed line gives "我要取钱/0,".
     */
    private static String stored(Context c) {
        Cursor k = new TswyHistorySQLite(c).getReadableDatabase()
                .rawQuery("select msg, msgisself from tswy_chat_history_list order by id", null);
        StringBuilder b = new StringBuilder();
        while (k.moveToNext()) {
            b.append(k.getString(0)).append('/').append(k.getInt(1)).append(',');
        }
        k.close();
        return b.toString();
    }

    private static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /**
     * Every click is followed by an idle, so the assertions see the handled result.
     */
    private static void click(View v) {
        v.performClick();
        App.idle();
    }

    @Test
    public void voiceReplyPhraseReadFavouriteDelete() throws Exception {
        HandwriteActivity a = open(true);
        ListView list = a.findViewById(R.id.handwrite_simple_listview);
        click(a.findViewById(R.id.iv_open_audio));                    // start: greeting bubble
        assertEquals("开始", ShadowToast.getTextOfLatestToast());
        assertTrue(SpeechRecognizer.feedMicrophone("请问您办理什么业务"));
        App.idle();
        // Two rows: the greeting and the recognised line.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("请问您办理什么业务", ((TextView) row(list, 1).findViewById(R.id.adapter_chat_textview_audio)).getText().toString());

        ((EditText) a.findViewById(R.id.handwrite_simple_input_edittext)).setText("我要取钱");
        // The typed send adds a third row, and the stock phrase adds a fourth.
        click(a.findViewById(R.id.btn_handwrite_simple_send));
        click(a.findViewById(R.id.iv_common_list));                   // stock phrases
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_common_layout).getVisibility());
        GridView phrases = a.findViewById(R.id.gv_common_use);
        // Takes whatever the first stock phrase is, so the check does not depend on the phrase
        // list.
        String phrase = (String) phrases.getAdapter().getItem(0);
        phrases.performItemClick(null, 0, 0);
        App.idle();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(phrase, ((TextView) row(list, 3).findViewById(R.id.adapter_chat_textview)).getText().toString());
        // the greeting is not kept; recognised speech is 1, typed and stock replies 0
        assertEquals("请问您办理什么业务/1,我要取钱/0," + phrase + "/0,", stored(a));

        click(row(list, 2).findViewById(R.id.adapter_audio_media));   // read aloud, one buzz at the end
        // Polls until the vibrator reports that it is on, since the buzz comes only after reading
        // aloud ends.
        assertTrue(Backend.idleUntil(() -> shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating()));

        // The adapter's popup mPop and its preBt button are reached by reflection; preBt is the
        // favourite action.
        Object adapter = ReflectionHelpers.getField(a, "mChatAdapter");
        click(row(list, 2).findViewById(R.id.adapter_chat_textview)); // favourite "我要取钱"
        click(ReflectionHelpers.getField(ReflectionHelpers.getField(adapter, "mPop"), "preBt"));
        assertEquals("收藏成功，可以在主页右上角查看", ShadowToast.getTextOfLatestToast());
        assertEquals("我要取钱", FavoriteManager.OpenFavoriteDataBase(a).listFavorite().get(0).content);

        // Row 1 is the recognised line. Deleting it leaves 3 rows, and the typed line moves up to
        // row 1.
        click(row(list, 1).findViewById(R.id.tv_delete));              // delete the recognised line
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("我要取钱", ((TextView) row(list, 1).findViewById(R.id.adapter_chat_textview)).getText().toString());
    }

    @Test
    public void markSwitchesToSplitScreenAndBack() throws Exception {
        HandwriteActivity a = open(true);
        EditText input = a.findViewById(R.id.handwrite_simple_input_edittext);
        // Sending the mode-change mark switches the screen to SplitScreenFragment instead of
        // adding a message, and the history later holds only "请稍等".
        input.setText(a.getString(R.string.mode_changed_mark));
        click(a.findViewById(R.id.btn_handwrite_simple_send));
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.handwrite_content);
        assertTrue(shown instanceof SplitScreenFragment);
        ((EditText) a.findViewById(R.id.handwrite_iput_edittext)).setText("请稍等");
        click(a.findViewById(R.id.handwrite_input_imageview));
        ListView facing = a.findViewById(R.id.handwrite_reverse_listview);
        ListView mine = a.findViewById(R.id.handwrite_positive_listview);
        // The reply appears once in each list: the one facing the other person and my own.
        assertEquals(1, facing.getAdapter().getCount());
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals("请稍等/0,", stored(a));
        ((EditText) a.findViewById(R.id.handwrite_iput_edittext)).setText(a.getString(R.string.mode_changed_mark));
        click(a.findViewById(R.id.handwrite_input_imageview));
        assertFalse(a.getSupportFragmentManager().findFragmentById(R.id.handwrite_content) instanceof SplitScreenFragment);
    }

    @Test
    public void withoutTheMicrophoneNothingIsHeard() throws Exception {
        HandwriteActivity a = open(false);
        // Request code 101 with RECORD_AUDIO denied, so the recognizer must not listen.
        a.onRequestPermissionsResult(101, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        App.idle();
        assertFalse(SpeechRecognizer.feedMicrophone("听不到"));
        a.onRequestPermissionsResult(101, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        App.idle();
        // Granting the permission later through the same callback starts listening without
        // reopening the screen.
        assertTrue(SpeechRecognizer.feedMicrophone("现在能听到"));
    }
}
