package com.talvovo.dy.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talvovo.dy.R;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.view.SettingActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.talvovo.dy.Backend;
import com.talvovo.dy.util.downfile.UpdateService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.widget.EditText;
import android.widget.ListView;

import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.FeedbackActivity;
import com.talvovo.dy.view.activity.ohter.AboutActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Test
    public void f1VibrationOnOff() throws Exception {
        Activity main = App.mineTab();
        Activity set = App.open(main, R.id.llXtsz);
        assertTrue(set instanceof SettingActivity);
        ToggleButton tb = set.findViewById(R.id.tb_shock);
        assertTrue(tb.isChecked());
        App.click(set, R.id.tb_shock);
        assertEquals("已关闭震动", ((TextView) set.findViewById(R.id.tv_shock)).getText().toString());
        assertFalse(ShockManager.getShockStatus(set));
        App.click(set, R.id.tb_shock);
        assertEquals("已开启震动", ((TextView) set.findViewById(R.id.tv_shock)).getText().toString());
        assertTrue(ShockManager.getShockStatus(set));
        Vibrator vib = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vib).isVibrating());
    }

    @Test
    public void f2CheckForUpdate() throws Exception {
        Store store = Backend.get().store;
        Activity set = App.open(App.mineTab(), R.id.llXtsz);
        App.click(set, R.id.rl_check_update);
        assertTrue(Backend.idleUntil(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast())));

        store.releaseCode = "2";
        store.releaseDesc = "新版本说明";
        store.releaseApk = "apk v2".getBytes(StandardCharsets.UTF_8);
        App.click(set, R.id.rl_check_update);
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("新版本说明", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        d.findViewById(R.id.dialog_button_confirm).performClick();
        // no install permission yet: the settings page, then the download whatever the answer
        ShadowActivity.IntentForResult perm = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, perm.intent.getAction());
        shadowOf(set).receiveResult(perm.intent, Activity.RESULT_CANCELED, null);
        Intent svc = shadowOf(set).getNextStartedService();
        assertEquals(Backend.get().baseUrl() + "/download/dh.apk", svc.getStringExtra("downUrl"));
        Robolectric.buildService(UpdateService.class, svc).create().startCommand(0, 1);
        File apk = new File(Environment.getExternalStorageDirectory(), "voh/download/dh.apk");
        assertTrue(Backend.idleUntil(() -> apk.length() == 6));
        assertArrayEquals(store.releaseApk, Files.readAllBytes(apk.toPath()));

        // a forced update ("1") that is refused closes the app
        store.releaseType = "1";
        store.releaseCode = "3";
        App.click(set, R.id.rl_check_update);
        assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != d));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        assertTrue(set.isFinishing());
        store.releaseType = "2";
        store.releaseCode = "1";
    }

    @Test
    public void f3ClearCacheAndF5About() throws Exception {
        Activity set = App.open(App.mineTab(), R.id.llXtsz);
        App.click(set, R.id.rlQc);
        assertEquals("清空缓存数据成功！", ShadowToast.getTextOfLatestToast());
        Activity about = App.open(set, R.id.rlAbout);
        assertTrue(about instanceof AboutActivity);
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void f6FeedbackWithTextThenWithLogFile() throws Exception {
        Store store = Backend.get().store;
        Activity set = App.open(App.mineTab(), R.id.llXtsz);
        Activity fb = App.open(set, R.id.rlTjFk);
        App.click(fb, R.id.llRight);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.feedback_content_edit)).setText("呼叫时没有声音");
        App.click(fb, R.id.llRight);
        String ok = fb.getString(R.string.notice_feedback_submit_success);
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
        String day = (String) list.getItemAtPosition(0);
        shadowOf(list).performItemClick(0);
        shadowOf(fb2).receiveResult(pick.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        assertEquals(day, ((TextView) fb2.findViewById(R.id.tvFileName)).getText().toString());
        int before = store.feedback.size();
        App.click(fb2, R.id.llRight);
        assertTrue(Backend.idleUntil(() -> store.feedback.size() > before));
        sent = store.feedback.get(before);
        assertEquals(day.replace(".txt", ""), sent.get("date1"));
        assertTrue(new String(store.files.get(sent.get("log")), StandardCharsets.UTF_8).contains("测试日志"));
    }
}
