/*
 * Walks the main screen's video tab against the stub server. It covers the recommended, newest and
 * hottest lists with paging and pull to refresh, search with paging and its empty view, and the
 * topic list with a topic's own screen. Each test opens the main screen, switches to the video
 * tab, clicks views and polls with Backend.idleUntil until the adapter counts match what the
 * Store's videos give. Screens started by a click are taken with VideoApp.next and checked by the
 * videoId extra they were given.
 */
package com.talvovo.dy.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.view.activity.video.ShowVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.Store;

/** The video tab's lists, search and topics. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Clicking twoLayout switches to the video tab. Idling the main looper lets the click's work
     * run before any list is read.
     */
    static FragmentActivity videoTab() throws Exception {
        FragmentActivity main = VideoApp.main();
        main.findViewById(R.id.twoLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Renders row i fresh through the adapter with no convertView, so rows that are not laid out
     * on screen can be read too.
     */
    static String title(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void browseTabsPageAndRefresh() throws Exception {
        FragmentActivity main = videoTab();
        ListView grid = main.findViewById(R.id.gridVideo);
        // 推荐: the 4 recommended videos of the 12, newest first
        assertTrue(Backend.idleUntil(() -> grid.getAdapter().getCount() == 4));
        assertEquals("颜色", title(grid, 0));
        // 最新: a full page of 10, then the end of the list loads page 2
        main.findViewById(R.id.tvZuiXin).performClick();
        // The count is first polled to at least 10, as the page may still be filling. Moving the
        // selection to row 9, the last of page 1, loads page 2, and 10 + 2 = 12 rows in all.
        assertTrue(Backend.idleUntil(() -> grid.getAdapter().getCount() >= 10));
        grid.setSelection(9);
        assertTrue(Backend.idleUntil(() -> grid.getAdapter().getCount() == 12));
        assertEquals("问候与自我介绍", title(grid, 11));
        // 最热: most liked and viewed first
        main.findViewById(R.id.tvZuiRe).performClick();
        assertTrue(Backend.idleUntil(() -> grid.getAdapter().getCount() == 10));
        // The hottest video is worked out from the Store as like count plus views, and it must be
        // row 0. On a tie the first one met in the map's order wins, so the assertion needs a
        // single highest sum.
        Store.Video hot = null;
        for (Store.Video v : Backend.get().store.videos.values())
            if (hot == null || v.likes.size() + v.views > hot.likes.size() + hot.views) hot = v;
        assertEquals(hot.title, title(grid, 0));
        // pull to refresh on 最热 starts again from page 1
        SwipeRefreshLayout srl = main.findViewById(R.id.srlRefresh);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, since no pull gesture is played.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        assertTrue(Backend.idleUntil(() -> !srl.isRefreshing() && grid.getAdapter().getCount() == 10));
        // a row opens the player with the row's id
        assertTrue(Backend.idleUntil(() -> {                       // the refreshed page may still be on its way
            // The click is repeated on each poll until a started screen shows up.
            // peekNextStartedActivity leaves it in place, so VideoApp.next below can still take
            // it.
            grid.performItemClick(null, 0, 0);
            return shadowOf(main).peekNextStartedActivity() != null;
        }));
        Activity player = VideoApp.next(main);
        assertTrue(player instanceof ShowVideoActivity);
        // hot was found before the refresh, so this also checks that the refreshed first page
        // still puts the same video first.
        assertEquals(hot.id, player.getIntent().getStringExtra("videoId"));
    }

    @Test
    public void searchVideos() throws Exception {
        FragmentActivity main = videoTab();
        main.findViewById(R.id.llVideoSearch).performClick();
        Activity search = VideoApp.next(main);
        ListView list = search.findViewById(R.id.listSearch);
        EditText words = search.findViewById(R.id.tvTitle);
        // an empty box asks nothing
        search.findViewById(R.id.llRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        words.setText("常用语");
        search.findViewById(R.id.llRight).performClick();
        // 常用语 matches 3 videos. The first row's title carries exactly one ForegroundColorSpan, so
        // the match is coloured once.
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 3));
        TextView t = list.getAdapter().getView(0, null, list).findViewById(R.id.tvTitle);
        assertEquals(1, ((Spanned) t.getText()).getSpans(0, t.length(), ForegroundColorSpan.class).length);
        // words in every description: a full page, then page 2 at the end of the list
        words.setText("手语");
        search.findViewById(R.id.llRight).performClick();
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() >= 10));
        // Selecting row 9, the last of the first 10, asks for page 2. The 12 rows show that every
        // video's description holds 手语.
        list.setSelection(9);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 12));
        // nothing found: the empty view
        words.setText("没有这种视频");
        search.findViewById(R.id.llRight).performClick();
        assertTrue(Backend.idleUntil(() -> search.findViewById(R.id.tvNoneDate).getVisibility() == View.VISIBLE));
        // The refresh layout is hidden while the empty view shows, so no stale list stays visible
        // with it.
        assertEquals(View.GONE, search.findViewById(R.id.srlRefresh).getVisibility());
        words.setText("数字");
        search.findViewById(R.id.llRight).performClick();
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        // 数字 finds one video only, and its id "2" reaches the player as the videoId string extra.
        assertEquals("2", VideoApp.next(search).getIntent().getStringExtra("videoId"));
    }

    @Test
    public void topicsAndTheirVideos() throws Exception {
        FragmentActivity main = videoTab();
        main.findViewById(R.id.llZhuanTi).performClick();
        ListView topics = main.findViewById(R.id.listZhuanTi);
        assertTrue(Backend.idleUntil(() -> topics.getAdapter().getCount() == 2));
        // Two topics are listed, and the card at position 1 is the one checked and opened.
        View card = topics.getAdapter().getView(1, null, topics);
        assertEquals("生活手语", ((TextView) card.findViewById(R.id.topic_title)).getText().toString());
        // The card's count is the number with 个视频 appended, while the topic screen below shows the
        // bare number.
        assertEquals("6个视频", ((TextView) card.findViewById(R.id.topic_count)).getText().toString());
        topics.performItemClick(null, 1, 1);
        Activity topic = VideoApp.next(main);
        assertEquals("6", ((TextView) topic.findViewById(R.id.topic_des_count)).getText().toString());
        assertEquals("日常交流常用手语", ((TextView) topic.findViewById(R.id.topic_des_desc)).getText().toString());
        ListView videos = topic.findViewById(R.id.topic_des_list);
        // The topic screen loads its own list. It is polled until all 6 videos are there, the same
        // as the count on the card.
        assertTrue(Backend.idleUntil(() -> videos.getAdapter().getCount() == 6));
        assertEquals("数字的手语", ((TextView) videos.getAdapter().getView(0, null, videos)
                .findViewById(R.id.video_title)).getText().toString());
        videos.performItemClick(null, 0, 0);
        assertEquals("2", VideoApp.next(topic).getIntent().getStringExtra("videoId"));
        // The back button finishes the topic screen, which isFinishing confirms at once, with no
        // idling.
        topic.findViewById(R.id.ivBack).performClick();
        assertTrue(topic.isFinishing());
        // back to the video page
        main.findViewById(R.id.llVideo).performClick();
        // After llVideo is clicked, the pager is back on page 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
