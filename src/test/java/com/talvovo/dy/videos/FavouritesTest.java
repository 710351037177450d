/*
 * Checks the favourites list on the 我 tab against the heart sets in the stub Store. Each test
 * seeds hearts directly in the Store, opens the list through favourites(), and waits for the
 * adapter count to settle. It then acts on row views built by row(). Removal is checked both ways:
 * a success drops the row and the server's entry, while a refusal keeps the row and shows the
 * server's message. A cleared session makes the same entry open sign-in instead.
 */
package com.talvovo.dy.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.activity.video.ShowVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** My favourite videos, from the 我 tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Switches to the third bottom tab and idles so that its fragment is laid out, then taps
     * llWdsc and returns the screen that the tap started.
     */
    static Activity favourites(FragmentActivity main) throws Exception {
        main.findViewById(R.id.threeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.llWdsc).performClick();
        return VideoApp.next(main);
    }

    /**
     * Builds a fresh view on every call with no view to recycle, so a row always shows the
     * adapter's current data; a view taken before a reload would be stale.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void listOpenAndRemoveFavourites() throws Exception {
        Store.User u = VideoApp.signIn();
        Store store = Backend.get().store;
        // The Store is shared with the code serving requests, so direct edits hold its monitor.
        synchronized (store) {
            store.videos.get("3").hearts.add(u.id);
            store.videos.get("5").hearts.add(u.id);
        }
        FragmentActivity main = VideoApp.main();
        Activity fav = favourites(main);
        assertEquals("我的收藏", ((TextView) fav.findViewById(R.id.tvTitle)).getText().toString());
        ListView list = fav.findViewById(R.id.listCollection);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));
        // Row 0 is video 3 and row 1 is video 5: tapping row 1 below opens id 5, and deleting row
        // 0 clears video 3's heart.
        assertEquals("家庭成员", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("01:34", ((TextView) row(list, 0).findViewById(R.id.tvTime)).getText().toString());
        row(list, 1).findViewById(R.id.llItem).performClick();
        Activity player = VideoApp.next(fav);
        assertTrue(player instanceof ShowVideoActivity);
        assertEquals("5", player.getIntent().getStringExtra("videoId"));
        // remove the first one: gone from the list and from the server
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 1));
        assertTrue(!store.videos.get("3").hearts.contains(u.id));
        assertEquals("银行常用语", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void removeRefusedOrWithoutSession() throws Exception {
        Store.User u = VideoApp.signIn();
        Store store = Backend.get().store;
        synchronized (store) {
            store.videos.get("6").hearts.add(u.id);
        }
        FragmentActivity main = VideoApp.main();
        Activity fav = favourites(main);
        ListView list = fav.findViewById(R.id.listCollection);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 1));
        // removed elsewhere meanwhile: the server's message, and the row stays
        synchronized (store) {
            // Removing the heart behind the screen's back makes the server refuse the delete while
            // the list still holds the row.
            store.videos.get("6").hearts.remove(u.id);
        }
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        assertTrue(Backend.idleUntil(() -> "该视频不在收藏中".equals(ShadowToast.getTextOfLatestToast())));
        // A refused delete leaves the adapter unchanged, so the count is still one.
        assertEquals(1, list.getAdapter().getCount());
        // not signed in: the entry opens the sign-in screen
        UserManager.setUserSession(RuntimeEnvironment.getApplication(), null);
        main.findViewById(R.id.llWdsc).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
