/*
 * Shared helpers for the call tests. signIn resets the in-process IM network, frees the stub
 * agents, registers a user with a session and stores it in the app's preferences. launchMain runs
 * the launcher to the main screen. started and answer follow an activity-for-result exchange
 * between screens. Agent is a second IM device that keeps the calls ringing on it, and Live chains
 * these steps into an answered customer-service call with its screen open. Every caller creates
 * its Agent after signIn, because signIn calls InProcessNet.reset.
 */
package com.talvovo.dy.calls;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.talvovo.dy.Backend;
import com.talvovo.dy.R;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.avchat.AVChatKit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Test support for the call jobs: a signed-in user, the app from its launcher, the interpreter's device. */
final class Calls {

    private Calls() {
    }

    /** A fresh account with a session, remembered by the app as after an earlier login, logged in to IM. */
    static Store.User signIn(String phone) {
        // AVChatKit.isInit is static, so clearing it stops the flag from an earlier test in the
        // same JVM carrying over into this one.
        InProcessNet.reset();
        AVChatKit.isInit = false;
        Store st = Backend.get().store;
        // Clears every agent's busy record under the store lock. A test that marks agents busy
        // would otherwise leave later tests queued.
        synchronized (st) {
            for (Store.Centre ce : st.centres.values()) {
                for (Store.Agent a : ce.agents) {
                    a.busyRecord = null;
                }
            }
        }
        // The display name takes the phone's digits from index 7 on, so "13900000105" gives a
        // suffix of "0105". The phone must have at least 7 characters.
        Store.User u = st.addUser(phone, "pw", "用户" + phone.substring(7));
        // The user's centre is "1", which matches the centre id written to the app below.
        u.centerId = "1";
        String session = "s" + phone;
        // The session is registered with the store under its lock, so the stub backend accepts the
        // session the app sends.
        synchronized (st) {
            st.sessions.put(session, u.id);
        }
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Writes the session, saved credentials, centre and IM account that an earlier login would
        // have left in the app.
        UserManager.setUserSession(c, session);
        UserManager.RememberToken(c, phone, "pw");
        UserManager.setUserCenterId(c, "1");
        UserManager.setNimId(c, u.nimId());
        UserManager.setNimToken(c, u.nimToken);
        UserManager.setIsVip(c, "0");
        // Logs the app's own device in to IM with the user's account.
        NIMClient.getService(AuthService.class).login(new LoginInfo(u.nimId(), u.nimToken));
        // The camera is granted by default. callGatesAndTheQueue denies it to test that gate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return u;
    }

