/*
 * Covers VideoPushFragment2 and VideoInfoActivity, which these tests reach only by building them
 * directly. pushTab hosts the fragment in a plain FragmentActivity, and pushedVideo opens the
 * detail screen with the same extras the list sends. click pumps the looper after every tap. The
 * tests walk the list, the topic page, hearts, comments and comment likes against the stub Store.
 * They then check that without a session each action goes to sign-in and leaves the server's data
 * untouched.
 */
package com.talvovo.dy.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.video.VideoInfoActivity;
import com.talvovo.dy.view.fragment.VideoPushFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The older pushed-video tab and screens, which nothing in the code starts. */
@RunWith(RobolectricTestRunner.class)
public class PushedVideoTest {

    /** Its only host, view.MainActivity, cannot start (it never creates its fragments): hosted here as it would add it. */
    static FragmentActivity pushTab(VideoPushFragment2 fragment) throws Exception {
        // Touching Backend first makes sure it is set up before the fragment sends its first
        // request.
        Backend.get();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // android.R.id.content is the activity's root container, so the fragment takes the whole
        // screen.
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        // commit is asynchronous, and idling runs the transaction along with the fragment's view
        // creation.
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
        // The id travels as an int extra here, so the default of 0 would show a missing extra; the
        // URL ends in that id's media path.
        assertEquals(12, open.getIntExtra("videoId", 0));
        assertTrue(open.getStringExtra("videoUri").endsWith("/media/12.mp4"));
        // the topic page
        fragment.setDisplayTopic(true);   // MainActivity's toolbar_topic
        ListView topics = main.findViewById(R.id.listZhuanTi);
        // Switching to topics starts its own request, so the test waits for the two topic cards.
        assertTrue(Backend.idleUntil(() -> topics.getAdapter().getCount() == 2));
        View card = topics.getAdapter().getView(0, null, topics);
        assertEquals("手语入门", ((TextView) card.findViewById(R.id.topic_title)).getText().toString());
        assertEquals("6个视频", ((TextView) card.findViewById(R.id.topic_count)).getText().toString());
        topics.performItemClick(null, 0, 0);
        Activity topic = VideoApp.next(main);
        // The topic screen's count matches the card's "6个视频".
        assertEquals("6", ((TextView) topic.findViewById(R.id.topic_des_count)).getText().toString());
    }

    /** The older detail screen with the extras the pushed list sends, for video `id`. */
    static Activity pushedVideo(int id) throws Exception {
        // Store keys are strings, hence the "" + id, while the intent carries the id as an int, as
        // the pushed list sends it.
        Store.Video v = Backend.get().store.videos.get("" + id);
        return VideoApp.open(new Intent(RuntimeEnvironment.getApplication(), VideoInfoActivity.class)
                .putExtra("videoId", id).putExtra("videoTitle", v.title).putExtra("videoDesc", v.desc)
                .putExtra("videoUri", Backend.get().baseUrl() + "/media/" + id + ".mp4").putExtra("videoTime", v.seconds));
    }

    /** A ButterKnife click, then the idle that lets its debouncing take clicks again. */
    static void click(Activity p, int id) {
        p.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchHeartCommentAndLikeAComment() throws Exception {
        // This class has no @Before, so the two-minute media info is set here before the screen is
        // built.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        Store.User u = VideoApp.signIn();
        Store.Video v = Backend.get().store.videos.get("11");
        Activity p = pushedVideo(11);
        TextView hearts = p.findViewById(R.id.video_des_heart_count);
        // A heart count of "0" means the details request has returned.
        assertTrue(Backend.idleUntil(() -> "0".equals(hearts.getText().toString())));
        assertEquals("情绪表达", ((TextView) p.findViewById(R.id.video_des_title)).getText().toString());
        assertTrue(((VideoView) p.findViewById(R.id.video_des_videoview)).isPlaying());
        // heart
        click(p, R.id.video_des_heart);
        // The count updates only after the server accepts, so it waits for the count before
        // reading the Store.
        assertTrue(Backend.idleUntil(() -> "1".equals(hearts.getText().toString())));
        assertTrue(v.hearts.contains(u.id));
        // comment: empty, then a text
        click(p, R.id.video_des_comment_iv);
        assertEquals(View.VISIBLE, p.findViewById(R.id.video_des_comment_input_layout).getVisibility());
        click(p, R.id.video_des_input_tv);
        // Sending empty input only toasts, without any request.
        assertEquals("评论信息为空", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.video_des_input_edit)).setText("老师打得很慢，好学");
        click(p, R.id.video_des_input_tv);
        TextView count = p.findViewById(R.id.video_des_comment_count);
        // The comment count changes only after the server has stored the comment.
        assertTrue(Backend.idleUntil(() -> "1".equals(count.getText().toString())));
        assertEquals("评论提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("老师打得很慢，好学", v.comments.get(0).text);
        // like the comment
        ListView comments = p.findViewById(R.id.video_des_comment_list);
        // The new comment is the list's only row, at position 0.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.ivZan).performClick();
        assertTrue(Backend.idleUntil(() -> v.comments.get(0).dings.contains(u.id)));
    }

    @Test
    public void pushedVideoActionsWithoutSessionOpenSignIn() throws Exception {
        UserManager.setUserSession(RuntimeEnvironment.getApplication(), null);
        Activity p = pushedVideo(8);
        // Without a session, the heart tap opens LoginActivity instead of sending a request.
        click(p, R.id.video_des_heart);
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        click(p, R.id.video_des_comment_iv);
        ((EditText) p.findViewById(R.id.video_des_input_edit)).setText("你好");
        click(p, R.id.video_des_input_tv);
        // Non-empty text still goes to sign-in, so the session check comes after the empty-input
        // check.
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // Neither action reached the server: the video's heart set is still empty.
        assertTrue(Backend.get().store.videos.get("8").hearts.isEmpty());
    }
}
