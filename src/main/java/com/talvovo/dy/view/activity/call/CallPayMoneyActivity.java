/*
 * Shows the bill for one finished call and takes payment for it. onCreate reads the record and
 * call details from the intent and calls getOrder, which fills the screen; when the server answers
 * with code 40 it polls again through a one-second Timer, and code 42 goes straight to the
 * evaluation screen with a paid amount of "0". Tapping a payment row fetches signed payment
 * parameters for the order serial and hands them to the Alipay PayTask or the WeChat API. The
 * Alipay result comes back through mHandler and the WeChat result through an EventBus event, and
 * both lead to userOrderStatus, which opens EvaluateActivity and closes this screen. The loaded
 * order in userGetOrderRespData is the shared state that every payment step reads.
 */
package com.talvovo.dy.view.activity.call;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.GetPayInfoReqData;
import com.talvovo.dy.bean.req.UserGetOrderReqData;
import com.talvovo.dy.bean.req.UserOrderStatusReqData;
import com.talvovo.dy.bean.resp.GetAliPayInfoRespData;
import com.talvovo.dy.bean.resp.GetWxPayInfoRespData;
import com.talvovo.dy.bean.resp.UserGetOrderRespData;
import com.talvovo.dy.bean.resp.UserOrderStatusRespData;
import com.talvovo.dy.bean.vo.CallMblHisBean;
import com.talvovo.dy.bean.vo.EventWxLogin;
import com.talvovo.dy.db.CallMblHisKeeper;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.zfb.AuthResult;
import com.talvovo.dy.util.zfb.PayResult;
import com.talvovo.dy.view.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拨打电话支付
 */
public class CallPayMoneyActivity extends BaseActivity2 {

    private TextView tvType;
    private TextView tvCallMsg;
    private TextView tvCenterName;
    private TextView tvCallTime;
    private TextView tvAllMoney;
    private TextView tvPromoMoney;
    private TextView tvPayMoney;
    private View llZfbPay;
    private View llWxPay;

    /**
     * Record id from the intent; getOrder sends it to the server and every hand-off to
     * EvaluateActivity passes it on.
     */
    private String recordId;
    private String userNick;
    /**
     * The "" defaults are overwritten in onCreate by getStringExtra, so these are null when the
     * extras are missing; upDataNative writes them into the newest saved call-history entry.
     */
    private String callTime = "";
    private String callStatus = "";

    /**
     * Message codes that mHandler switches on; SDK_PAY_FLAG carries the map returned by
     * PayTask.payV2.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Order loaded by getOrder; it is null until the first success, and both payment methods
     * return early while it is null.
     */
    private UserGetOrderRespData userGetOrderRespData;
    private long statrTime;
    private long endTime;


    /**
     * Tick counter for CallTimerTask; wherever polling stops, the timer is cancelled, nulled and
     * this counter reset to 0 together.
     */
    private int time = 0;
    private Timer timer = null;

    private IWXAPI mWxApi;//微信支付api

