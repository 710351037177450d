package com.talvovo.dy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.bean.resp.AppHomeRespData;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.view.activity.MainActivity2;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Home page jobs B10-B15. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() {
        Backend.get();
        AVChatKit.remove();
        InProcessNet.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainScreenTest.PERMS);
        new VerData().setCallBackPermision(RuntimeEnvironment.getApplication(), true);
    }

    static String nextClass(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** B10, B12, B13, B14: banner, notice and services shown and kept; notice, help and text chat open. */
    @Test
    public void homePage() throws Exception {
        Store st = Backend.get().store;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity2 main = Home.start();
        TextView gg = main.findViewById(R.id.tvGGMsg);
        assertEquals(st.notice.get("title"), gg.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llGG).getVisibility());
        ListView list = main.findViewById(R.id.listVideo);
        int recommended = 0;
        for (Store.Video v : st.videos.values()) if (v.recommended) recommended++;
        assertEquals(recommended + 1, list.getAdapter().getCount());
        AppHomeRespData kept = com.alibaba.fastjson.JSON.parseObject(UserManager.getMainData(main), AppHomeRespData.class);
        assertEquals(st.banners.size(), kept.getHomeFigure().size());
        File splash = new File(Environment.getExternalStorageDirectory(), "voh/download/splash.jpg");
        Backend.idleUntil(splash::exists);
        assertTrue(splash.exists());
        // B12 the notice: only its close icon closes it
        gg.performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(st.notice.get("title"), ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(st.notice.get("authz"), ((TextView) d.findViewById(R.id.tvAuthz)).getText().toString());
        d.findViewById(R.id.ivClose).performClick();
        assertTrue(!d.isShowing());
        // B13 help, B14 text chat
        main.findViewById(R.id.ivAPP).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(st.help.size(), ((List<?>) help.getSerializableExtra("help")).size());
        main.findViewById(R.id.ivDjdh).performClick();
        assertEquals("TswyMsgActivity", nextClass(main));
        // no notice: the row stays hidden
        st.notice.put("has", false);
        try {
            MainActivity2 again = Home.start();
            assertEquals(View.GONE, again.findViewById(R.id.llGG).getVisibility());
        } finally {
            st.notice.put("has", true);
        }
    }
}
