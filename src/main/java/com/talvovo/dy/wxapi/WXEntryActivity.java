/*
 * Relays WeChat callbacks for login and for messages sent from WeChat, on top of ShareSDK's
 * WechatHandlerActivity. onCreate and onNewIntent pass each incoming intent to the IWXAPI, which
 * calls back onReq or onResp. onResp posts a successful SendAuth code as an EventWxLogin on the
 * default EventBus and shows a toast for each error. The activity finishes after handling every
 * response.
 */
package com.talvovo.dy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvovo.dy.bean.vo.EventWxLogin;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

  /**
   * Created in onCreate; onNewIntent uses it, so it relies on onCreate having run first.
   */
  private IWXAPI mWeixinAPI;

  @Override
  public void onGetMessageFromWXReq(WXMediaMessage message) {
    // A null message is ignored; otherwise the app's own launch intent is started, which brings
    // the app to the front.
    if(message != null) {
      Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
      startActivity(intent);
    }
  }

  @Override
  public void onShowMessageFromWXReq(WXMediaMessage message) {
    // Only a WXAppExtendObject payload is shown, as a short toast of its extInfo text.
    if (message != null && message.mediaObject != null
        && (message.mediaObject instanceof WXAppExtendObject)) {
      WXAppExtendObject obj = (WXAppExtendObject) message.mediaObject;
      Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    mWeixinAPI.handleIntent(this.getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent replaces the stored intent, so later getIntent calls return this one and not the
    // intent the activity was created with.
    setIntent(intent);
    mWeixinAPI.handleIntent(intent, this);
  }

  // 微信发送请求到第三方应用时，会回调到该方法  
  @Override
  public void onReq(BaseReq baseReq) {
  }

  // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
  @Override
  public void onResp(BaseResp resp) {
    int result = resp.errCode;

    switch (result) {
      case BaseResp.ErrCode.ERR_OK:
        //账号状态正常，可以登录
        SendAuth.Resp authResp = resp instanceof SendAuth.Resp ? (SendAuth.Resp) resp : null;
        if(authResp != null) {
          // Subscribers to EventWxLogin get this authorization code from WeChat through the
          // default EventBus.
          String code = authResp.code;
          EventWxLogin event = new EventWxLogin();
          event.setWxCode(code);
          EventBus.getDefault().post(event);
        }
        break;

      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        Toast.makeText(this, "登录拒绝", Toast.LENGTH_LONG).show();
        break;

      case BaseResp.ErrCode.ERR_USER_CANCEL:
        Toast.makeText(this, "登录取消", Toast.LENGTH_LONG).show();
        break;

      // Every other error code falls through to a generic login-failed toast.
      default:
        Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
        break;
    }
    // Reached from every branch, so the activity closes once a single response is handled.
    finish();
  }
}
