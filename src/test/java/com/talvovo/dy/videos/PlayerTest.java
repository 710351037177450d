/*
 * Exercises ShowVideoActivity and AppUseVideoActivity against the stub Store and Robolectric's
 * media player shadow. player() enters from the video tab's grid, and loaded() waits for the title
 * that shows the details have arrived. idle() moves the main looper's clock, so playback position,
 * the end-of-video overlay and timed prompts all advance with it. Server effects are read straight
 * from Store sets and comments through video(), and an icon's state is read from the resource its
 * background was created from. The resume tests rely on the position the player saves in
 * UserManager, keyed by video id, when the screen is destroyed.
 */
package com.talvovo.dy.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ijkplayer.media.IjkVideoView;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.activity.video.AppUseVideoActivity;
import com.talvovo.dy.view.activity.video.ShowVideoActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.Function;

import stubserver.Store;

/** The player screens with details, resume prompt, likes, favourite, comments and share. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The media info provider is static state of the shadow, so it is set again before each test;
     * 120,000 ms is what tvAllTime shows as 02:00.
     */
    @Before
    public void media() {
        // every stream is a two-minute video
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
    }

    /** Taps row `row` of the video tab's 推荐 list (ids 10, 7, 4, 1) and waits for the player's details. */
    static ShowVideoActivity player(int row) throws Exception {
        FragmentActivity main = VideoListTest.videoTab();
        ListView grid = main.findViewById(R.id.gridVideo);
        assertTrue(Backend.idleUntil(() -> grid.getAdapter().getCount() == 4));
        // Both the position and the id are passed as row, with a null view, which is all the
        // grid's click handling needs here.
        grid.performItemClick(null, row, row);
        return loaded((ShowVideoActivity) VideoApp.next(main));
    }

    static ShowVideoActivity loaded(ShowVideoActivity p) throws Exception {
        TextView title = p.findViewById(R.id.tvTitle);
        // The title stays empty until the details request returns, so a non-empty title means the
        // screen is ready for taps.
        assertTrue(Backend.idleUntil(() -> title.getText().length() > 0));
        return p;
    }

    static void idle(int seconds) {
        // idleFor advances the looper's clock and runs everything due within that span, so the
        // shadow player's position moves by the same amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The resource an icon view's background was made from. */
    static int icon(Activity p, int id) {
        // Drawables have no value equality, so the check compares the resource id each background
        // was created from; an icon swap shows up as a different id.
        return shadowOf(p.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static Store.Video video(Activity p) {
        // Reads the Store's live record, so assertions see server-side changes made after the
        // screen opened.
        return Backend.get().store.videos.get(p.getIntent().getStringExtra("videoId"));
    }

    @Test
    public void watchWithDetailsAndRecommendations() throws Exception {
        ShowVideoActivity p = player(0);
        assertEquals("颜色", ((TextView) p.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("手语教学：颜色", ((TextView) p.findViewById(R.id.tvMsg)).getText().toString());
        ListView tuiJian = p.findViewById(R.id.listTuiJian);
        assertEquals(5, tuiJian.getAdapter().getCount());   // the other videos of its topic
        IjkVideoView video = p.findViewById(R.id.videoView);
        // With no preparation delay, two seconds are enough for the player to prepare and start.
        idle(2);
        assertTrue(video.isPlaying());
        assertEquals("02:00", ((TextView) p.findViewById(R.id.tvAllTime)).getText().toString());
        p.findViewById(R.id.video_des_play_pause_img2).performClick();
        assertFalse(video.isPlaying());
        p.findViewById(R.id.video_des_play_pause_img2).performClick();
        assertTrue(video.isPlaying());
        // at the end the overlay offers replay
        idle(125);
        // Idling 125 seconds runs past the 120-second end, so completion has fired and the overlay
        // is up.
        assertEquals(View.VISIBLE, p.findViewById(R.id.video_des_loadding).getVisibility());
        p.findViewById(R.id.tvVideoOverReLoad).performClick();
        assertEquals(View.GONE, p.findViewById(R.id.video_des_loadding).getVisibility());
        assertTrue(video.isPlaying());
        // a recommended video replaces this one
        tuiJian.performItemClick(null, 0, 0);
        // The old player finishes when it starts the recommended video, so only the new one is
        // left running.
        ShowVideoActivity next = loaded((ShowVideoActivity) VideoApp.next(p));
        assertTrue(p.isFinishing());
        assertEquals("数字的手语", ((TextView) next.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void resumeFromTheLastPosition() throws Exception {
        ShowVideoActivity p = player(1);
        // Thirty seconds of playback; destroy is what writes the position to UserManager.
        idle(30);
        VideoApp.destroy(p);
        // getVideoGoto maps a video id to a position in milliseconds stored as a string, and "7"
        // is the id behind row 1.
        int saved = Integer.parseInt(UserManager.getVideoGoto(RuntimeEnvironment.getApplication()).get("7"));
        // A range rather than exactly 30,000 allows for time in the thirty seconds spent before
        // playback actually began.
        assertTrue(saved >= 28_000 && saved <= 30_000);
        ShowVideoActivity again = loaded((ShowVideoActivity) VideoApp.open(p.getIntent()));
        idle(2);
        assertEquals(View.VISIBLE, again.findViewById(R.id.llGoto).getVisibility());
        // For example, a saved 29,500 ms shows as "00:29"; the hard-coded "00:" holds only because
        // the saved position stays under one minute.
        assertEquals("您上次播放到00:" + saved / 1000, ((TextView) again.findViewById(R.id.tvGoto)).getText().toString());
        again.findViewById(R.id.tvGoto2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IjkVideoView video = again.findViewById(R.id.videoView);
        // Seeking lands on the saved position, and the idle may let playback move past it, hence
        // at least saved.
        assertTrue(video.getCurrentPosition() >= saved);
        assertEquals(View.GONE, again.findViewById(R.id.llGoto).getVisibility());
    }

    @Test
    public void resumePromptClosesAndHidesItself() throws Exception {
        ShowVideoActivity p = player(1);
        idle(20);
        VideoApp.destroy(p);
        ShowVideoActivity again = loaded((ShowVideoActivity) VideoApp.open(p.getIntent()));
        idle(2);
        again.findViewById(R.id.ivCloseGoto).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.llGoto).getVisibility());
        // A third open shows the prompt again, so closing it hides it only on that screen and
        // keeps the saved position.
        ShowVideoActivity third = loaded((ShowVideoActivity) VideoApp.open(p.getIntent()));
        idle(2);
        assertEquals(View.VISIBLE, third.findViewById(R.id.llGoto).getVisibility());
        // Left alone, the prompt hides itself on a timer, and twelve more seconds are enough for
        // it to do so here.
        idle(12);
        assertEquals(View.GONE, third.findViewById(R.id.llGoto).getVisibility());
    }

    /** Taps the icon on, then off: the icon follows, and so does the signed-in user's place in the server's set. */
    private static void onAndOff(int id, int pressed, int normal, Function<Store.Video, Set<String>> set) throws Exception {
        Store.User u = VideoApp.signIn();
        // Row 2 of the grid is video 4, the one whose sets are checked.
        ShowVideoActivity p = player(2);
        p.findViewById(id).performClick();
        // The icon changes only after the server answers, so the test waits on it before reading
        // the Store's set.
        assertTrue(Backend.idleUntil(() -> icon(p, id) == pressed));
        assertTrue(set.apply(video(p)).contains(u.id));
        p.findViewById(id).performClick();
        assertTrue(Backend.idleUntil(() -> icon(p, id) == normal));
        assertFalse(set.apply(video(p)).contains(u.id));
    }

    @Test
    public void likeAndUnlike() throws Exception {
        onAndOff(R.id.ivZan, R.mipmap.icon_dianzan_pressed, R.mipmap.icon_dianzan_normal, v -> v.likes);
    }

    @Test
    public void favouriteAndRemove() throws Exception {
        onAndOff(R.id.ivShouChang, R.mipmap.icon_shoucang_pressed, R.mipmap.icon_shoucang_normal, v -> v.hearts);
    }

    @Test
    public void commentAndLikeAComment() throws Exception {
        Store.User u = VideoApp.signIn();
        ShowVideoActivity p = player(3);
        TextView send = p.findViewById(R.id.tvSendPinglun);
        EditText input = p.findViewById(R.id.etPinglun);
        p.findViewById(R.id.tvPingLun).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.llSetPingLun).getVisibility());
        // empty input: the button reads 取消 and only closes the row
        assertEquals("取消", send.getText().toString());
        send.performClick();
        assertEquals(View.GONE, p.findViewById(R.id.llSetPingLun).getVisibility());
        p.findViewById(R.id.tvPingLun).performClick();
        input.setText("讲得很清楚");
        // The button's label follows the input: empty input reads 取消, and typed text turns it to
        // 发表.
        assertEquals("发表", send.getText().toString());
        send.performClick();
        ListView comments = p.findViewById(R.id.listPingLun);
        assertTrue(Backend.idleUntil(() -> comments.getAdapter().getCount() == 2));   // header + the comment
        // A successful post clears the input.
        assertEquals("", input.getText().toString());
        // Read back from the server's record of the video, not from the screen.
        Store.Comment c = video(p).comments.get(0);
        assertEquals("讲得很清楚", c.text);
        assertEquals(u.id, c.userId);
        // The adapter's position 0 is the header, so the new comment is at position 1.
        View row = comments.getAdapter().getView(1, null, comments);
        assertEquals("讲得很清楚", ((TextView) row.findViewById(R.id.tvMsg)).getText().toString());
        // like the comment: the count refreshes; a second like gets the server's message
        row.findViewById(R.id.ivZan).performClick();
        // A fresh view is built on each check, because the adapter reloads after the like and an
        // old view would keep the old count.
        assertTrue(Backend.idleUntil(() -> ((TextView) comments.getAdapter().getView(1, null, comments)
                .findViewById(R.id.tvZanNo)).getText().toString().equals("1")));
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.ivZan).performClick();
        assertTrue(Backend.idleUntil(() -> "您已经赞过这条评论".equals(ShadowToast.getTextOfLatestToast())));
        // The server keeps one ding per user, so the refused second like leaves the set at size
        // one.
        assertEquals(1, c.dings.size());
    }

    @Test
    public void withoutSessionEachActionAsksToSignIn() throws Exception {
        // The session is cleared before opening the player, so the details still load but every
        // action meets the sign-in check.
        UserManager.setUserSession(RuntimeEnvironment.getApplication(), null);
        ShowVideoActivity p = player(3);
        p.findViewById(R.id.ivShouChang).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Resetting the toast makes sure the next assertion cannot pass on the earlier toast.
        ShadowToast.reset();
        p.findViewById(R.id.tvPingLun).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, p.findViewById(R.id.llSetPingLun).getVisibility());
        p.findViewById(R.id.ivZan).performClick();
        // Unlike the other two actions, like sends the user to LoginActivity and finishes the
        // player.
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }

    @Test
    public void share() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoApp.signIn();
        FragmentActivity main = VideoListTest.videoTab();
        ListView grid = main.findViewById(R.id.gridVideo);
        assertTrue(Backend.idleUntil(() -> grid.getAdapter().getCount() == 4));
        ShowVideoActivity p;
        synchronized (Backend.get().store) {            // before the details come, favourite and share wait for them
            // Holding the Store's monitor stalls the server's handling, so both taps happen before
            // any details have arrived.
            grid.performItemClick(null, 0, 0);
            p = (ShowVideoActivity) VideoApp.next(main);
            p.findViewById(R.id.ivShouChang).performClick();
            p.findViewById(R.id.ivShare).performClick();
        }
        // Nothing has been shown yet: the early share was held back rather than run with empty
        // details.
        assertNull(OnekeyShare.lastShown);
        loaded(p);
        // With the details loaded, the same tap now shows the share dialog.
        p.findViewById(R.id.ivShare).performClick();
        OnekeyShare shown = OnekeyShare.lastShown;
        assertNotNull(shown);
        assertEquals("颜色", field(shown, "mTitle"));
        assertEquals("手语教学：颜色", field(shown, "mText"));
        // videoId 10 is the video behind row 0 of the grid.
        assertEquals(Backend.get().baseUrl() + "/share/shareVideo.html?videoId=10", field(shown, "mUrl"));
        // The share image is a file with content, which needs the mounted external storage set at
        // the start of the test.
        assertTrue(new File(field(shown, "mImagePath")).length() > 0);
    }

    @Test
    public void howToUseVideo() throws Exception {
        // This screen takes its stream straight from the videoPath extra and makes no details
        // request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUseVideoActivity.class)
                .putExtra("videoPath", Backend.get().baseUrl() + "/media/1.mp4");
        Activity p = VideoApp.open(intent);
        IjkVideoView video = p.findViewById(R.id.videoView);
        idle(2);
        assertTrue(video.isPlaying());
        assertEquals("02:00", ((TextView) p.findViewById(R.id.tvAllTime)).getText().toString());
        p.findViewById(R.id.video_des_play_pause_img2).performClick();
        assertFalse(video.isPlaying());
        p.findViewById(R.id.video_des_play_pause_img2).performClick();
        idle(125);
        assertEquals(View.VISIBLE, p.findViewById(R.id.video_des_loadding).getVisibility());
        // The back choice on the end overlay finishes this screen, where ShowVideoActivity's
        // overlay offers replay.
        p.findViewById(R.id.tvVideoOverBack).performClick();
        assertTrue(p.isFinishing());
    }

    /**
     * Reads a private field declared on the object's own class by reflection and casts it to
     * String; a field declared only on a superclass throws NoSuchFieldException.
     */
    private static String field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(o);
    }
}
