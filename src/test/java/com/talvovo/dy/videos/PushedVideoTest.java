package com.talvovo.dy.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.view.fragment.VideoPushFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** E3, E4 (older tab), E16-E19: the older pushed-video screens, which nothing in the code starts. */
@RunWith(RobolectricTestRunner.class)
public class PushedVideoTest {

    /** Its only host, view.MainActivity, cannot start (it never creates its fragments): hosted here as it would add it. */
    static FragmentActivity pushTab(VideoPushFragment2 fragment) throws Exception {
        Backend.get();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void pushedVideosAndTopics() throws Exception {
        VideoPushFragment2 fragment = VideoPushFragment2.newInstance();
        FragmentActivity main = pushTab(fragment);
        ListView videos = main.findViewById(R.id.listFaXian);
        assertTrue(Backend.idleUntil(() -> videos.getAdapter().getCount() == 12));
        View row = videos.getAdapter().getView(0, null, videos);
        assertEquals("紧急求助", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
        assertEquals("04:07", ((TextView) row.findViewById(R.id.video_time)).getText().toString());
        videos.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(12, open.getIntExtra("videoId", 0));
        assertTrue(open.getStringExtra("videoUri").endsWith("/media/12.mp4"));
        // the topic page
        fragment.setDisplayTopic(true);   // MainActivity's toolbar_topic
        ListView topics = main.findViewById(R.id.listZhuanTi);
        assertTrue(Backend.idleUntil(() -> topics.getAdapter().getCount() == 2));
        View card = topics.getAdapter().getView(0, null, topics);
        assertEquals("手语入门", ((TextView) card.findViewById(R.id.topic_title)).getText().toString());
        assertEquals("6个视频", ((TextView) card.findViewById(R.id.topic_count)).getText().toString());
        topics.performItemClick(null, 0, 0);
        Activity topic = VideoApp.next(main);
        assertEquals("6", ((TextView) topic.findViewById(R.id.topic_des_count)).getText().toString());
    }
}
