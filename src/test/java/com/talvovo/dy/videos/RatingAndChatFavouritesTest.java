/*
 * Drives the rating screen and the chat favourites through Robolectric against the stub server's
 * Store and the app's favourites database. The rating tests put an ended call record straight into
 * the Store and open CommentActivity with the call's numeric id. They click a score and reasons,
 * submit, and poll with Backend.idleUntil until the Store's record shows what was sent. The
 * favourites tests write rows through FavoriteManager, either directly or by clicking a chat row
 * in HandwriteActivity, and read them back through the list and detail adapters. Reflection
 * reaches the presenter and chat adapter, which no view exposes.
 */
package com.talvovo.dy.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.FavoriteManager;
import com.talvovo.dy.view.CommentActivity;
import com.talvovo.dy.presenter.inteface.IHandwritePresenterInterface;
import com.talvovo.dy.view.FavoriteActivity;
import com.talvovo.dy.view.HandwriteActivity;
import com.talvovo.dy.view.adapter.HandwriteChatAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import stubserver.Store;

/** Rate a finished call (CommentActivity); chat favourites (SQLite), screens nothing in the code starts. */
@RunWith(RobolectricTestRunner.class)
public class RatingAndChatFavouritesTest {

    /**
     * Makes a call record for the user with state "ended", the state the rating is accepted for.
     * The Store is held locked while the id is taken and the call is put in, so code holding the
     * same lock never sees a half-made record. A caller may still change the state afterwards, as
     * the refusal case does.
     */
    static Store.Call endedCall(Store.User u) {
        Store store = Backend.get().store;
        Store.Call c = new Store.Call();
        synchronized (store) {
            c.id = store.newId();
            c.userId = u.id;
            c.state = "ended";
            store.calls.put(c.id, c);
        }
        return c;
    }

