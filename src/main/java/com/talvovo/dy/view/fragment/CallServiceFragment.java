/*
 * Lets a signed-in user start a video call to customer service, either directly or on behalf of a
 * phone contact. A click on either button first passes the login and first-launch prompt checks,
 * then opens CheckCallTypeActivity under request 13. That result passes a camera permission check
 * and then either goes straight to callService or first goes through CheckPhoneActivity under
 * request 12, whose result supplies the contact's name and phone. callService stores the scene and
 * dial fields, and doCall takes the same kind of values as parameters and packs them, with the
 * screen size captured in onCreateView, into the call's extend message. Progress shown on
 * MainActivity is dismissed by the call and acknowledgement callbacks, and a 408 call failure
 * triggers a fresh login through yxLogin.
 */
package com.talvovo.dy.view.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.sunflower.FlowerCollector;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.UserCallRespData;
import com.talvovo.dy.bean.resp.WorktimeRespData;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.ServiceManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.MainActivity;
import com.talvovo.dy.view.activity.call.CheckCallTypeActivity;
import com.talvovo.dy.view.activity.call.CheckPhoneActivity;
import com.talvovo.dy.view.activity.call.PromptActivity;
import com.talvovo.dy.view.ui.dialog.CallAlertDialog;
import com.talvovo.dy.view.ui.dialog.CallLoadingAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class CallServiceFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private LayoutInflater inflater;

    Button btn_call_phone;

    Button btn_call_service;

    TextView tvPrompt;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static CallServiceFragment newInstance() {
        Bundle mBundle = new Bundle();
        CallServiceFragment mFragment = new CallServiceFragment();

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;

        // The inflated view is kept across calls, so the buttons, listeners and screen size are
        // set up only once. On later calls the view is detached from its previous parent, because
        // a view that still has a parent cannot be added to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_call_service, container, false);

            btn_call_phone = (Button) view.findViewById(R.id.btn_call_phone);
            btn_call_service = (Button) view.findViewById(R.id.btn_call_service);
            tvPrompt = (TextView) view.findViewById(R.id.tvPrompt);

            btn_call_phone.setOnClickListener(this);
            btn_call_service.setOnClickListener(this);
            tvPrompt.setOnClickListener(this);


            // Width and height are read here and later sent as width*height in doCall's extend
            // message, so they stay 0 if doCall runs before this view is first created.
            WindowManager w = getActivity().getWindowManager();
            maxWidth = w.getDefaultDisplay().getWidth();
            maxHeight = w.getDefaultDisplay().getHeight();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        // Both buttons follow the same path and differ only in the isCallPhone extra. A click is
        // ignored while the shared isCalling flag is set, sent to login when there is no session,
        // and diverted once to PromptActivity on first launch.
        if (v == btn_call_phone) {
            if (isCalling) {
                return;
            }

            if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                VerData verData = new VerData();

                // The first-launch flag is cleared before the prompt is shown, so the next click
                // goes on to call type selection.
                if (verData.getFirstInit(getActivity())) {
                    verData.setFirstInit(getActivity(), false);
                    intent = new Intent(getActivity(), PromptActivity.class);
                    startActivity(intent);
                    return;
                }

                intent = new Intent(getActivity(), CheckCallTypeActivity.class);
                intent.putExtra("isCallPhone", true);
                // Request 13 is handled in onActivityResult, which reads callType and isCallPhone
                // back from the result.
                startActivityForResult(intent, 13);
            }
        } else if (v == btn_call_service) {
            if (isCalling) {
                return;
            }

            if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                VerData verData = new VerData();

                if (verData.getFirstInit(getActivity())) {
                    verData.setFirstInit(getActivity(), false);
                    intent = new Intent(getActivity(), PromptActivity.class);
                    startActivity(intent);
                    return;
                }

                intent = new Intent(getActivity(), CheckCallTypeActivity.class);
                intent.putExtra("isCallPhone", false);
                startActivityForResult(intent, 13);
            }
        } else if (v == tvPrompt) {
            intent = new Intent(getActivity(), PromptActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent = null;

        // Request 12 is the second step of the phone-contact path. The picked name and phone reach
        // callService, so dial becomes 1 when the phone is non-empty.
        if (requestCode == 12 && resultCode == getActivity().RESULT_OK) {
            FlowerCollector.onEvent(getActivity(), "service_call", "代拨电话");
            ServiceManager.setCalloutState(ServiceManager.CALL_STATE_CALLOUT);

            name = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
            callType = data.getStringExtra("callType");
            ((MainActivity) getActivity()).showProgress("请稍等...");
            callService(callType, name, phone);
        } else if (requestCode == 13 && resultCode == getActivity().RESULT_OK) {
            callType = data.getStringExtra("callType");

            // Without camera permission the flow stops with a toast, and no further activity is
            // opened.
            if (isCameraGranted()) {
                // isCallPhone defaults to true when the extra is absent, which routes the flow to
                // CheckPhoneActivity.
                boolean isCallPhone = data.getBooleanExtra("isCallPhone", true);
                if (isCallPhone) {
                    intent = new Intent(getActivity(), CheckPhoneActivity.class);
                    intent.putExtra("callType", callType);
                    startActivityForResult(intent, 12);
                } else {
                    ((MainActivity) getActivity()).showProgress("请稍等...");
                    // A direct service call passes null name and phone, so callService sets dial
                    // to 0 with an empty number and name.
                    callService(callType, null, null);
                }
            } else {
                Toast.makeText(getActivity(), "请在设置中开启摄像头权限！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only when CAMERA is reported as granted by ContextCompat.checkSelfPermission;
     * it never requests the permission.
     */
    public boolean isCameraGranted() {
        boolean isGranted = false;

        int permission = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        } else {
            isGranted = true;
        }

        return isGranted;
    }


    private String callType = "";
    private String name = null;
    private String phone = null;
    private String dial;
    private String dialName;
    private String dialNum;
    private String scene;


    /**
     * Static, so the flag is shared by every instance and outlives fragment re-creation; onClick
     * ignores both call buttons while it is true.
     */
    public static boolean isCalling = false;
    private CallLoadingAlertDialog.Builder callLoadingDialog = null;
    /**
     * time counts timer runs toward the next re-call and wraps after 5, while time2 counts every
     * run for the waiting text; closeCallLine resets both.
     */
    private int time = 0;
    private int time2 = 0;
    private int maxWidth = 0, maxHeight = 0;

    private AVChatData avChatData = null;
    private Timer timer = null;

    private UserCallRespData userCallRespData;


    /**
     * Tears down the waiting state: it hides progress, cancels and drops the timer, zeroes both
     * counters and dismisses the loading dialog. Each step is null-guarded, so it can run when the
     * timer or dialog was never created.
     */
    private void closeCallLine() {
        ((MainActivity) getActivity()).cancalProgress();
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
     * Timer task that re-issues callService with the type, name and phone it was built with, and
     * updates the loading dialog's elapsed count.
     */
    class CallTimerTask extends TimerTask {
        private String showMsg = null;
        private String type = null;
        private String name = null;
        private String phone = null;

        public CallTimerTask(String showMsg, String type, String name, String phone) {
            this.type = type;
            this.name = name;
            this.phone = phone;
            this.showMsg = showMsg;
        }

        @Override
        public void run() {
            // Timer tasks run on the timer's background thread, so the counters and the dialog are
            // touched only inside runOnUiThread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 每5秒重新发起一次呼叫
                    if (time >= 5) {
                        // With time starting at 0, successive runs raise it to 1, 2, 3, 4 and 5.
                        // The sixth run finds 5, resets it and calls callService, so one re-call
                        // happens every six runs.
                        time = 0;
                        callService(type, name, phone);
                    } else {
                        time++;
                    }

                    time2++;
                    if (callLoadingDialog != null) {
                        // The text combines showMsg with time2, which keeps rising across re-calls
                        // until closeCallLine resets it.
                        callLoadingDialog.setContext("请等待\n" + showMsg + "\n已等待" + time2 + "秒");
                    }
                }
            });
        }

    }

    /**
     * Handles the callee's reply once doCall registers this observer. Busy and reject show the
     * same busy toast, agree shows a connecting toast, and each of these three cases dismisses the
     * progress shown before the call.
     */
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                Toast.makeText(getActivity(), "对方正忙...", Toast.LENGTH_LONG).show();
                ((MainActivity) getActivity()).cancalProgress();
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                Toast.makeText(getActivity(), "对方正忙...", Toast.LENGTH_LONG).show();
                ((MainActivity) getActivity()).cancalProgress();
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                Toast.makeText(getActivity(), "正在连接客服...", Toast.LENGTH_LONG).show();
                ((MainActivity) getActivity()).cancalProgress();
            }
        }
    };

    /**
     * Created on the first doCall and reused by later calls.
     */
    private AVChatCameraCapturer mVideoCapturer;

    /**
     * Requires a session; without one it shows a toast and leaves the fields unchanged. A null or
     * empty phone means a direct service call, giving dial 0 with an empty number and name.
     * Otherwise dial is 1 with the given number and name, e.g. phone "123" with name "Li" gives
     * dial 1, dialNum "123", dialName "Li".
     */
    public void callService(String type, String name, String phone) {
        if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
            Toast.makeText(getActivity(), "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }
        scene = type;
        if (phone == null || phone.equals("")) {
            dial = "0";
            dialNum = "";
            dialName = "";
        } else {
            dial = "1";
            dialNum = phone;
            dialName = name;
        }
    }

    /**
     * Queries the service's working time and dismisses progress on every response. errCode 0 opens
     * call type selection under request 13 with the given isCallPhone. Any other code shows the
     * server's wt2 text in a CallAlertDialog, and shows nothing when wt2 is absent.
     */
    public void isWorking(boolean isCallPhone) {
        ((MainActivity) getActivity()).showProgress("请稍等...");
        HTTPAccessUtils.createInstance().getWorkingTime(new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                ((MainActivity) getActivity()).cancalProgress();
                WorktimeRespData workData = JSONObject.parseObject(response, WorktimeRespData.class);
                // A null parse result leaves the screen unchanged once progress is dismissed.
                if (workData != null) {
                    if (workData.getErrCode() == 0) {
                        Intent intent = new Intent(getActivity(), CheckCallTypeActivity.class);
                        intent.putExtra("isCallPhone", isCallPhone);
                        startActivityForResult(intent, 13);
                    } else {
                        CallAlertDialog.Builder builder = new CallAlertDialog.Builder(getActivity());
                        if (workData.getData().getWt2() == null) {
                            return;
                        }
                        builder.setContext(workData.getData().getWt2());
                        builder.show();
                    }
                }
            }

            @Override
            public void onResponseFailed() {
                ((MainActivity) getActivity()).cancalProgress();
                // A failed request shows a toast, and no call flow starts.
                Toast.makeText(getActivity(), "请求失败：" + "worktime", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Logs into the NIM service with the stored account id and token. AVChatKit is initialized
     * only after a successful login, and every outcome is shown as a toast.
     */
    public void yxLogin() {
        final LoginInfo info = new LoginInfo(UserManager.getNimId(getActivity()), UserManager.getNimToken(getActivity()));
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        AVChatKit.init();
                        Toast.makeText(getActivity(), "SUCCESS", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(getActivity(), "error:" + code, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(getActivity(), "error:", Toast.LENGTH_LONG).show();
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    /**
     * Method Name: doCall
     * Description: 呼叫
     *
     * @param people   被呼叫的账号
     * @param dialName 主叫方姓名，如果主叫方与被呼叫方即刻视频，此参数可以为null
     * @param dialNum  主叫方电话号码，如果主叫方与被呼叫方即刻视频，此参数可以为null
     * @param scene    主叫方呼叫情境
     */

    public void doCall(final String people, final String dialName,
                       final String dialNum, final String scene) {

        // Device brand, model and system version are joined into one text field for the callee.
        final String deviceInfo = "手机厂商：" + ComUtils.getDeviceBrand() + "," + "手机型号：" + ComUtils.getSystemModel() +
                "," + "系统版本号：" + ComUtils.getSystemVersion();

        String versionCode = ComUtils.getVersionCode(getActivity()) + "";

        // callAckObserver is registered before the call, so the callee's busy, reject or agree
        // reply reaches it.
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, true);

        // RTC and video are enabled before call2 places a VIDEO call.
        AVChatManager.getInstance().enableRtc();

        final AVChatNotifyOption notifyOption = new AVChatNotifyOption();

        // The extend message is '#'-separated: nickname, width*height, device info, version code
        // and scene, plus dialName and dialNum when dialName is non-null. For example, a 1080x1920
        // screen with scene "A" and no caller gives "nick#1080*1920#<device>#<version>#A".
        if (dialName == null) {
            notifyOption.extendMessage = UserManager.getNickName(getActivity())
                    + "#" + maxWidth + "*" + maxHeight
                    + "#" + deviceInfo
                    + "#" + versionCode
                    + "#" + scene;
        } else {
            notifyOption.extendMessage = UserManager.getNickName(getActivity())
                    + "#" + maxWidth + "*" + maxHeight
                    + "#" + deviceInfo
                    + "#" + versionCode
                    + "#" + scene
                    + "#" + dialName
                    + "#" + dialNum;
        }

        notifyOption.forceKeepCalling = false;

        // 视频模块初始化
        AVChatManager.getInstance().enableVideo();

        if (mVideoCapturer == null) {
            mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
        }

        // On success the returned AVChatData is kept in avChatData, and progress stays up until
        // callAckObserver sees the reply. A failure or exception dismisses progress at once.
        AVChatManager.getInstance().call2(people, AVChatType.VIDEO, notifyOption, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData o) {
                MobclickAgent.onEvent(getActivity(), "CallBack");
                avChatData = o;
                Toast.makeText(getActivity(), "呼叫成功，等待客服应答...", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(int code) {
                ((MainActivity) getActivity()).cancalProgress();
                Toast.makeText(getActivity(), "呼叫失败" + code, Toast.LENGTH_LONG).show();
                // 408 时重新登录
                if (code == 408) {
                    // Only code 408 triggers yxLogin; the call itself is not retried here.
                    yxLogin();
                }
            }

            @Override
            public void onException(Throwable exception) {
                ((MainActivity) getActivity()).cancalProgress();
                Toast.makeText(getActivity(), "呼叫失败", Toast.LENGTH_LONG).show();
            }
        });
    }

}
