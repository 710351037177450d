// Stand-in for ShareSDK's WechatHandlerActivity, written from the app's calls.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

/** Base of the WeChat entry screen; a subclass handles the messages WeChat brings. */
public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
