/*
 * Shows a rejected card verification with its notice and both photos, and offers two ways out:
 * clearing the binding to upload again, or an appeal video call to customer service. The appeal
 * path starts in callService, which asks the server for an agent. An immediate assignment goes to
 * doCall, which places a video call, while a queued answer goes to callLine, whose timer re-runs
 * callService every sixth second until an agent is assigned or the user cancels. recordId, the
 * timer counters, the queue dialog and avChatData are shared across these steps, so each retry
 * resends the same record. Callee acknowledgements end the queue and, on agreement, hand off to
 * the call screen, while the state observer publishes the account of the agent who joins.
 */
package com.talvovo.dy.view.activity.set.cjrz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.CallPhoneReqData;
import com.talvovo.dy.bean.req.UserCancelCallReqData;
import com.talvovo.dy.bean.resp.BindStatusRespData;
import com.talvovo.dy.bean.resp.UserCallLineRespData;
import com.talvovo.dy.bean.resp.UserCallRespData;
import com.talvovo.dy.bean.vo.DoCallYxMsg;
import com.talvovo.dy.bean.vo.EventCallKfId;
import com.talvovo.dy.bean.vo.EventChangeCardAuth;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.module.SimpleAVChatStateObserver;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.call.CallingF2FServiceActivity;
import com.talvovo.dy.view.activity.set.BandPhoneActivity;
import com.talvovo.dy.view.ui.dialog.BandPhoneAlertDialog;
import com.talvovo.dy.view.ui.dialog.CallAlertDialog;
import com.talvovo.dy.view.ui.dialog.CallLoadingAlertDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 认证失败：重新上传认证照片或申诉
 */
