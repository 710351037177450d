/*
 * Covers the app's housekeeping paths: the daily log and native log files on external storage, the
 * crash handler's report and hand-off, a restart that restores the stored session and profile, the
 * single-option popup, and saving the share icon. Every test starts from Fresh.state(). LogModel's
 * cached log file is also cleared by reflection, so each test picks its own day's file as a new
 * process would. Files are found under the app's folder on external storage by date-based names.
 */
package com.talvovo.dy.account;

import static com.talvovo.dy.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.InProcessNet;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.PopOptionUtil;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.util.log.MyCrashHandler;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.SettingActivity;
import com.talvovo.dy.view.activity.MainActivity2;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Logs and crash reports, the stored profile and flags, the one-option popup, sharing. */
@RunWith(RobolectricTestRunner.class)
public class UpkeepTest {

    /**
     * The store shared with the server, used here to add users and to mark one as VIP.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.get().store;
        Fresh.state();
        setStatic(LogModel.class, "mLogFile", null);              // a new process picks its day's log file
    }

    /** From a fresh install the app keeps its day's log, the native log ages out, crashes are written. */
    @Test
    public void logsAndCrashReports() throws Exception {
        // Set before the app starts, so this start is not treated as the first login.
        new com.talvovo.dy.keeper.VerData().setFirstLogin(RuntimeEnvironment.getApplication(), false);
        LoginActivity login = openLogin(startApp());
        type(login, R.id.login_phone, "13900001501");
        type(login, R.id.login_password, "abc12345");
        click(login, R.id.login_login);                            // a login try is logged
        File base = new File(Environment.getExternalStorageDirectory(), "com.talvovo.dy");
        // Log files are named after today's date in this pattern, so the test builds the expected
        // name instead of listing the folder.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File log = new File(base, "log/" + today + ".log");
        // The login attempt has been written to the day's .log file by the time the click returns.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("do login, u:13900001501"));

        // Storage is marked mounted before the native log is written to.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogSetNative.logInFile("native line");
        // A native log file named after an old day, created only so that it can be aged out.
        File old = new File(base, "log/2000-01-01.txt");
        assertTrue(old.createNewFile());
        // delFile removes the outdated file and keeps today's native log, which logInFile created
        // above.
        LogSetNative.delFile();
        assertFalse(old.exists());
        assertTrue(LogSetNative.getFiles().contains(today + ".txt"));

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyCrashHandler);
        List<Throwable> handedOn = new ArrayList<>();                // the platform's handler ends the process
        // The default handler is replaced before the crash handler is built, so its hand-off lands
        // in this list instead of ending the test process.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        IllegalStateException crash = new IllegalStateException("crash for the report");
        // The exception is passed straight to the handler, not thrown.
        new MyCrashHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(Collections.singletonList(crash), handedOn);
        File crashes = new File(base, "logCat");
        // The report is written off the calling thread, so the folder is polled every 20 ms for up
        // to 5 s.
        long until = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < until && (crashes.listFiles() == null || crashes.listFiles().length == 0)) {
            Thread.sleep(20);
        }
        // Any file named after today's date is excluded, so only the crash report is counted.
        File[] reports = crashes.listFiles((d, n) -> !n.equals(today + ".txt"));
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("crash for the report"));
    }

    /** After a restart the stored profile and session are what the app shows and uses. */
    @Test
    public void storedProfileAndFlags() throws Exception {
        Store.User u = store.addUser("13900001801", "abc12345", "蒋五");
        // VIP is set on the server side before signing in; after the restart it is read back from
        // local storage as "1".
        u.vip = true;
        MainActivity2 main = startApp();
        main.findViewById(R.id.threeLayout).performClick();
        idle();
        signIn(main, "13900001801", "abc12345");
        // Kept to compare with the session the app reads after the restart.
        String session = UserManager.getUserSession(main);

        setStatic(UserManager.class, "mSession", null);           // the process ends; the device stays
        // The IM links and the login status are reset too, so whatever the restarted app shows
        // must come from data it stored.
        InProcessNet.reset();
        UserManager.setLoginStatus(UserManager.LOGIN_OUT);
        main = startApp();
        assertEquals(session, UserManager.getUserSession(main));
        assertEquals("1", UserManager.getIsVip(main));
        // On restart the app logs into IM again with the stored identity.
        assertEquals(InProcessNet.main(), InProcessNet.online(u.nimId()));
        main.findViewById(R.id.threeLayout).performClick();
        idle();
        assertEquals("蒋五", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
    }

    /** The one-option popup shows above its anchor with its text and hands the click to its listener. */
    @Test
    public void oneOptionPopup() throws Exception {
        SettingActivity screen = (SettingActivity) open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // A one-element array, so the lambda can count clicks.
        final int[] clicks = {0};
        PopOptionUtil pop = new PopOptionUtil(screen);
        pop.setMenuText("收藏");
        pop.setOnPopClickEvent(() -> clicks[0]++);
        // Anchored on the about row of a real screen.
        pop.show(screen.findViewById(R.id.rlAbout));
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        TextView button = shown.getContentView().findViewById(R.id.bt_l);
        assertEquals("收藏", button.getText().toString());
        button.performClick();
        assertEquals(1, clicks[0]);
        // dimissPop closes the window, and the same PopupWindow instance then reports that it is
        // not showing.
        pop.dimissPop();
        assertFalse(shown.isShowing());
    }

    /** Sharing a video saves the launcher icon for the share sheet. */
    @Test
    public void shareLink() throws Exception {
        // Saving the icon needs mounted external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity screen = (SettingActivity) open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        screen.showShare("3", "家庭成员", "");
        File logo = new File(Environment.getExternalStorageDirectory(), "voh/logo.png");
        // A non-zero length shows the icon was written, not only created.
        assertTrue(logo.length() > 0);
    }

    /**
     * Sets a private static field by reflection, passing null as the target because the field is
     * static; throws NoSuchFieldException if no field has that name.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
