// Stand-in for the QQ open SDK's QQToken, written from the app's calls.
package com.tencent.connect.auth;

/** The app id and the open id and access token that a sign-in set. */
public class QQToken {
    public final String appId;
    public final String openId;
    public final String accessToken;

    public QQToken(String appId, String openId, String accessToken) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
    }
}