    /**
     * The screen takes the record id as an int extra, so the Store's string id must parse: "17"
     * becomes 17, and a non-numeric id throws NumberFormatException here.
     */
    static Activity rating(Store.Call c) throws Exception {
        return VideoApp.open(new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("record_id", Integer.parseInt(c.id)));
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, so the next assertion
     * sees the updated views.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateAFinishedCall() throws Exception {
        Store.Call c = endedCall(VideoApp.signIn());
        Activity p = rating(c);
        // Score 2 shows the reason rows, and row 3 must be visible before its child can be picked.
        click(p.findViewById(R.id.score_2));
        ViewGroup row1 = p.findViewById(R.id.comment_reason_1), row3 = p.findViewById(R.id.comment_reason_3);
        assertEquals(View.VISIBLE, row3.getVisibility());
        // The first child of row 1 and the first of row 3 are the two reasons picked. Together
        // with the typed text they make the desc checked below, each item followed by a comma.
        click(row1.getChildAt(0));
        click(row3.getChildAt(0));
        click(p.findViewById(R.id.comment_person_reason_other));
        ((EditText) p.findViewById(R.id.comment_person_reason_other_edit)).setText("网络卡");
        click(p.findViewById(R.id.comment_person_submit));
        // Submitting is asynchronous, so the test polls the Store's record until whole holds the
        // score as the string "2", then waits for the screen to finish.
        assertTrue(Backend.idleUntil(() -> "2".equals(c.whole)));
        assertEquals("翻译不准确, 画面不清晰, 网络卡,", c.desc);   // the server trims fields
        assertTrue(Backend.idleUntil(p::isFinishing));
    }

    @Test
    public void goodScoreSendsNoReasonsAndRefusalStillCloses() throws Exception {
        Store.User u = VideoApp.signIn();
        Store.Call c = endedCall(u);
        Activity p = rating(c);
        // A reason is picked under score 3, and then the score is raised to 5. The reason row
        // hides and the desc sent is empty, so a reason picked in a row that is now hidden is not
        // sent.
        click(p.findViewById(R.id.score_3));
        click(((ViewGroup) p.findViewById(R.id.comment_reason_2)).getChildAt(1));
        click(p.findViewById(R.id.score_5));
        assertEquals(View.GONE, p.findViewById(R.id.comment_reason_2).getVisibility());
        click(p.findViewById(R.id.comment_person_submit));
        assertTrue(Backend.idleUntil(() -> "5".equals(c.whole)));
        assertEquals("", c.desc);
        // a call still going on: the server refuses, the screen closes all the same
        Store.Call going = endedCall(u);
        // The record is created ended and then switched to calling, so it has its own id but is in
        // a state the server refuses.
        going.state = "calling";
        Activity q = rating(going);
        click(q.findViewById(R.id.score_1));
        click(q.findViewById(R.id.comment_person_submit));
        assertTrue(Backend.idleUntil(q::isFinishing));
        // whole stays null, so nothing was stored for the refused rating even though the screen
        // closed.
        assertEquals(null, going.whole);
    }

    @Test
    public void chatFavouritesByDayAndTheirLines() throws Exception {
        FavoriteManager fm = FavoriteManager.OpenFavoriteDataBase(RuntimeEnvironment.getApplication());
        int before = fm.listFavorite().size();   // the database outlives a test in this sandbox
        // Two favourites, one of each type. The first keeps three lines, and its content is the
        // middle one.
        assertTrue(fm.insert(FavoriteManager.FAVORITE_TYPE_TING, "请问挂号在哪里", Arrays.asList("你好", "请问挂号在哪里", "在一楼")));
        assertTrue(fm.insert(FavoriteManager.FAVORITE_TYPE_SAO, "谢谢", Arrays.asList("谢谢")));
        Activity list = VideoApp.open(new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class));
        ListView lv = list.findViewById(R.id.favorite_list_view);
        assertEquals(before + 3, lv.getAdapter().getCount());   // today's header and the favourites
        // Position 0 is a day header. Its day text is kept to check the detail screen's title
        // below.
        View header = lv.getAdapter().getView(0, null, lv);
        assertEquals(View.VISIBLE, header.findViewById(R.id.favorite_group_layout).getVisibility());
        String day = ((TextView) header.findViewById(R.id.favorite_group_key)).getText().toString();
        // The favourite is found by its content rather than by position, because rows left in the
        // database by earlier runs may sit around it.
        int ting = -1;
        for (int i = 1; i < lv.getAdapter().getCount(); i++)
            if ("请问挂号在哪里".equals(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.favorite_content)).getText().toString())) ting = i;
        assertEquals(list.getString(R.string.favorite_ting), ((TextView) lv.getAdapter().getView(ting, null, lv)
                .findViewById(R.id.favorite_tingsao)).getText().toString());
        // Clicking the favourite starts the detail screen, which VideoApp.next picks up from the
        // list screen.
        lv.performItemClick(null, ting, ting);
        Activity detail = VideoApp.next(list);
        assertEquals(day + "聊天记录", ((TextView) detail.findViewById(R.id.favorite_detail_title)).getText().toString());
        ListView lines = detail.findViewById(R.id.favorite_detail_list);
        assertEquals(3, lines.getAdapter().getCount());
        TextView chosen = lines.getAdapter().getView(1, null, lines).findViewById(R.id.favorite_history_item);
        assertEquals("请问挂号在哪里", chosen.getText().toString());
        assertEquals(Color.parseColor("#36b6ff"), chosen.getCurrentTextColor());
        TextView other = lines.getAdapter().getView(0, null, lines).findViewById(R.id.favorite_history_item);
        assertEquals(Color.parseColor("#6a6a6a"), other.getCurrentTextColor());
    }

    @Test
    public void storeAChatFavouriteWithItsLines() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity chat = VideoApp.open(new Intent(RuntimeEnvironment.getApplication(), HandwriteActivity.class));
        // The presenter and the chat adapter are private fields. They are read by reflection, to
        // feed lines in and to render a row.
        Field f = HandwriteActivity.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        IHandwritePresenterInterface presenter = (IHandwritePresenterInterface) f.get(chat);
        for (int i = 0; i < 15; i++) {   // as recognised speech, a moment apart (a line's id is its time)
            // Fifteen lines, 第0句 to 第14句, are put in. The looper is moved on 500 ms after each
            // one, so each line gets a different time.
            presenter.putChatMessage(false, "第" + i + "句");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Field a = HandwriteActivity.class.getDeclaredField("mChatAdapter");
        a.setAccessible(true);
        HandwriteChatAdapter adapter = (HandwriteChatAdapter) a.get(chat);
        // Row 12 holds 第12句. Clicking its text opens a popup whose bt_l button reads 收藏, and
        // clicking that stores the favourite.
        View row = adapter.getView(12, null, new ListView(chat));
        row.findViewById(R.id.adapter_chat_textview).performClick();
        TextView fav = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_l);
        assertEquals("收藏", fav.getText().toString());
        fav.performClick();
        assertEquals("收藏成功，可以在主页右上角查看", ShadowToast.getTextOfLatestToast());
        FavoriteManager fm = FavoriteManager.OpenFavoriteDataBase(RuntimeEnvironment.getApplication());
        FavoriteManager.FavoriteItem item = null;
        // The stored favourite is found by its content. The database may hold rows from other
        // runs, so its position is not relied on.
        for (FavoriteManager.FavoriteItem f2 : fm.listFavorite()) if ("第12句".equals(f2.content)) item = f2;
        assertEquals(0, item.type);
        java.util.List<String> lines = fm.getFavoriteHistory(item.Id);
        assertEquals(13, lines.size());   // 10 before it, it, and the 2 after it
        // The kept lines run from 12 − 10 = 2 to the last line put in, 14, which gives 13 lines:
        // 第2句 first and 第14句 last.
        assertEquals("第2句", lines.get(0));
        assertEquals("第14句", lines.get(12));
    }
}
