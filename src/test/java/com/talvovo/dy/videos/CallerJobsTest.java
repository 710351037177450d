/*
 * Drives two flows that run from a screen or a call callback into shared state. The first walks
 * the 我 tab to the person screen and feeds the image-picker and crop results back through
 * Robolectric's activity shadow. It then checks that a cropped picture is cached on external
 * storage before the stub Store's user record gets a new header path. The second pulls the call
 * manager's registered state observers out by reflection, fires one resolution report at all of
 * them, and reads the size back from VideoResoluedManager's statics.
 */
package com.talvovo.dy.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.VideoResoluedManager;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.view.PersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import stubserver.Store;

/** The avatar cached on external storage before its upload; the remote video size handed to the handwriting overlay. */
@RunWith(RobolectricTestRunner.class)
public class CallerJobsTest {

    @Test
    public void newAvatarIsCachedThenUploaded() throws Exception {
        // External storage must read as mounted, or the screen has nowhere to put the crop target
        // or the cached copy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Store.User u = VideoApp.signIn();
        FragmentActivity main = VideoApp.main();
        main.findViewById(R.id.threeLayout).performClick();
        // The tab switch posts its work to the main looper, and idling runs it so that the llSelf
        // entry is laid out before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.llSelf).performClick();
        Activity person = VideoApp.next(main);
        assertTrue(person instanceof PersonActivity);
        person.findViewById(R.id.person_header_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(person).getNextStartedActivity();
        // The picker result carries only a content URI, and the screen is expected to answer it by
        // starting a crop request next.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(person).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the cropper writes its picture to the file the screen made
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "voh_headimg.jpg"))) {
            Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data, so the screen must read the JPEG written above; that
        // file has to exist before this result is delivered.
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent());
        File cached = new File(Environment.getExternalStorageDirectory(), "com.talvovo.dy/cache/Img/unknow.png");
        assertTrue(cached.length() > 0);
        // The upload runs asynchronously, so idleUntil keeps pumping until the user's header is a
        // path under /files/ that names this user's id.
        assertTrue(Backend.idleUntil(() -> u.header != null && u.header.startsWith("/files/header_" + u.id)));
    }

    @Test
    public void remoteVideoSizeReachesTheHandwritingOverlay() throws Exception {
        assertEquals(640, VideoResoluedManager.getVideoWidth());   // the default before any report
        // Observers are read from AVChatManager below, and the loop only reaches the kit's handler
        // if init has already registered it.
        AVChatKit.init();
        Field f = AVChatManager.class.getDeclaredField("stateObservers");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<AVChatStateObserver> observers = (List<AVChatStateObserver>) f.get(AVChatManager.getInstance());
        for (AVChatStateObserver o : observers) o.onVideoFrameResolutionChanged("kf1", 1280, 720, 90);   // as the call SDK reports it
        assertEquals(1280, VideoResoluedManager.getVideoWidth());
        assertEquals(720, VideoResoluedManager.getVideoHeight());
        assertEquals(90, VideoResoluedManager.getVideoRotate());
        // Resetting the statics keeps the next test's expectation of the 640 default true.
        VideoResoluedManager.onVideoResoluedChanged(640, 480, 270);   // statics outlive the test
    }
}