    /**
     * Built with the default constructor on the thread that creates the activity, the main thread,
     * so results posted from the payment worker thread are handled where views and toasts may be
     * touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                       // The SDK reported success, so the server-side order status is queried
                       // before leaving this screen.
                       userOrderStatus();
                    } else {
                            showToastText("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showToastText("授权成功");
                    } else {
                        // 其他状态值则为授权失败
                        showToastText("授权失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created here but registered with the app id only when the WeChat row
        // is tapped.
        mWxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID",true);
        setContentView(R.layout.activity_call_pay_money);
        addTitle(this, "待支付");
        findViews();
        // Registered before any request, so a sticky payment event already on the bus is delivered
        // to onEvent right away.
        EventBus.getDefault().register(this);
        recordId = getIntent().getStringExtra("recordId");
        userNick = getIntent().getStringExtra("userNick");
        callTime = getIntent().getStringExtra("callTime");
        callStatus = getIntent().getStringExtra("callStatus");
        // Start and end times are in milliseconds and fall back to 0 when the extra is missing.
        statrTime = getIntent().getLongExtra("statrTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);

        Log.e("时间3",ComUtils.getDateTimeFromMillisecond(statrTime));
        Log.e("时间4",ComUtils.getDateTimeFromMillisecond(endTime));


        // The loading indicator stays up through code-40 polling; only getOrder's success or an
        // error other than 40 closes it.
        showLoading();
        getOrder();
    }

    private void upDataNative(int ifTrue) {
        ArrayList<CallMblHisBean> arrayList = new ArrayList<>();
        Gson gson = new Gson();
        // The stored history may be absent or empty, so the list is checked for null before use.
        // Reversing puts the last stored entry at index 0, and only that entry gets this call's
        // time and status; the list is turned back before it is saved.
        arrayList = gson.fromJson(CallMblHisKeeper.getMblHisData(), new TypeToken<ArrayList<CallMblHisBean>>() {
        }.getType());
        if (arrayList != null && arrayList.size() > 0) {
            Collections.reverse(arrayList);
            arrayList.get(0).setCallTime(callTime);
            arrayList.get(0).setCallStatus(callStatus);
            Collections.reverse(arrayList);
            CallMblHisKeeper.setMblHisData(gson.toJson(arrayList));
        }
        // With ifTrue nonzero (getOrder's code 42 case) the history is still updated first, then
        // the evaluation screen opens with status "1" and payMoney "0" and this activity finishes;
        // with 0 the user stays here to pay.
        if(ifTrue!=0){
            Intent intent = new Intent(CallPayMoneyActivity.this, EvaluateActivity.class);
            intent.putExtra("status", "1");
            intent.putExtra("recordId", recordId);
            intent.putExtra("payMoney", "0");
            intent.putExtra("userNick", userNick);
            intent.putExtra("startTime", statrTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("callStatus",callStatus);
            startActivity(intent);
            finish();
        }
    }

    private void findViews() {
        tvType = (TextView) findViewById(R.id.tvType);
        tvCallMsg = (TextView) findViewById(R.id.tvCallMsg);
        tvCenterName = (TextView) findViewById(R.id.tvCenterName);
        tvCallTime = (TextView) findViewById(R.id.tvCallTime);
        tvAllMoney = (TextView) findViewById(R.id.tvAllMoney);
        tvPromoMoney = (TextView) findViewById(R.id.tvPromoMoney);
        tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);
        llZfbPay = findViewById(R.id.llZfbPay);
        llWxPay = findViewById(R.id.llWxPay);

        // Both rows are handled by this activity's onClick, which tells them apart by view
        // identity.
        llZfbPay.setOnClickListener(this);
        llWxPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == llZfbPay) {
            getAliPayInfo();
        }
        if (v == llWxPay) {
            mWxApi.registerApp("YOUR_WX_APP_ID");
            // The install warning is shown only when both checks fail; in every other case the
            // payment parameters are requested.
            if (!mWxApi.isWXAppInstalled()&&mWxApi.getWXAppSupportAPI()==0) {
                showToastText("请您先安装微信客户端！");
            } else {
                getWxPayInfo();
            }
        }
    }

    /**
     * Fetches the bill for recordId. Success stops any polling timer, fills the views and updates
     * local history without leaving. Error 40 starts a timer if none is running and leaves the
     * spinner up; error 42 hands off to upDataNative(1); any other error stops polling and shows
     * the server's message.
     */
    private void getOrder() {
        UserGetOrderReqData orderReqData = new UserGetOrderReqData();
        orderReqData.setRecordId(recordId);
        new ComModel().userGetOrder(CallPayMoneyActivity.this, orderReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object response) {
                closeLoading();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    time = 0;
                }

                userGetOrderRespData = JSONObject.parseObject((String)response,UserGetOrderRespData.class);
                tvType.setText(userGetOrderRespData.getScene());
                tvCenterName.setText(userGetOrderRespData.getCenter());
                tvAllMoney.setText(userGetOrderRespData.getTotal_amount() + "元");
                tvPromoMoney.setText(userGetOrderRespData.getPromo_amount() + "元");
                tvPayMoney.setText(userGetOrderRespData.getPay_amount());
                // getDuration is a count of seconds as text and is scaled to milliseconds, so "90"
                // becomes 90000 ms for getTotalTime; a non-numeric value makes Long.valueOf throw.
                tvCallTime.setText("通话时间：" + ComUtils.getTotalTime(Long.valueOf(userGetOrderRespData.getDuration()) * 1000L));

                // An isDial of "0" shows the customer-service label; any other value shows the
                // dialed contact's name and phone.
                if (userGetOrderRespData.getIsDial().equals("0")) {
                    tvCallMsg.setText("呼叫客服");
                } else {
                    tvCallMsg.setText("代拨电话：" + userGetOrderRespData.getDialName() + " " + userGetOrderRespData.getDialPhone());
                }

                // 0 updates the saved history only; the user stays on this screen to choose a
                // payment method.
                upDataNative(0);

            }

