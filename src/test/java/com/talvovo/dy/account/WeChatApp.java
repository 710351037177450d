package com.talvovo.dy.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

/** The WeChat app's part, played by the host: installed with its signing certificate, it answers a request. */
final class WeChatApp {

    /**
     * The installed package name, and also the name that answers appear to be sent from.
     */
    static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** Puts the WeChat app in the package manager, signed with the certificate the served SDK accepts. */
    static void install() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        // Signing with the certificate taken from the SDK itself lets its signature check of the
        // installed WeChat app pass.
        info.signatures = new Signature[]{new Signature(certificate())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The intent WeChat sends back to the app's entry screen with its answer. */
    static Intent answer(BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wx";
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the answer is sent in WeChat's name rather
        // than the app's own.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        // The started activity is recorded rather than run; the caller builds it from the returned
        // intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The certificate (hex) that the served SDK compares the installed WeChat app's signature with. */
    private static String certificate() throws Exception {
        // This reads the SDK class file's raw bytes. ISO-8859-1 maps each byte to one char, so the
        // hex text inside comes through unchanged.
        try (InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            // The first run of at least 206 lowercase hex digits starting with the given prefix is
            // taken as the certificate.
            Matcher m = Pattern.compile("308202[0-9a-f]{200,}").matcher(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
            // If nothing matches, the test fails here instead of installing an app whose signature
            // the SDK would refuse.
            if (!m.find()) throw new AssertionError("no certificate in the SDK");
            return m.group();
        }
    }
}
