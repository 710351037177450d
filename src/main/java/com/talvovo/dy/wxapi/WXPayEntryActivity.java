/*
 * Receives WeChat payment results. The IWXAPI parses each intent from onCreate or onNewIntent and
 * calls onResp, which shows a toast for the known outcomes. On success it posts an EventWxLogin
 * with the error code as text on the default EventBus. The activity finishes after each response.
 */
package com.talvovo.dy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvovo.dy.bean.vo.EventWxLogin;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
  /**
   * Set in onCreate and reused by onNewIntent for intents that reach the existing instance.
   */
  private IWXAPI mWxApi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mWxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");

    mWxApi.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Updates the stored intent so getIntent matches the one being handled.
    setIntent(intent);
    mWxApi.handleIntent(intent, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResp(BaseResp resp) {
    // ERR_OK (0) is success. In that case the event's code field is the string "0", not a login code, even
    // though the event type is shared with login.
    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
      Toast.makeText(this, "支付成功!", Toast.LENGTH_SHORT).show();

      EventWxLogin event = new EventWxLogin();
      event.setWxCode(resp.errCode +"");
      EventBus.getDefault().post(event);

    } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
      Toast.makeText(this, "支付失败!", Toast.LENGTH_SHORT).show();
    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
      Toast.makeText(this, "取消支付!", Toast.LENGTH_SHORT).show();
    }

    // Closes the activity after any response code, whether or not a toast was shown.
    finish();
  }

  @Override
  public void onReq(BaseReq req) {
  }
}
