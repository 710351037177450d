package com.talvovo.dy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvovo.dy.common.Configure;
import com.talvovo.dy.model.InstallationManager;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The backend stand-in for tests: one server per Robolectric sandbox, on a free port of this machine. */
public final class Backend {

    /**
     * Static, so all tests in one sandbox share this server and its store.
     */
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("dy.baseUrl", server.baseUrl());
            Configure.BaseUrl = server.baseUrl();
            Configure.WX_ACCESS_TOKEN_URL = Configure.BaseUrl + "/wx/sns/oauth2/access_token";
            Configure.WX_USERINFO_URL = Configure.BaseUrl + "/wx/sns/userinfo";
            Configure.NIM_USER_CREATE_URL = Configure.BaseUrl + "/nimserver/user/create.action";
        }
        return server;
    }

    /** Runs the main looper (and its delayed messages) until the condition holds or 10 s pass. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // A wall-clock limit, because the server answers on real threads, not in looper time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // Gives the server's threads real time to answer between idles.
            Thread.sleep(10);
        }
        return false;
    }

    /** On a fresh install the splash shows the first-use notice: taps its OK (call after building the splash). */
    public static void acceptFirstUse() {
        // Only a fresh install shows the notice, and the latest dialog is taken to be that notice.
        if (!InstallationManager.getInstance(RuntimeEnvironment.getApplication()).isAlreadyInstalled()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        }
    }
}
