package com.talvovo.dy.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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

/** E1: the video tab's three lists with paging and refresh. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    static FragmentActivity videoTab() throws Exception {
        FragmentActivity main = VideoApp.main();
        main.findViewById(R.id.twoLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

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
        assertTrue(Backend.idleUntil(() -> grid.getAdapter().getCount() >= 10));
        grid.setSelection(9);
        assertTrue(Backend.idleUntil(() -> grid.getAdapter().getCount() == 12));
        assertEquals("问候与自我介绍", title(grid, 11));
        // 最热: most liked and viewed first
        main.findViewById(R.id.tvZuiRe).performClick();
        assertTrue(Backend.idleUntil(() -> grid.getAdapter().getCount() == 10));
        Store.Video hot = null;
        for (Store.Video v : Backend.get().store.videos.values())
            if (hot == null || v.likes.size() + v.views > hot.likes.size() + hot.views) hot = v;
        assertEquals(hot.title, title(grid, 0));
        // pull to refresh on 最热 starts again from page 1
        SwipeRefreshLayout srl = main.findViewById(R.id.srlRefresh);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        assertTrue(Backend.idleUntil(() -> !srl.isRefreshing() && grid.getAdapter().getCount() == 10));
        // a row opens the player with the row's id
        grid.performItemClick(null, 0, 0);
        Activity player = VideoApp.next(main);
        assertTrue(player instanceof ShowVideoActivity);
        assertEquals(hot.id, player.getIntent().getStringExtra("videoId"));
    }
}