            @Override
            public void onError(int code, String msg) {
                if (code == 40) {
                    // The null check keeps repeated 40 answers from stacking timers; an already
                    // running timer keeps going and its counter is not reset.
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(new CallTimerTask(), 1000, 1000);
                    }
                } else if (code == 42) {
                    closeLoading();
                    upDataNative(1);
                } else {
                    closeLoading();
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        time = 0;
                    }
                    Toast.makeText(CallPayMoneyActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks the server for the order's pay status and opens EvaluateActivity on either outcome:
     * success passes the returned pay_status and error passes "0". Both paths pass the amount from
     * the loaded order and finish this screen.
     */
    private void userOrderStatus() {
        UserOrderStatusReqData userOrderStatusReqData = new UserOrderStatusReqData();
        // This depends on getOrder() having succeeded, because userGetOrderRespData stays null
        // until then.
        userOrderStatusReqData.setSerial(userGetOrderRespData.getSerial());
        new ComModel().userOrderStatus(CallPayMoneyActivity.this, userOrderStatusReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object response) {
                UserOrderStatusRespData userOrderStatusRespData = JSONObject.parseObject((String)response,UserOrderStatusRespData.class);
                Intent intent = new Intent(CallPayMoneyActivity.this, EvaluateActivity.class);
                intent.putExtra("status", userOrderStatusRespData.getPay_status());
                intent.putExtra("recordId", recordId);
                intent.putExtra("payMoney", userGetOrderRespData.getPay_amount());
                intent.putExtra("userNick", userNick);
                intent.putExtra("startTime", statrTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("callStatus",callStatus);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                Intent intent = new Intent(CallPayMoneyActivity.this, EvaluateActivity.class);
                intent.putExtra("status", "0");
                intent.putExtra("recordId", recordId);
                intent.putExtra("payMoney", userGetOrderRespData.getPay_amount());
                intent.putExtra("userNick", userNick);
                intent.putExtra("startTime", statrTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("callStatus",callStatus);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Requests signed payment parameters for the order serial, copies them into a PayReq and hands
     * it to the WeChat client; the payment outcome arrives later through onEvent, not in this
     * callback.
     */
    private void getWxPayInfo() {
        if (userGetOrderRespData == null) {
            return;
        }
        showLoading();
        GetPayInfoReqData getPayInfoReqData = new GetPayInfoReqData();
        getPayInfoReqData.setSerial(userGetOrderRespData.getSerial());
        new ComModel().getWxPayInfo(CallPayMoneyActivity.this, getPayInfoReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object response) {
                closeLoading();
                GetWxPayInfoRespData getWxPayInfoRespData = JSONObject.parseObject((String)response,GetWxPayInfoRespData.class);
                PayReq req = new PayReq();
                req.appId = "YOUR_WX_APP_ID";
                req.partnerId = getWxPayInfoRespData.getPartnerid();
                req.prepayId = getWxPayInfoRespData.getPrepayid();
                req.packageValue = getWxPayInfoRespData.getPackage1();
                req.nonceStr = getWxPayInfoRespData.getNoncestr();
                // PayReq takes the timestamp as a string, so the parsed value is converted back.
                req.timeStamp = String.valueOf(getWxPayInfoRespData.getTimestamp());
                req.packageValue = "Sign=WXPay";
                req.sign = getWxPayInfoRespData.getSign();
                mWxApi.sendReq(req);
            }

            @Override
            public void onError(int code, String msg) {
                closeLoading();
                showToastText(msg);
            }
        });

    }

    /*
    支付回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventWxLogin event) {
        // Sticky delivery on the main thread means an EventWxLogin posted before this activity
        // registered still triggers the status check; onDestroy clears sticky events so a later
        // instance does not receive this one.
        userOrderStatus();
    }

    @Override
    public void call(int id, Object... params) {

    }

    /**
     * Runs on the Timer thread every second and moves its work to the UI thread, where time and
     * getOrder are also used. Ticks one to five only count; from the sixth tick, about six seconds
     * after a code-40 answer, each tick calls getOrder again until an answer other than 40 cancels
     * the timer.
     */
    class CallTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (time >= 5) {
                        getOrder();
                    } else {
                        time += 1;
                    }
                }
            });
        }
    }

    /**
     * Same shape as getWxPayInfo, but the signed order string from the server goes to
     * PayTask.payV2, which blocks, so the call runs on a new thread and its result map is posted
     * to mHandler as SDK_PAY_FLAG.
     */
    private void getAliPayInfo() {
        if (userGetOrderRespData == null) {
            return;
        }
        showLoading();

        GetPayInfoReqData getPayInfoReqData = new GetPayInfoReqData();
        getPayInfoReqData.setSerial(userGetOrderRespData.getSerial());
        new ComModel().getAliPayInfo(CallPayMoneyActivity.this, getPayInfoReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object response) {
                closeLoading();
                GetAliPayInfoRespData getAliPayInfoRespData = JSONObject.parseObject((String)response,GetAliPayInfoRespData.class);
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(CallPayMoneyActivity.this);
                        // The second argument asks the SDK to show its own loading UI while the
                        // payment runs.
                        Map<String, String> result = alipay.payV2(getAliPayInfoRespData.getSign(), true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // One plain thread per payment attempt; its only link back to the activity is the
                // message posted to mHandler.
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }

            @Override
            public void onError(int code, String msg) {
                closeLoading();
                showToastText(msg);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
            time = 0;
        }

        // removeAllStickyEvents clears every sticky event on the default bus, not only
        // EventWxLogin.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
