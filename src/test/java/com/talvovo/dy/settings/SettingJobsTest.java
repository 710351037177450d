/*
 * Tests of the settings screen reached from the Mine tab: vibration on and off, the update check
 * with its download and forced update, cache clearing and the about page, and feedback with text
 * or with a log file. The Store's release fields set what the stub server offers, while its
 * feedback and files collections record what the app sent. So each test both sets up the server
 * and reads it back. versionDialog picks the update dialog out from the other dialogs shown.
 */
package com.talvovo.dy.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.*;

import com.talvovo.dy.*;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.view.*;

import android.provider.Settings;

import com.talvovo.dy.util.downfile.UpdateService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.activity.ohter.AboutActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubserver.Store;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Test
    public void vibrationOnOff() throws Exception {
        Activity main = App.mineTab();
        Activity set = App.open(main, R.id.llXtsz);
        assertTrue(set instanceof SettingActivity);
        ToggleButton tb = set.findViewById(R.id.tb_shock);
        // Vibration starts switched on.
        assertTrue(tb.isChecked());
        App.click(set, R.id.tb_shock);
        assertEquals("已关闭震动", App.text(set, R.id.tv_shock));
        assertFalse(ShockManager.getShockStatus(set));
        // A new instance shows the stored off state, so the setting outlives the screen.
        set = App.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));   // reopened, off
        assertEquals("已关闭震动", App.text(set, R.id.tv_shock));
        App.click(set, R.id.tb_shock);
        assertEquals("已开启震动", App.text(set, R.id.tv_shock));
        assertTrue(ShockManager.getShockStatus(set));
        // Switching it back on also vibrates once, which the shadow vibrator reports.
        Vibrator vib = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vib).isVibrating());
    }

    /** The update dialog when it is the latest one shown (the loading dialog shows too). */
    private static Dialog versionDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has a dialog_message view counts. If a loading dialog was
        // shown later, this returns null.
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_message) != null ? d : null;
    }

    @Test
    public void checkForUpdate() throws Exception {
        Store store = Backend.get().store;
        Activity set = App.open(App.mineTab(), R.id.llXtsz);
        App.click(set, R.id.rl_check_update);
        // With the store's starting release, the check reports that the app is up to date.
        assertTrue(App.toast("已是最新版本！"));

        // releaseCode 2 makes the store offer a newer release. The APK body is the six bytes of
        // "apk v2".
        store.releaseCode = "2";
        store.releaseDesc = "新版本说明";
        store.releaseApk = "apk v2".getBytes(StandardCharsets.UTF_8);
        App.click(set, R.id.rl_check_update);
        assertTrue(Backend.idleUntil(() -> versionDialog() != null));
        Dialog d = versionDialog();
        assertEquals("新版本说明", App.text(d, R.id.dialog_message));
        d.findViewById(R.id.dialog_button_confirm).performClick();
        // no install permission yet: the settings page, then the download whatever the answer
        ShadowActivity.IntentForResult perm = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, perm.intent.getAction());
        shadowOf(set).receiveResult(perm.intent, Activity.RESULT_CANCELED, null);
        // The download runs in UpdateService, which the test creates and starts itself with the
        // intent the screen sent.
        Intent svc = shadowOf(set).getNextStartedService();
        assertEquals(Backend.get().baseUrl() + "/download/dh.apk", svc.getStringExtra("downUrl"));
        Robolectric.buildService(UpdateService.class, svc).create().startCommand(0, 1);
        File apk = new File(Environment.getExternalStorageDirectory(), "voh/download/dh.apk");
        // Waiting for six bytes, the length of "apk v2", means the whole file has been written.
        assertTrue(Backend.idleUntil(() -> apk.length() == 6));
        assertArrayEquals(store.releaseApk, Files.readAllBytes(apk.toPath()));

        // a forced update ("1") that is refused closes the app
        store.releaseType = "1";
        store.releaseCode = "3";
        App.click(set, R.id.rl_check_update);
        // The new dialog must differ from d, since the earlier one could still be the latest.
        assertTrue(Backend.idleUntil(() -> versionDialog() != null && versionDialog() != d));
        versionDialog().findViewById(R.id.dialog_button_cancel).performClick();
        assertTrue(set.isFinishing());
        // Resetting keeps later update checks against this store from seeing release 3 or a forced
        // update.
        store.releaseType = "2";
        store.releaseCode = "1";
    }

    @Test
    public void clearCacheAndAbout() throws Exception {
        Activity set = App.open(App.mineTab(), R.id.llXtsz);
        App.click(set, R.id.rlQc);
        assertTrue(App.toast("清空缓存数据成功！"));
        Activity about = App.open(set, R.id.rlAbout);
        assertTrue(about instanceof AboutActivity);
        assertEquals("版本号：1.0", App.text(about, R.id.tvVersion));
    }

    @Test
    public void feedbackWithTextThenWithLogFile() throws Exception {
        Store store = Backend.get().store;
        Activity set = App.open(App.mineTab(), R.id.llXtsz);
        Activity fb = App.open(set, R.id.rlTjFk);
        // Submitting empty feedback is refused with a toast.
        App.click(fb, R.id.llRight);
        assertTrue(App.toast("请填写反馈内容"));
        App.type(fb, R.id.feedback_content_edit, "呼叫时没有声音");
        App.click(fb, R.id.llRight);
        String ok = fb.getString(R.string.notice_feedback_submit_success);
        // The success toast follows the server's answer, hence the wait on the text taken from
        // resources.
        assertTrue(Backend.idleUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(fb.isFinishing());
        Map<String, String> sent = store.feedback.get(store.feedback.size() - 1);
        assertEquals("呼叫时没有声音", sent.get("desc"));
        assertTrue(sent.get("mobile").startsWith("手机厂商："));

        // a log file alone, picked from the day files the app wrote
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogSetNative.logInFile("测试日志");
        Activity fb2 = App.start(new Intent(set, FeedbackActivity.class));
        App.click(fb2, R.id.llCheckFile);
        ShadowActivity.IntentForResult pick = shadowOf(fb2).getNextStartedActivityForResult();
        Activity files = App.start(pick.intent);
        ListView list = files.findViewById(R.id.listFile);
        // Row 0 is a day file name, which ends in .txt.
        String day = (String) list.getItemAtPosition(0);
        shadowOf(list).performItemClick(0);
        // The file list's result is handed back to the feedback screen by hand.
        shadowOf(fb2).receiveResult(pick.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        assertEquals(day, App.text(fb2, R.id.tvFileName));
        int before = store.feedback.size();
        App.click(fb2, R.id.llRight);
        assertTrue(Backend.idleUntil(() -> store.feedback.size() > before));
        sent = store.feedback.get(before);
        // date1 is the picked name without .txt, so x.txt is sent as x.
        assertEquals(day.replace(".txt", ""), sent.get("date1"));
        // The log field holds the upload's key in store.files, and the stored bytes contain the
        // logged line.
        assertTrue(new String(store.files.get(sent.get("log")), StandardCharsets.UTF_8).contains("测试日志"));
    }
}
