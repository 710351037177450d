/*
 * Robolectric tests that start the main screen through Home.start() and check its startup jobs:
 * the permission prompt, the call-back hint, the update offer, agreement checks, location,
 * crash-log upload, IM login and kick-out, the double back press and pending agent calls. Server
 * answers come from the Store held by Backend.get(). That Store is shared by every test, so a test
 * that changes its fields puts them back in a finally block. Home.reset() runs before each test.
 * Anything that finishes asynchronously is awaited with Backend.idleUntil or by idling the main
 * looper before the assertion reads the screen.
 */
package com.talvovo.dy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.util.downfile.UpdateService;
import com.talvovo.dy.view.activity.MainActivity2;
import com.talvovo.dy.view.activity.call.CallAnswerActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** Main screen jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The eight runtime permissions the main screen asks for in one request. The other test
     * classes grant this same array so that no permission prompt opens on their start.
     */
    static final String[] PERMS = {Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Only the most recently shown AlertDialog is searched, so call this after the dialog in
     * question has appeared; views of an earlier dialog are not reachable.
     */
    private static View dialogView(int id) {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    /** The permission dialog asks for what is missing; after the answer the "keep calls reachable" hint. */
    @Test
    public void permissionsThenCallBackHint() throws Exception {
        MainActivity2 main = Home.start();
        // On a fresh start with nothing granted, the first dialog is the permission prompt,
        // recognised by its message text.
        assertTrue(((TextView) dialogView(R.id.tvMsg)).getText().toString().contains("权限"));
        dialogView(R.id.tvOk).performClick();
        // The confirm button sends a single request that covers every entry of PERMS.
        assertEquals(PERMS.length, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMS);
        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so this result
        // reports every permission as granted.
        int[] granted = new int[PERMS.length];
        main.onRequestPermissionsResult(0, PERMS, granted);
        // The call-back hint dialog is posted to the main looper, so the looper is idled before
        // dialogView looks for its buttons.
        shadowOf(Looper.getMainLooper()).idle();
        dialogView(R.id.tvH5).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Configure.PERMISION_HINT_URL, web.getDataString());
        dialogView(R.id.tvOpen).performClick();
        // Home.started gives the activities started so far as text; here the first entry is the
        // app-details settings action opened by tvOpen.
        assertTrue(Home.started(main).startsWith("android.settings.APPLICATION_DETAILS_SETTINGS"));
        // Opening the settings stores the call-back flag, and that flag is what keeps the hint
        // away on later starts.
        assertTrue(new VerData().getCallBackPermision(main));
        // all granted and the hint seen: neither dialog comes again
        Object last = ShadowAlertDialog.getLatestAlertDialog();
        Home.start();
        assertTrue(last == ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A callback that ignores every outcome. The call tests wait on VOHApplication.isKfCalling
     * instead of on these results.
     */
    static class Cb<T> implements com.netease.nimlib.sdk.avchat.AVChatCallback<T> {
        public void onSuccess(T t) { }
        public void onFailed(int code) { }
        public void onException(Throwable e) { }
    }

    @Before
    public void setUp() {
        Home.reset();
    }

    /**
     * Grants all permissions and sets the call-back flag, so that neither startup dialog appears
     * and the next dialog belongs to the feature under test.
     */
    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        new VerData().setCallBackPermision(RuntimeEnvironment.getApplication(), true);
    }

    /** A newer version is offered; "更新" downloads the apk and offers its install; a forced one can't be skipped. */
    @Test
    public void updateApp() throws Exception {
        Store st = Backend.get().store;
        grantAll();
        // Allows package installs, so that after the download the install intent is started
        // directly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // releaseCode 2 counts as newer than the installed app, because the end of this test shows
        // that code 1 offers nothing. releaseType 2 is the optional kind.
        st.releaseCode = "2";
        st.releaseType = "2";
        try {
            MainActivity2 main = Home.start();
            assertEquals(st.releaseDesc, ((TextView) dialogView(R.id.dialog_message)).getText().toString());
            dialogView(R.id.dialog_button_confirm).performClick();
            // Robolectric records the service start but does not run it, so the test builds
            // UpdateService from the captured intent and starts it with flags 0 and startId 1.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            // Configure.downLoadP is a static progress value; reaching 100 marks the download as
            // finished.
            Backend.idleUntil(() -> Configure.downLoadP == 100);
            File apk = new File(Environment.getExternalStorageDirectory(), "voh/download/dh.apk");
            assertEquals(new String(st.releaseApk, "UTF-8"), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Advancing the main looper clock by three seconds lets delayed posts run before the
            // loading text is read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            Backend.idleUntil(() -> ((TextView) dialogView(R.id.loading)).getText().toString().equals("下载进度：100%"));
            assertEquals("下载进度：100%", ((TextView) dialogView(R.id.loading)).getText().toString());
            // Deleting the apk means a later run cannot pass on a file left over from this one.
            apk.delete();
            // forced (type 1): "取消" closes the app; an old version offers nothing
            st.releaseType = "1";
            // Code 3 is above the 2 just offered, so the forced update is offered again.
            st.releaseCode = "3";
            main = Home.start();
            dialogView(R.id.dialog_button_cancel).performClick();
            assertTrue(main.isFinishing());
            st.releaseCode = "1";
            Object last = ShadowAlertDialog.getLatestAlertDialog();
            Home.start();
            assertTrue(last == ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Restores the release fields to the defaults the other tests expect: code 1, which
            // offers nothing, and the optional type 2.
            st.releaseCode = "1";
            st.releaseType = "2";
        }
    }

    /** A newer agreement is shown once and accepted; refusing the new privacy policy logs out. */
    @Test
    public void acceptAgreement() throws Exception {
        Store st = Backend.get().store;
        grantAll();
        Home.login("13900000401");
        // Key 1 holds the user agreement code and key 2 the privacy code. Both are raised above
        // 10000, the value restored in finally, so both count as newer.
        st.agreementCodes.put("1", 10001);
        st.agreementCodes.put("2", 10002);
        try {
            Home.start();
            // Both agreement dialogs open asynchronously. The second to last one shown is the user
            // agreement and the last one is the privacy policy.
            Backend.idleUntil(() -> ShadowDialog.getShownDialogs().size() >= 2);
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            shown.get(shown.size() - 2).findViewById(R.id.tvOk).performClick();
            assertEquals(10001, new VerData().getAgreeMentUser(RuntimeEnvironment.getApplication()));
            // The startup also points the disclaimer page at the base URL of the test backend.
            assertEquals(Backend.get().baseUrl() + "/page/mianze.html", Configure.MIANZE_URL);
            shown.get(shown.size() - 1).findViewById(R.id.tvClose).performClick();
            assertTrue(android.text.TextUtils.isEmpty(UserManager.getUserSession(RuntimeEnvironment.getApplication())));
            // Refusing the privacy policy clears the session and leaves the stored privacy code at
            // 10000, so the new one is not recorded.
            assertEquals(10000, new VerData().getAgreeMentPrivacy(RuntimeEnvironment.getApplication()));
        } finally {
            st.agreementCodes.put("1", 10000);
            st.agreementCodes.put("2", 10000);
        }
    }

    /** The position found is kept for call requests. */
    @Test
    public void locate() throws Exception {
        grantAll();
        // Sets the position the location client will report, for a point in central Shanghai.
        AMapLocationClient.setPosition(new AMapLocation(31.23, 121.47, "中国", "上海市", "上海市", "上海市黄浦区"));
        Home.start();
        // The area is set last, so waiting on it also covers the latitude and longitude, which are
        // stored as the text of the doubles.
        Backend.idleUntil(() -> "上海市黄浦区".equals(Configure.area));
        assertEquals("上海市黄浦区", Configure.area);
        assertEquals("31.23", Configure.la);
        assertEquals("121.47", Configure.lo);
    }

    /** Log files are uploaded, their keys reported to the server, and removed. */
    @Test
    public void uploadErrorLogs() throws Exception {
        grantAll();
        // Crash logs are read from the logCat folder under external storage. The test writes one
        // file with the content "stack".
        File dir = new File(Environment.getExternalStorageDirectory(), "com.talvovo.dy/logCat");
        dir.mkdirs();
        File log = new File(dir, "crash-1.txt");
        Files.write(log.toPath(), "stack".getBytes());
        Home.start();
        Backend.idleUntil(() -> !log.exists());
        assertTrue(!log.exists());
        // The most recent reported key ends with an underscore followed by the file name, and the
        // uploaded content is stored under that same key.
        String key = Backend.get().store.errorLogs.get(Backend.get().store.errorLogs.size() - 1);
        assertTrue(key, key.endsWith("_crash-1.txt"));
        assertEquals("stack", new String(Backend.get().store.files.get(key)));
    }

    /** Signed in to IM at start; when the account logs in elsewhere the Mine tab shows logged out. */
    @Test
    public void kickOut() throws Exception {
        grantAll();
        Store.User u = Home.login("13900000701");
        MainActivity2 main = Home.start();
        // The IM login starts at app start; AVChatKit.isInit marks that it has finished.
        Backend.idleUntil(() -> AVChatKit.isInit);
        assertEquals(u.nimId(), InProcessNet.main().getAccount());
        // threeLayout is the Mine tab, which shows the account name.
        main.findViewById(R.id.threeLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.tvName);
        assertEquals(u.nick, name.getText().toString());
        // Logging in with the same account on a second device kicks this one out. The app then
        // clears its session, and the idle lets the Mine tab redraw as signed out.
        InProcessNet.newDevice().getService(AuthService.class).login(new LoginInfo(u.nimId(), u.nimToken));
        Backend.idleUntil(() -> android.text.TextUtils.isEmpty(UserManager.getUserSession(main)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("未登录", name.getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tvCallNo)).getText().toString());
    }

    /** Back once warns, twice quickly leaves. */
    @Test
    public void doubleBack() throws Exception {
        grantAll();
        MainActivity2 main = Home.start();
        // The same key event is sent twice with no time between the presses, so the second press
        // falls inside the exit window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再次点击退出APP", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** An agent's call opens the answer screen once, whether the IM observer or the resume notices it. */
    @Test
    public void pendingCallOnResume() throws Exception {
        grantAll();
        Store.User u = Home.login("13900000901");
        // Built with a controller instead of Home.start, so the test can pause and resume the
        // activity.
        org.robolectric.android.controller.ActivityController<MainActivity2> c =
                Robolectric.buildActivity(MainActivity2.class).setup();
        Backend.idleUntil(() -> AVChatKit.isInit);
        InProcessNet.Device agent = InProcessNet.newDevice();
        agent.getService(AuthService.class).login(new LoginInfo("kf1", "t"));
        AVChatManager am = agent.getService(AVChatManager.class);
        // The agent's device enables RTC before call2 starts a video call; the call's
        // extendMessage carries the record number and the service name.
        am.enableRtc();
        // record 0: the IM observer leaves it to the main screen's resume
        AVChatNotifyOption o = new AVChatNotifyOption();
        o.extendMessage = "{\"callType\":2,\"record\":0,\"scene\":\"1\",\"service\":\"kf\"}";
        am.call2(u.nimId(), AVChatType.VIDEO, o, new Cb<>());
        Backend.idleUntil(() -> VOHApplication.isKfCalling);
        // The result is thrown away: the call clears the list of started activities, so only what
        // the coming resume starts is checked.
        Home.started(c.get());
        c.pause().resume();
        Intent answer = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(CallAnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("kf", answer.getStringExtra("service"));
        // The empty string shows that the resume started the answer screen and nothing else.
        assertEquals("", Home.started(c.get()));
        // record 77: the IM observer opens it; the next resume opens no second one
        VOHApplication.isKfCalling = false;
        am.hangUp2(am.getCurrentChatId(), new Cb<>());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        o.extendMessage = "{\"callType\":2,\"record\":77}";
        am.call2(u.nimId(), AVChatType.VIDEO, o, new Cb<>());
        Backend.idleUntil(() -> VOHApplication.isKfCalling);
        c.pause().resume();
        // Each started activity appears as its full class name followed by a space. The regex
        // removes every run up to the last dot, so for example
        // "com.talvovo.dy.view.activity.call.CallAnswerActivity " becomes "CallAnswerActivity ",
        // which proves a single start.
        assertEquals("CallAnswerActivity ", Home.started(c.get()).replaceAll("\\S*\\.", ""));
    }
}