public class CardAuthErrorActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Read from the starting intent without a null check, so the extra must be present. It
     * supplies the notice, both photo URLs and the binding id sent with the appeal call.
     */
    private BindStatusRespData bindStatusData;
    private TextView tvErrorMsg;
    private TextView tvCardAuth;
    private TextView tvComplaint;
    private SimpleDraweeView sdvPic1;
    private SimpleDraweeView sdvPic2;
    /**
     * Null before the first call request; afterwards it holds the record returned by the server
     * and is sent again on every later call request, on cancel and inside the call's extra
     * message.
     */
    private String recordId = null;
    private UserCallRespData userCallRespData;
    //呼叫电话设置
    private CallLoadingAlertDialog.Builder callLoadingDialog = null;
    /**
     * Latest queue text from the server. While queued, callLine only updates this field and the
     * timer task copies it into the dialog on each tick.
     */
    private String lineMsg = null;
    /**
     * Non-null only while queued. closeCallLine cancels and clears it, which lets a later callLine
     * start a fresh timer.
     */
    private Timer timer = null;
    /**
     * Counts ticks since the last retry; the tick after it reaches 5 calls callService and resets
     * it.
     */
    private int time = 0;//重新呼叫计时
    private int time2 = 0;//排队计时
    //云信视频
    private AVChatData avChatData = null;
    /**
     * Created on the first doCall and reused by later calls from this screen.
     */
    private AVChatCameraCapturer mVideoCapturer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_auth_error);
        addTitle(this, "认证失败");
        bindStatusData = (BindStatusRespData) getIntent().getSerializableExtra("bindStatusData");
        findViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call observers of this screen go with it.
        AVChatManager.getInstance().observeAVChatState(avchatStateObserver, false);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, false);
        // Stops the queue timer so it cannot run callService after the screen is gone, and
        // dismisses any queue dialog.
        closeCallLine(false);
    }

    private void findViews() {
        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        tvCardAuth = findViewById(R.id.tvCardAuth);
        tvComplaint = findViewById(R.id.tvComplaint);
        sdvPic1 = findViewById(R.id.sdvPic1);
        sdvPic2 = findViewById(R.id.sdvPic2);
        tvCardAuth.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        sdvPic1.setOnClickListener(this);
        sdvPic2.setOnClickListener(this);
    }

    private void initData() {
        tvErrorMsg.setText(bindStatusData.getNotice());
        sdvPic1.setImageURI(bindStatusData.getCard1());
        sdvPic2.setImageURI(bindStatusData.getCard2());
        // Registered once here and removed in onDestroy; the callee acknowledgement observer is
        // registered per call in doCall instead.
        AVChatManager.getInstance().observeAVChatState(avchatStateObserver, true);
    }

    @Override
    public void onClick(View view) {
        if (view == tvCardAuth) {
            showLoading();
            new ComModel().clearBind(this, new BaseReq(), new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object data) {
                    closeLoading();
                    // -1 is stored locally and posted to other listeners as the same status;
                    // finish then drops this screen once the upload screen is started.
                    UserManager.setCardAuth(CardAuthErrorActivity.this, -1);
                    //发送刷新卡片认证状态的消息
                    EventChangeCardAuth eventChangeCardAuth = new EventChangeCardAuth();
                    eventChangeCardAuth.setStatus(-1);
                    EventBus.getDefault().post(eventChangeCardAuth);
                    //重新上传
                    startActivity(new Intent(CardAuthErrorActivity.this,CardAuthActivity.class));
                    finish();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    closeLoading();
                    showToastText(errMsg);
                }
            });
        } else if (view == tvComplaint) {
            callService();
        } else if (view == sdvPic1) {
            // Both photos go to the viewer so it can page between them; position selects the
            // tapped one, 0 for the first photo and 1 for the second.
            ArrayList<String> picList = new ArrayList<>();
            picList.add(bindStatusData.getCard1());
            picList.add(bindStatusData.getCard2());
            Intent intent = new Intent(this,CardAuthPicActivity.class);
            intent.putExtra("picList",picList);
            intent.putExtra("position",0);
            startActivity(intent);
        } else if (view == sdvPic2) {
            ArrayList<String> picList = new ArrayList<>();
            picList.add(bindStatusData.getCard1());
            picList.add(bindStatusData.getCard2());
            Intent intent = new Intent(this,CardAuthPicActivity.class);
            intent.putExtra("picList",picList);
            intent.putExtra("position",1);
            startActivity(intent);
        }
    }


    /**
     * 呼叫客服,步骤1：先呼叫这个接口，拿到网易云的id（和呼叫队列时的recordId在日志里查看），再调用呼叫网易云的id
     */
    public void callService() {
        CallPhoneReqData callPhoneReqData = new CallPhoneReqData();
        callPhoneReqData.setArea(Configure.area);
        callPhoneReqData.setLa(Configure.la);
        callPhoneReqData.setLo(Configure.lo);
        callPhoneReqData.setScene("申诉");
        // Null on the first request; retries fired by the timer carry the record from the previous
        // response.
        callPhoneReqData.setRecordId(recordId);
        new ComModel().userCallPhone(this, callPhoneReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object data) {
                userCallRespData = JSONObject.parseObject((String) data, UserCallRespData.class);
                if (userCallRespData != null && userCallRespData.getData() != null &&
                        userCallRespData.getData().getRecord() != null) {
                    recordId = userCallRespData.getData().getRecord();
                }
                // Cleared on every successful response so an agent id from an earlier call does
                // not linger; avchatStateObserver sets it again when an agent joins.
                Configure.callKfId = null;
                LogSetNative.logInFile("呼叫客服"+"["+(userCallRespData != null ? userCallRespData.getErrCode()+","+userCallRespData.getErrMsg() : "null")+"]");
                // errCode 0 means an agent was assigned: queue state ends first so the timer
                // cannot fire another callService while the video call is being placed.
                if (userCallRespData != null && userCallRespData.getErrCode() == 0) {//没排队
                    closeCallLine(false);
                    MobclickAgent.onEvent(CardAuthErrorActivity.this, "u_call_service_suc");
                    //呼叫云信
                    LogSetNative.logInFile("呼叫客服["+userCallRespData.getData().getNeteaseid()+"]");
                    doCall(userCallRespData.getData().getNeteaseid(), "", "", "", "");
                } else if (userCallRespData != null && userCallRespData.getErrCode() == 29) {//排队中
                    MobclickAgent.onEvent(CardAuthErrorActivity.this, "u_call_service_wait");
                    UserCallLineRespData userCallLineRespData = JSONObject.parseObject((String) data, UserCallLineRespData.class);
                    callLine(userCallLineRespData.getData().getQueue(), "", "", "");

                } else if (userCallRespData != null && userCallRespData.getErrCode() == 11) {
                    // errCode 11 sends the user to the login screen, leaving any queue state as it
                    // was.
                    startActivity(new Intent(CardAuthErrorActivity.this, LoginActivity.class));
                } else if (userCallRespData != null && userCallRespData.getErrCode() == 33) {//弹框
                    CallAlertDialog.Builder dialog = new CallAlertDialog.Builder(CardAuthErrorActivity.this);
                    dialog.setContext(userCallRespData.getErrMsg());
                    dialog.show();
                } else if (userCallRespData != null && userCallRespData.getErrCode() == 44) {//未绑定手机号
                    // errCode 44 flags that a phone binding is needed; the dialog's bind button
                    // opens the binding screen, and either button dismisses it.
                    UserManager.setIsNeedBind(CardAuthErrorActivity.this, true);
                    //弹窗，绑定手机号
                    BandPhoneAlertDialog.Builder bandPhoneAlertDialog = new BandPhoneAlertDialog.Builder(CardAuthErrorActivity.this);
                    bandPhoneAlertDialog.show();
                    bandPhoneAlertDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bandPhoneAlertDialog.dismiss();
                        }
                    });
                    bandPhoneAlertDialog.setBandListener(new View.OnClickListener() {//点击绑定手机
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CardAuthErrorActivity.this, BandPhoneActivity.class);
                            startActivity(intent);
                            bandPhoneAlertDialog.dismiss();
                        }
                    });
                } else if (userCallRespData != null){
                    // Any other code shows the server message; a response that fails to parse
                    // falls to the generic text below.
                    Toast.makeText(CardAuthErrorActivity.this,userCallRespData.getErrMsg(),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(CardAuthErrorActivity.this, "分配客服失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failed request only shows a toast and leaves queue state alone, so a running
                // timer keeps retrying.
                Toast.makeText(CardAuthErrorActivity.this, "请求失败：doCallP", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Resets all queue state: timer, both counters and dialog. Each step checks for null, so when
     * nothing is queued, as on errCode 0 or in onDestroy, it only zeroes the counters.
     */
    private void closeCallLine(boolean isNeedUserCancel) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        time = 0;
        time2 = 0;
        if (callLoadingDialog != null) {
            callLoadingDialog.dismiss();
            callLoadingDialog = null;
        }
    }

    /**
     * Only queueText is used right away, as the queue text. The other arguments go to the timer
     * task and are used only when it is first created.
     */
    private void callLine(String queueText, String dialPhone, String dialName, String scene) {
        lineMsg = queueText;
        // A non-null dialog means queueing already started, so the running timer just picks up the
        // new lineMsg.
        if (callLoadingDialog == null) {
            if (timer == null) {
                timer = new Timer();
                //每秒刷新排队信息，定时重新呼叫
                timer.schedule(new CallTimerTask(dialPhone, dialName, scene), 1000, 1000);
            }
            // Only the string "1" counts as VIP; calling equals on the literal means a null value
            // simply counts as non-VIP.
            boolean isVip = "1".equals(UserManager.getIsVip(this));
            callLoadingDialog = new CallLoadingAlertDialog.Builder(this,isVip,false);
            callLoadingDialog.setContext(lineMsg);
            callLoadingDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Local queueing stops first, then the server is told through userCancelCall
                    // with the current recordId.
                    closeCallLine(true);
                    userCancelCall();
                }
            });
            callLoadingDialog.show();
        }

    }

    /**
     * Overrides the inherited callback with an empty body, so calls to it have no effect on this
     * screen.
     */
    @Override
    public void call(int errCode, Object... msg) {

    }

    /**
     * The Timer runs this on its own thread; run posts the work to the UI thread so the counters,
     * the dialog and callService are touched on the same thread as the rest of the activity.
     */
    class CallTimerTask extends TimerTask {
        private String phone;
        private String name;
        private String type;

        public CallTimerTask(String phone, String name, String type) {
            this.phone = phone;
            this.name = name;
            this.type = type;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Worked example: ticks one to five raise time from 0 to 5, the sixth tick
                    // sees 5, resets it and requests again, so a retry happens about every six
                    // seconds while queued.
                    if (time >= 5) {//计时满后重新呼叫
                        time = 0;
                        callService();
                    } else {
                        time++;
                    }
                    time2++;

                    // closeCallLine may clear the dialog before a posted runnable runs, so the
                    // check avoids touching a dismissed dialog.
                    if (callLoadingDialog != null) {
                        callLoadingDialog.setContext(lineMsg);
                    }
                }
            });
        }
    }

    /**
     * Both callbacks are empty, so a failed cancel is neither shown to the user nor retried.
     */
    private void userCancelCall() {
        //用户取消呼叫，更新后台客服列表
        UserCancelCallReqData userCancelCallReqData = new UserCancelCallReqData();
        userCancelCallReqData.setRecordId(recordId);
        new ComModel().userCancelCall(this, userCancelCallReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Places a video call to the account to. This screen passes empty strings for the dial and
     * comment fields. The loading shown here stays up after a successful call2 and is closed by
     * callAckObserver or by a failure callback.
     */
    public void doCall(String to, String dialPhone, String dialName, String scene, String comment) {
        showLoading();
        String mbl = "手机厂商：" + ComUtils.getDeviceBrand() + ",手机型号：" + ComUtils.getSystemModel() + ",系统版本号：" + ComUtils.getSystemVersion();
        String version = ComUtils.getVersionCode(this)+"";
        // Removing before adding keeps a single registration when doCall runs again on a later
        // retry.
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, false);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, true);
        AVChatManager.getInstance().enableRtc();
        AVChatNotifyOption notifyOption = new AVChatNotifyOption();
        DoCallYxMsg doCallYxMsg = new DoCallYxMsg();
        doCallYxMsg.setVersion(version);
        // recordId must hold a decimal integer string by this point, because Integer.valueOf
        // throws on null or non-numeric text.
        doCallYxMsg.setRecord(Integer.valueOf(recordId));
        doCallYxMsg.setUser(UserManager.getNickName(this));
        doCallYxMsg.setScwidth(0);
        doCallYxMsg.setScheight(0);
        doCallYxMsg.setMbl(mbl);
        doCallYxMsg.setScene(scene);
        doCallYxMsg.setDialname(dialName);
        doCallYxMsg.setDialphone(dialPhone);
        doCallYxMsg.setRealname(comment);
        doCallYxMsg.setAddtion(bindStatusData.getBindId());//认证Id
        //呼叫类型：2-申诉呼叫
        doCallYxMsg.setCallType(2);
        String msg = JSONObject.toJSONString(doCallYxMsg);
        // Worked example: a serialized field such as {"callType":2} is sent as {'callType':2} in
        // the notification's extend message.
        String message = msg.replaceAll("\"", "'");//双引号替换为单引号
        Log.e("附加字段", message);
        notifyOption.extendMessage = message;
        notifyOption.forceKeepCalling = false;
        AVChatManager.getInstance().enableVideo();
        // The camera capturer is set up only once; later calls reuse the one already attached.
        if(mVideoCapturer == null) {
            mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer); // 设置摄像头采集
        }
        AVChatManager.getInstance().call2(
                to,
                AVChatType.VIDEO,
                notifyOption,
                new AVChatCallback<AVChatData>() {
                    @Override
                    public void onSuccess(AVChatData data) {
                        MobclickAgent.onEvent(CardAuthErrorActivity.this, "CallBack");
                        // Stored for the hand-off: callAckObserver passes it to the call screen
                        // when the agent agrees.
                        avChatData = data;
                        Toast.makeText(CardAuthErrorActivity.this, "呼叫成功，等待客服应答...", Toast.LENGTH_LONG).show();
                        LogSetNative.logInFile("呼叫客服成功");
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        closeLoading();
                        LogSetNative.logInFile("呼叫失败"+errorCode);
                        // Error 408 goes to the inherited yxLogin instead of a toast; every other
                        // code is shown with its number.
                        if (errorCode == 408) {
                            yxLogin(CardAuthErrorActivity.this);
                        } else {
                            Toast.makeText(CardAuthErrorActivity.this, "呼叫失败"+errorCode, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        closeLoading();
                        Toast.makeText(CardAuthErrorActivity.this, "呼叫失败", Toast.LENGTH_LONG).show();
                        LogSetNative.logInFile("呼叫失败");
                    }
                }
        );
    }

    //视频回调
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            // Any acknowledgement ends the wait started by doCall's showLoading.
            closeLoading();
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                // 对方正在忙
                Toast.makeText(CardAuthErrorActivity.this, "对方正忙...", Toast.LENGTH_LONG).show();

                LogSetNative.logInFile("呼叫客服回调，CALLEE_ACK_BUSY");
                // Busy and reject are handled the same way: same toast and queue cleanup, and
                // since the timer is cancelled the user must tap the appeal button again to retry.
                closeCallLine(true);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                // 对方拒绝接听
                Toast.makeText(CardAuthErrorActivity.this, "对方正忙...", Toast.LENGTH_LONG).show();
                LogSetNative.logInFile("呼叫客服回调，CALLEE_ACK_REJECT");
                closeCallLine(true);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                // 对方同意接听
                Toast.makeText(CardAuthErrorActivity.this, "正在连接客服...", Toast.LENGTH_LONG).show();
                LogSetNative.logInFile("呼叫客服回调，CALLEE_ACK_AGREE");
                // On agreement the queue is cleared, captured audio playback stops, the shared
                // capturer in AVChatKit is cleared and the start time is stored in Configure
                // before the call screen opens.
                closeCallLine(true);
                //关闭播放铃声
                AVChatManager.getInstance().stopPlayCapturedAudio();
                AVChatKit.mVideoCapturer = null;
                Configure.startF2fTime = System.currentTimeMillis();
                //跳转视频
                Intent intent = new Intent(CardAuthErrorActivity.this, CallingF2FServiceActivity.class);
                // The call screen receives the data from call2, the full call response and a
                // longTime of 0.
                intent.putExtra("avChatData", avChatData);
                intent.putExtra("userCallRespData", userCallRespData);
                intent.putExtra("longTime", 0);
                startActivity(intent);
            }
        }
    };

    /**
     * Only onUserJoined changes state: the joined account becomes Configure.callKfId and is
     * broadcast as EventCallKfId; the other hooks log or do nothing.
     */
    private SimpleAVChatStateObserver avchatStateObserver = new SimpleAVChatStateObserver() {
        @Override
        public void onUserJoined(String account) {
            LogSetNative.logInFile("呼叫客服加入[" + account + "]");
            Configure.callKfId = account;
            EventCallKfId eventCallKfId = new EventCallKfId();
            eventCallKfId.setKfId(Configure.callKfId);
            EventBus.getDefault().post(eventCallKfId);
        }

        @Override
        public void onFirstVideoFrameAvailable(String account) {
            LogSetNative.logInFile("呼叫客服，获取视频第一帧" + account);

        }

        @Override
        public void onCallEstablished() {

        }

        @Override
        public void onNetworkQuality(String user, int quality, AVChatNetworkStats stats) {
            // 用户账号为user的当前通话的网络状况回调
            LogSetNative.logInFile("呼叫客服，当前通话网络状况回调----用户账号:" + user + "，网络状态等级：" + quality + "，语音丢包率：" + stats.audioLostRate + ",视频丢包率：" + stats.videoLostRate + ",时延：" + stats.rtt);
        }

        @Override
        public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {

        }
    };
}