    /** Runs the launcher (splash) to the main screen and returns it. */
    static FragmentActivity launchMain() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = build(launch);
        // Lets the first-use step pass, then advances 3 s of looper time and keeps idling until
        // the splash has finished.
        Backend.acceptFirstUse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.idleUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        return (FragmentActivity) build(next);
    }

    /** The latest toast, after the main looper ran (the screens post their toasts). */
    static String toast() {
        // Drains the main looper first, because the screens post their toasts instead of showing
        // them at once.
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * The home tab is whatever fragment currently sits in R.id.container.
     */
    static Fragment homeTab(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Loads the activity class named in the intent's component and runs it through setup(), which
     * takes it through create, start and resume. An intent without a component throws.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T build(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen that activity started (for a result or not) of the given class, waiting for it. */
    static Intent started(Activity from, Class<?> cls) throws Exception {
        ShadowActivity s = shadowOf(from);
        Intent[] found = new Intent[1];
        List<String> seen = new ArrayList<>();
        assertTrue("not started: " + cls.getSimpleName() + " but " + seen, Backend.idleUntil(() -> {
            Intent i;
            while (found[0] == null && (i = s.getNextStartedActivity()) != null) {
                seen.add(String.valueOf(i.getComponent()));
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Hands a finished screen's result back to the screen (and its fragment) that asked for it. */
    static void answer(Activity asker, Intent asked, Activity answerer) {
        ShadowActivity a = shadowOf(answerer);
        shadowOf(asker).receiveResult(asked, a.getResultCode(), a.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the object's class and then each superclass, so a field declared in the most
     * derived class wins. If no class declares the name, it throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The interpreter: a second IM device logged in as the agent's account, keeping the calls that ring. */
    static final class Agent {
        final InProcessNet.Device device = InProcessNet.newDevice();
        /**
         * Filled by the incoming-call observer in arrival order, and never cleared.
         */
        final List<AVChatData> rings = new ArrayList<>();
        final AVChatManager av = device.getService(AVChatManager.class);

        Agent(String account) {
            device.login(new LoginInfo(account, "token"));
            // The observer is registered once, when the Agent is built, so every call that rings
            // on this account is kept.
            av.observeIncomingCall((Observer<AVChatData>) rings::add, true);
        }

        /** Waits for the call to ring and takes it. */
        AVChatData accept() throws Exception {
            assertTrue("no call rang", Backend.idleUntil(() -> !rings.isEmpty()));
            AVChatData d = rings.get(rings.size() - 1);
            av.enableRtc();
            av.enableVideo();
            av.accept2(d.getChatId(), new com.netease.nimlib.sdk.avchat.AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                }

                @Override
                public void onFailed(int code) {
                    throw new AssertionError("accept failed " + code);
                }

                @Override
                public void onException(Throwable t) {
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            return d;
        }
    }

    /** A signed-in user's call to customer service, answered by agent101; the call screen open. */
    static final class Live {
        FragmentActivity main;
        Agent agent;
        AVChatData chat;
        String record;
        Intent screenIntent;
        com.talvovo.dy.view.activity.call.CallingF2FServiceActivity screen;
        org.robolectric.android.controller.ActivityController<com.talvovo.dy.view.activity.call.CallingF2FServiceActivity> ctl;

        /**
         * Signs in, opens the main screen, and goes customer-service button → scene row 0 →
         * confirm. The agent then answers, and the call screen is built through a controller kept
         * in ctl so that tests can later pause, stop and destroy it.
         */
        static Live start(String phone) throws Exception {
            Live l = new Live();
            signIn(phone);
            l.main = launchMain();
            l.agent = new Agent("agent101");
            ((android.view.View) field(homeTab(l.main), "ivHjkf")).performClick();
            Intent askType = started(l.main, com.talvovo.dy.view.activity.call.CheckCallTypeActivity.class);
            Activity type = build(askType);
            android.widget.ListView list = type.findViewById(R.id.list);
            // Waits until the scene list has loaded rows from the backend before choosing the
            // first one.
            assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() > 0));
            list.performItemClick(null, 0, 0);
            answer(l.main, askType, type);
            Intent askConfirm = started(l.main, com.talvovo.dy.view.activity.call.CallMsgShowActivity.class);
            Activity confirm = build(askConfirm);
            // The confirm screen fills centerMsg once the centre data arrives, and pressing OK
            // before that would not place the call.
            assertTrue(Backend.idleUntil(() -> field(confirm, "centerMsg") != null));
            confirm.findViewById(R.id.tvOk).performClick();
            answer(l.main, askConfirm, confirm);
            l.chat = l.agent.accept();
            // The record id comes from the JSON extra carried by the ringing call.
            l.record = com.alibaba.fastjson.JSONObject.parseObject(l.chat.getExtra()).getString("record");
            l.screenIntent = started(l.main, com.talvovo.dy.view.activity.call.CallingF2FServiceActivity.class);
            l.ctl = Robolectric.buildActivity(com.talvovo.dy.view.activity.call.CallingF2FServiceActivity.class, l.screenIntent).setup();
            l.screen = l.ctl.get();
            return l;
        }
    }
    /**
     * A callback that ignores every outcome, for calls whose result the test does not check.
     */
    static com.netease.nimlib.sdk.avchat.AVChatCallback<Void> noop() {
        return new com.netease.nimlib.sdk.avchat.AVChatCallback<Void>() {
            public void onSuccess(Void v) {
            }

            public void onFailed(int code) {
            }

            public void onException(Throwable t) {
            }
        };
    }

}
