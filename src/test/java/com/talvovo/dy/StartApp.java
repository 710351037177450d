package com.talvovo.dy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talvovo.dy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: the backend stand-in first, then the manifest's launcher under Robolectric;
 * lets the splash finish, prints the screen that is shown, taps each bottom tab of the main screen, and saves a
 * screenshot of each under target/screenshots. Not part of the suite; run with
 *   mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must come first: Backend.get points Configure's URLs at the stub server before the app
        // reads them.
        System.out.println("backend stand-in at " + Backend.get().baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = launch(launch);
        // Called after the splash is built, since that is where the first-use dialog is shown.
        Backend.acceptFirstUse();
        System.out.println("launcher: " + splash.getClass().getName());
        // Runs the main looper's messages, delayed ones included, for 3 s of simulated time so the
        // splash's timed step fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Taken before waiting, because getNextStartedActivity removes the intent from the queue
        // it returns.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Backend.idleUntil(() -> splash.isFinishing());
        if (next == null) {
            throw new AssertionError("the splash opened no screen");
        }
        // The cast assumes the screen after the splash uses support fragments.
        FragmentActivity main = (FragmentActivity) launch(next);
        System.out.println("shown after the splash: " + main.getClass().getName());
        int[] tabs = {R.id.oneLayout, R.id.twoLayout, R.id.threeLayout};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling lets the fragment transaction queued by the click commit before the container
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            System.out.println("tab " + i + ": " + shown.getClass().getSimpleName() + ", screenshot "
                    + screenshot(main.getWindow().getDecorView(), "main-tab" + i));
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an intent with an explicit component; the class is loaded by its name.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and becoming
        // visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    static File screenshot(View view, String name) throws Exception {
        // The view must already be laid out; a zero width or height makes createBitmap throw. At
        // xhdpi the decor view is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The screenshot.dir system property overrides the folder.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    public static void main(String[] args) {
        // Runs only the start method, so the class can run outside the test suite.
        Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.out.println("StartApp: " + (result.wasSuccessful() ? "OK" : "FAILED"));
        // The exit code lets a calling script see whether the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
