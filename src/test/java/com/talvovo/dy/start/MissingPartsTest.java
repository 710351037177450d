package com.talvovo.dy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.RePassReqData;
import com.talvovo.dy.bean.resp.AppHomeRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.test.LiveActivity2;
import com.talvovo.dy.view.AppointmentOfflineActivity;
import com.talvovo.dy.view.ModifyNickActivity;
import com.talvovo.dy.view.activity.common.WebViewActivity;
import com.talvovo.dy.view.activity.live.WaitLiveActivity;
import com.talvovo.dy.view.activity.ohter.AboutActivity;
import com.talvovo.dy.view.activity.ohter.AppUseActivity;
import com.talvovo.dy.view.activity.ohter.PayMoneyActivity;
import com.talvovo.dy.view.activity.set.AnQuanActivity;
import com.talvovo.dy.view.activity.set.BandPhoneActivity;
import com.talvovo.dy.view.activity.set.CheckFeedBackFileActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.Store;

/** The classes that the first commit lacked: a request bean on the wire, and each new screen with its extras. */
@RunWith(RobolectricTestRunner.class)
public class MissingPartsTest {

    @Test
    public void requestBeanGoesOutAsFormFieldsWithTheSession() throws Exception {
        BackendServer server = Backend.get();
        Context context = RuntimeEnvironment.getApplication();
        Store.User user = server.store.addUser("13900000002", "old123", "乙");
        synchronized (server.store) {
            server.store.sessions.put("bean-session", user.id);
        }
        UserManager.setUserSession(context, "bean-session");
        AtomicReference<String> result = new AtomicReference<>();
        OnLoadComBackListener listener = new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object o) {
                result.set("ok");
            }

            @Override
            public void onError(int code, String msg) {
                result.set(code + " " + msg);
            }
        };
        RePassReqData req = new RePassReqData();
        req.setOld("wrong");
        req.setNew("new123");
        new ComModel().userModifyPwd(context, req, listener);
        assertTrue(Backend.idleUntil(() -> result.get() != null));
        assertEquals("24 原密码错误", result.get());

        result.set(null);
        req.setOld("old123");
        new ComModel().userModifyPwd(context, req, listener);
        assertTrue(Backend.idleUntil(() -> result.get() != null));
        assertEquals("ok", result.get());
        assertEquals("new123", user.password);
    }

    @Test
    public void newScreensOpenWithTheExtrasTheirOpenersSend() {
        Context context = RuntimeEnvironment.getApplication();
        Activity nick = open(new Intent(context, ModifyNickActivity.class).putExtra("nickKey", "小明"));
        assertEquals("小明", ((EditText) nick.findViewById(R.id.etNick)).getText().toString());

        Activity web = open(new Intent(context, WebViewActivity.class).putExtra("title", "用户协议")
                .putExtra("url", Backend.get().baseUrl() + "/page/xieyi.html"));
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());

        Activity wait = open(new Intent(context, WaitLiveActivity.class).putExtra("liveState", 2)
                .putExtra("longTime", 90L));
        assertTrue(((TextView) wait.findViewById(R.id.tvLiveState)).getText().toString().endsWith("01:30"));

        ArrayList<AppHomeRespData.Help> help = new ArrayList<>();
        help.add(new AppHomeRespData.Help());
        open(new Intent(context, AppUseActivity.class).putExtra("help", help));
        open(new Intent(context, LiveActivity2.class).putExtra("liveUrl", Backend.get().baseUrl() + "/live/1"));
        Class<?>[] plain = {AppointmentOfflineActivity.class, AboutActivity.class, PayMoneyActivity.class,
                AnQuanActivity.class, BandPhoneActivity.class, CheckFeedBackFileActivity.class};
        for (Class<?> cls : plain) {
            open(new Intent(context, cls));
        }
    }

    private static Activity open(Intent intent) {
        Class<? extends Activity> cls = classOf(intent);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        assertFalse(cls.getSimpleName() + " stays open", activity.isFinishing());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
