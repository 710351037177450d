// Stand-in for the QQ open SDK's UserInfo: no QQ server answers, written from the app's calls.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    /**
     * Fails at once; the SDK would ask QQ's server.
     */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "no QQ server", null));
    }
}
