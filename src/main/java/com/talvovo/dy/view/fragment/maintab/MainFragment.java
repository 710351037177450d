/*
 * Runs the home tab: a list of services under a header holding a banner, four entry buttons and a
 * notice bar, plus a floating button that reopens a video call already in progress. Home content
 * is first shown from the cached JSON in UserManager and then replaced by a fresh getAppHome
 * response, which is cached again. A service call moves through getUnPay, CheckCallTypeActivity
 * (request 13), an optional CheckPhoneActivity (12) and CallMsgShowActivity (14) into callService.
 * The server response then either starts a queue (callLine with a repeating timer) or places the
 * video call in doCall, whose callee answer arrives in callAckObserver. The isCalling flag,
 * recordId, the timer and the static Configure fields carry call state between these steps.
 */
package com.talvovo.dy.view.fragment.maintab;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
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
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.CallPhoneReqData;
import com.talvovo.dy.bean.req.LiveReqData;
import com.talvovo.dy.bean.req.UserCancelCallReqData;
import com.talvovo.dy.bean.resp.AppHomeRespData;
import com.talvovo.dy.bean.resp.BindStatusRespData;
import com.talvovo.dy.bean.resp.GetUnPayRespData;
import com.talvovo.dy.bean.resp.LiveRespData;
import com.talvovo.dy.bean.resp.UserCallLineRespData;
import com.talvovo.dy.bean.resp.UserCallRespData;
import com.talvovo.dy.bean.vo.BackCalling;
import com.talvovo.dy.bean.vo.BannerLink;
import com.talvovo.dy.bean.vo.DoCallYxMsg;
import com.talvovo.dy.bean.vo.EwmBean;
import com.talvovo.dy.bean.vo.TswyMsgBean;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.DownLoadFileHttp;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.keeper.VerData;
import com.talvovo.dy.model.ServiceManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.test.LiveActivity2;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.activity.call.CallMsgShowActivity;
import com.talvovo.dy.view.activity.call.CallPayMoneyActivity;
import com.talvovo.dy.view.activity.call.CallingF2FServiceActivity;
import com.talvovo.dy.view.activity.call.CheckCallTypeActivity;
import com.talvovo.dy.view.activity.call.CheckPhoneActivity;
import com.talvovo.dy.view.activity.call.PromptActivity;
import com.talvovo.dy.view.activity.common.WebViewActivity;
import com.talvovo.dy.view.activity.live.WaitLiveActivity;
import com.talvovo.dy.view.activity.ohter.AppUseActivity;
import com.talvovo.dy.view.activity.set.BandPhoneActivity;
import com.talvovo.dy.view.activity.set.CheckKfCenterActivity;
import com.talvovo.dy.view.activity.set.cjrz.CardAuthErrorActivity;
import com.talvovo.dy.view.activity.set.cjrz.CardAuthIngActivity;
import com.talvovo.dy.view.activity.set.cjrz.CardAuthSuccessActivity;
import com.talvovo.dy.view.activity.set.cjrz.CardAuthVipActivity;
import com.talvovo.dy.view.activity.set.order.OrderTimeActivity;
import com.talvovo.dy.view.activity.tswy.EwmActivity;
import com.talvovo.dy.view.activity.tswy.EwmSysActivity;
import com.talvovo.dy.view.activity.tswy.TswyChatActivity;
import com.talvovo.dy.view.activity.tswy.TswyMsgActivity;
import com.talvovo.dy.view.activity.video.ShowVideoActivity;
import com.talvovo.dy.view.adapter.fragment.MainVideoAdapter;
import com.talvovo.dy.view.ui.dialog.BandPhoneAlertDialog;
import com.talvovo.dy.view.ui.dialog.CallAlertDialog;
import com.talvovo.dy.view.ui.dialog.CallLoadingAlertDialog;
import com.talvovo.dy.view.ui.dialog.HomeGGAlertDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles the header buttons, the notice text and the floating call button by
 * comparing the clicked view against each field by identity, so a new clickable view needs its own
 * branch there.
 */
public class MainFragment extends BaseFragment2 implements OnClickListener {
    /**
     * Floating button that is visible only while AVChatManager reports a nonzero current chat id;
     * onResume shows it and onPause, onDestroy and its own click hide it.
     */
    private View rlCallingButton;
    private ListView listVideo;
    private LayoutInflater inflater;
    /**
     * Root of the inflated fragment_main layout, which is returned from onCreateView.
     */
    private View view = null;

    /**
     * View that spins with the rotate animation while a call is active, giving the floating button
     * its moving look.
     */
    private View llAnim;

    /**
     * Header inflated on its own and added to listVideo, so the banner and buttons scroll together
     * with the service list.
     */
    private View headView;
    private View ivDjdh, ivLjdh, ivDbdh, ivHjkf;
    private ImageView ivAPP;
    private Banner banner;
    private View llGG;
    private TextView tvGGMsg;

    /**
     * Guards against starting a second call while one is being set up. callService sets it to true
     * just before its request, and closeCallLine, every failing response branch, the login
     * redirects and the bind dialog buttons set it back to false. The ivDbdh and ivHjkf branches
     * return early while it is true.
     */
    public boolean isCalling = false;
    /**
     * Non-null only while the queue dialog is on screen; callLine uses it to build the dialog and
     * timer once, and closeCallLine dismisses it and sets it back to null.
     */
    private CallLoadingAlertDialog.Builder callLoadingDialog = null;

    /**
     * Non-null only while the notice dialog is open, so a repeated tap on tvGGMsg cannot open a
     * second copy.
     */
    private HomeGGAlertDialog.Builder homeGGAlert = null;

    /**
     * Call scene chosen in CheckCallTypeActivity; the value "-1" skips the phone step in
     * onActivityResult and is also the case in which callService sends no center id.
     */
    private String callType = "";
    private String callTypeImg = "";
    /**
     * Called party and caller real name, taken from the result of request 12 or 14 and passed on
     * to CallMsgShowActivity and callService.
     */
    private String name = null;
    private String phone = null;
    private String myName = null;

    /**
     * Server record id of the current call. It is cleared before a fresh call from results 13 and
     * 14, refreshed from every userCallPhone response, sent back on each queue retry, parsed as an
     * Integer in doCall, and needed by userCancelCall, which does nothing while it is null.
     */
    private String recordId = null;

    /**
     * Queue timer and its counters: time counts ticks from 0 to 5 between retries, and time2
     * counts every tick. closeCallLine resets all three.
     */
    private Timer timer = null;
    private int time = 0;
    private int time2 = 0;
    /**
     * Passed to DoCallYxMsg as the screen width and height fields in doCall.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;


    /**
     * List adapter that receives getServiceList() from either the cache or the network response.
     */
    private MainVideoAdapter mainVideoAdapter;
    /**
     * Full-screen popup offered by the ivLjdh button, with a scan option, a show-my-code option
     * and a close button.
     */
    private PopupWindow popupWindow;
    private View llCreateIm, llAddIm;
    private TextView tvClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because initViews uses it to inflate the header, so it must be set
        // before initViews runs.
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_main, container, false);
        initViews(view);
        // Registering here delivers any sticky BackCalling event at once; onDestroy unregisters
        // the fragment again.
        EventBus.getDefault().register(this);
        // Must follow initViews, since initData uses listVideo, headView and the banner, which
        // initViews looks up.
        initData();
        return view;
    }

    @Override
    public void onClick(View v) {
        // The floating button hides itself first, then reopens the call screen only if the SDK
        // still has a current call, filling the intent from the static Configure fields that
        // callService, doCall and the ack observer wrote.
        if (v == rlCallingButton) {
            long chatId = AVChatManager.getInstance().getCurrentChatId();
            rlCallingButton.setVisibility(View.GONE);
            if (chatId != 0) {
                Intent intent = new Intent(getActivity(), CallingF2FServiceActivity.class);
                intent.putExtra("isFinish", false);
                intent.putExtra("avChatData", Configure.avChatData);
                intent.putExtra("userCallRespData", Configure.userCallRespData);
                intent.putExtra("scene", Configure.scene);
                intent.putExtra("dial", Configure.dial);
                intent.putExtra("longTime", Configure.longTime);
                intent.putExtra("dialNum", Configure.dialNum);
                intent.putExtra("dialName", Configure.dialName);
                intent.putExtra("imMsgList", Configure.imMsgsList);
                // isFromWindow set to true and isFinish set to false go with the same keys in all
                // three reopen branches of this method; CallingF2FServiceActivity reads them by
                // these names.
                intent.putExtra("isFromWindow", true);
                // NEW_TASK lets the call screen start as its own task entry when it is reopened
                // from here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "无呼叫信息！", Toast.LENGTH_LONG).show();
            }
        } else if (v == ivDjdh) {
            // Sends an analytics event to MobclickAgent before opening TswyMsgActivity.
            MobclickAgent.onEvent(getActivity(), "u_tswy");
            startActivity(new Intent(getActivity(), TswyMsgActivity.class));
        } else if (v == ivLjdh) {//二维码
            MobclickAgent.onEvent(getActivity(), "u_tswy2");
            // An empty session string means no logged-in user, so the login screen opens instead
            // of the popup.
            if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // Anchors the full-screen popup at the top of listVideo; its buttons dismiss it
                // themselves.
                popupWindow.showAtLocation(listVideo, Gravity.TOP, 0, 0);
            }
        } else if (v == ivDbdh) {
            Log.e("客服id", "客服id：" + Configure.callKfId);
            // The current chat id is read first, but the isCalling check below returns before it
            // is used, so a tap during a pending call request does nothing.
            long chatId = AVChatManager.getInstance().getCurrentChatId();
            if (isCalling) {
                return;
            }
            // A call that already exists is reopened rather than a second one being started.
            if (chatId != 0) {
                Intent intent = new Intent(getActivity(), CallingF2FServiceActivity.class);
                intent.putExtra("isFinish", false);
                intent.putExtra("avChatData", Configure.avChatData);
                intent.putExtra("userCallRespData", Configure.userCallRespData);
                intent.putExtra("scene", Configure.scene);
                intent.putExtra("dial", Configure.dial);
                intent.putExtra("longTime", Configure.longTime);
                intent.putExtra("dialNum", Configure.dialNum);
                intent.putExtra("dialName", Configure.dialName);
                intent.putExtra("imMsgList", Configure.imMsgsList);
                intent.putExtra("isFromWindow", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // Resets the static closeType on CallingF2FServiceActivity to 0 before a new call
                // flow begins.
                CallingF2FServiceActivity.closeType = 0;
                if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
                    isCalling = false;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Initializes AVChatKit lazily on the first call attempt, and only when its
                    // isInit flag is still false.
                    if (!AVChatKit.isInit) {
                        AVChatKit.init();
                    }
                    //代拨电话
                    if (UserManager.getIsNeedBind(getActivity())) {
                        // When the account still needs a bound phone, the call stops here: both
                        // dialog buttons clear isCalling, and the bind button also opens
                        // BandPhoneActivity.
                        final BandPhoneAlertDialog.Builder bandPhoneAlertDialog = new BandPhoneAlertDialog.Builder(getActivity());
                        bandPhoneAlertDialog.show();
                        bandPhoneAlertDialog.setCancelListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isCalling = false;
                                bandPhoneAlertDialog.dismiss();
                            }
                        });
                        bandPhoneAlertDialog.setBandListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isCalling = false;
                                Intent intent = new Intent(getActivity(), BandPhoneActivity.class);
                                startActivity(intent);
                                bandPhoneAlertDialog.dismiss();
                            }
                        });
                    } else {
                        // Type 0 makes getUnPay open CheckCallTypeActivity with isCallPhone set to
                        // true, so this path later asks for the number to dial.
                        getUnPay(0);
                    }
                }
            }
        } else if (v == ivHjkf) {
            // Same steps as the ivDbdh branch, except for the getUnPay argument at its end.
            Log.e("客服id", "客服id：" + Configure.callKfId);
            long chatId = AVChatManager.getInstance().getCurrentChatId();
            if (isCalling) {
                return;
            }
            if (chatId != 0) {
                Intent intent = new Intent(getActivity(), CallingF2FServiceActivity.class);
                intent.putExtra("isFinish", false);
                intent.putExtra("avChatData", Configure.avChatData);
                intent.putExtra("userCallRespData", Configure.userCallRespData);
                intent.putExtra("scene", Configure.scene);
                intent.putExtra("dial", Configure.dial);
                intent.putExtra("longTime", Configure.longTime);
                intent.putExtra("dialNum", Configure.dialNum);
                intent.putExtra("dialName", Configure.dialName);
                intent.putExtra("imMsgList", Configure.imMsgsList);
                intent.putExtra("isFromWindow", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                CallingF2FServiceActivity.closeType = 0;
                if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
                    isCalling = false;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (!AVChatKit.isInit) {
                        AVChatKit.init();
                    }
                    if (UserManager.getIsNeedBind(getActivity())) {
                        final BandPhoneAlertDialog.Builder bandPhoneAlertDialog = new BandPhoneAlertDialog.Builder(getActivity());
                        bandPhoneAlertDialog.show();
                        bandPhoneAlertDialog.setCancelListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isCalling = false;
                                bandPhoneAlertDialog.dismiss();
                            }
                        });
                        bandPhoneAlertDialog.setBandListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isCalling = false;
                                Intent intent = new Intent(getActivity(), BandPhoneActivity.class);
                                startActivity(intent);
                                bandPhoneAlertDialog.dismiss();
                            }
                        });
                    } else {
                        // Type 1 opens CheckCallTypeActivity with isCallPhone set to false, so the
                        // phone step is skipped and the call carries no dial number.
                        getUnPay(1);
                    }
                }
            }
        } else if (v == tvGGMsg) {
            if (homeGGAlert != null) {
                return;
            }
            homeGGAlert = new HomeGGAlertDialog.Builder(getActivity());
            // Title, body, author and publish date all come from
            // appHomeRespData.getNotice().getContent(), which getData or the cache in initData
            // set.
            homeGGAlert.setTitle(appHomeRespData.getNotice().getContent().getTitle());
            homeGGAlert.setContext(appHomeRespData.getNotice().getContent().getContent());
            homeGGAlert.setAuthz(appHomeRespData.getNotice().getContent().getAuthz());
            homeGGAlert.setTime(appHomeRespData.getNotice().getContent().getPublishdate());
            homeGGAlert.show();
            homeGGAlert.setCancelListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeGGAlert.dismiss();
                    // Setting the field back to null lets the next tap on the notice open a fresh
                    // dialog.
                    homeGGAlert = null;
                }
            });
        } else if (v == ivAPP) {
            // Until the home data has loaded from the cache or the network there is no help
            // content to show, so the tap is ignored.
            if (appHomeRespData == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), AppUseActivity.class);
            // Passes getHelp() from the home response to AppUseActivity under the key "help".
            intent.putExtra("help", appHomeRespData.getHelp());
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the animation and drops the object, so onResume or callingRotate builds a fresh
        // one the next time a call is active.
        if (rotate != null) {
            llAnim.clearAnimation();
            rotate = null;
        }
        rlCallingButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A chat id of 0 means no call is active. The video preview, video and RTC are then turned
        // off and the ongoing-call notification with id F2F_SHOW_NOTICE is cancelled.
        long cbId = AVChatManager.getInstance().getCurrentChatId();
        if (cbId == 0) {
            if (rotate != null) {
                llAnim.clearAnimation();
                rotate = null;
            }
            rlCallingButton.setVisibility(View.GONE);
            AVChatManager.getInstance().stopVideoPreview();
            AVChatManager.getInstance().disableVideo();
            AVChatManager.getInstance().disableRtc();
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(StaticValues.F2F_SHOW_NOTICE);
        } else {
            // With a call still active, the floating button shows again and the rotation is
            // rebuilt if onPause dropped it, then restarted.
            rlCallingButton.setVisibility(View.VISIBLE);
            if (rotate == null) {
                callingRotate();
            }
            llAnim.startAnimation(rotate);
        }
    }

    /**
     * Null means no animation is built; each place that calls clearAnimation also sets it to null
     * so that callingRotate will rebuild it.
     */
    private RotateAnimation rotate = null;

    /**
     * Loading动画
     */
    public void callingRotate() {
        // Returns early when an animation already exists, so repeated calls reuse the same object.
        if (rotate != null) {
            return;
        }
        // Turns a full 360 degrees around the view's own center (0.5 of its width and height),
        // once every 2000 ms, with a repeat count of -1 so it never stops, and a linear
        // interpolator so the speed stays constant.
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(2000);// 设置动画持续时间
        rotate.setRepeatCount(-1);// 设置重复次数
        // fillAfter keeps the last rotation after the animation ends, and the 10 ms start offset
        // delays the first frame slightly.
        rotate.setFillAfter(true);
        rotate.setStartOffset(10);
    }

    private void initViews(View view) {
        listVideo = (ListView) view.findViewById(R.id.listVideo);
        llAnim = view.findViewById(R.id.llAnim);

        rlCallingButton = view.findViewById(R.id.rlCallingButton);
        // Hidden from the start; only onResume shows it, when a call is active.
        rlCallingButton.setVisibility(View.GONE);

        // Inflated with no parent because the ListView becomes its parent when initData adds it as
        // a header.
        headView = inflater.inflate(R.layout.head_main_video, null);
        banner = (Banner) headView.findViewById(R.id.banner);
        ivDjdh = headView.findViewById(R.id.ivDjdh);
        ivLjdh = headView.findViewById(R.id.ivLjdh);
        ivDbdh = headView.findViewById(R.id.ivDbdh);
        ivHjkf = headView.findViewById(R.id.ivHjkf);
        ivAPP = (ImageView) headView.findViewById(R.id.ivAPP);

        llGG = headView.findViewById(R.id.llGG);
        tvGGMsg = (TextView) headView.findViewById(R.id.tvGGMsg);
        // Each header button and the floating button share this fragment as listener, and onClick
        // tells them apart.
        ivDjdh.setOnClickListener(this);
        ivAPP.setOnClickListener(this);
        ivLjdh.setOnClickListener(this);
        ivDbdh.setOnClickListener(this);
        ivHjkf.setOnClickListener(this);
        tvGGMsg.setOnClickListener(this);
        rlCallingButton.setOnClickListener(this);

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The screen width in pixels sizes both the banner and the position of the floating
        // button.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlCallingButton.getLayoutParams();
        // The value named rightMargin is passed as the left margin. Example on a 1080 px wide
        // screen with a density of 3: 120 dp is 360 px, so the left margin is 720; the banner is
        // 648 px tall and 100 dp is 300 px, so the top margin is 348 and the button sits near the
        // banner's lower right corner.
        int rightMargin = screenWidth - (int) ComUtils.dip2Px(getActivity(), 120);
        int topMargin = screenWidth * 3 / 5 - (int) ComUtils.dip2Px(getActivity(), 100);
        lp.setMargins(rightMargin, topMargin, 0, 0);
        rlCallingButton.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // Keeps the banner at a 5:3 width to height ratio; a 1080 px wide screen gives a height of
        // 648 px.
        lp2.height = screenWidth * 3 / 5;
        banner.setLayoutParams(lp2);


        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is lowered by one before indexing getHomeFigure(), so
                // position 1 selects the first figure.
                int tempPosition = position - 1;
                // figures_types picks the action: "0" does nothing, "1" opens figures_links as a
                // web URL, "2" parses it as BannerLink JSON for a video id, "3" checks card auth,
                // "4" opens time purchase, and "5" uses it as a live id. Any other value, or null,
                // does nothing.
                String figures_types = appHomeRespData.getHomeFigure().get(tempPosition).getFigures_types();
                //无链接
                if (figures_types != null && figures_types.equals("0")) {

                } else if (figures_types != null && figures_types.equals("1")) {//链接
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", appHomeRespData.getHomeFigure().get(tempPosition).getFigures_links());
                    startActivity(intent);
                } else if (figures_types != null && figures_types.equals("2")) {//视频
                    // For type "2" the link field holds JSON rather than a URL, and only its video
                    // id is passed to ShowVideoActivity.
                    BannerLink bannerLink = JSONObject.parseObject(appHomeRespData.getHomeFigure().get(tempPosition).getFigures_links(), BannerLink.class);
                    Intent intent = new Intent(getActivity(), ShowVideoActivity.class);
                    intent.putExtra("videoId", bannerLink.getVideoid());
                    startActivity(intent);
                } else if (figures_types != null && figures_types.equals("3")) {//认证状态
                    if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // The loading dialog shown here is closed in both the success and the
                        // error callback.
                        showBaseLoading();
                        ComModel comModel = new ComModel();
                        BaseReq baseReq = new BaseReq();
                        comModel.bindStatus(getActivity(), baseReq, new OnLoadComBackListener() {
                            @Override
                            public void onSuccess(Object msg) {
                                closeBaseLoading();
                                BindStatusRespData bindStatusRespData = JSONObject.parseObject((String) msg, BindStatusRespData.class);
                                // The status is stored before routing. Status -1 opens
                                // CardAuthVipActivity and 0, 1 and 2 open the in-progress, success
                                // and error screens with the response attached; any other status
                                // leaves the user on this screen.
                                UserManager.setCardAuth(getActivity(), bindStatusRespData.getStatus());
                                if (bindStatusRespData.getStatus() == -1) {
                                    Intent intent = new Intent(getActivity(), CardAuthVipActivity.class);
                                    startActivity(intent);
                                } else if (bindStatusRespData.getStatus() == 0) {
                                    Intent intent = new Intent(getActivity(), CardAuthIngActivity.class);
                                    intent.putExtra("bindStatusData", bindStatusRespData);
                                    startActivity(intent);
                                } else if (bindStatusRespData.getStatus() == 1) {
                                    Intent intent = new Intent(getActivity(), CardAuthSuccessActivity.class);
                                    intent.putExtra("bindStatusData", bindStatusRespData);
                                    startActivity(intent);
                                } else if (bindStatusRespData.getStatus() == 2) {
                                    Intent intent = new Intent(getActivity(), CardAuthErrorActivity.class);
                                    intent.putExtra("bindStatusData", bindStatusRespData);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                closeBaseLoading();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else if (figures_types != null && figures_types.equals("4")) {//充时长
                    if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), OrderTimeActivity.class);
                        startActivity(intent);
                    }
                } else if (figures_types != null && figures_types.equals("5")) {//直播
                    if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        showBaseLoading();
                        LiveReqData liveReqData = new LiveReqData();
                        // For type "5" the link field is sent as the live id of the appLiveData
                        // request.
                        liveReqData.setLiveId(appHomeRespData.getHomeFigure().get(tempPosition).getFigures_links());
                        ComModel comModel = new ComModel();
                        comModel.appLiveData(getActivity(), liveReqData, new OnLoadComBackListener() {
                            @Override
                            public void onSuccess(Object msg) {
                                closeBaseLoading();
                                LiveRespData liveRespData = JSONObject.parseObject((String) msg, LiveRespData.class);
                                // Live state 1 means no content and only shows a toast. State 2
                                // opens WaitLiveActivity with the data and its time, state 3 opens
                                // the player with the stream URL and chat room id, and state 4
                                // opens WaitLiveActivity with only the state.
                                if (liveRespData.getLiveState() == 1) {
                                    Toast.makeText(getActivity(), "暂无直播内容！", Toast.LENGTH_LONG).show();
                                } else if (liveRespData.getLiveState() == 2) {
                                    Intent intent = new Intent(getActivity(), WaitLiveActivity.class);
                                    intent.putExtra("liveData", liveRespData);
                                    intent.putExtra("liveState", 2);
                                    intent.putExtra("longTime", liveRespData.getLiveTime());
                                    startActivity(intent);
                                } else if (liveRespData.getLiveState() == 3) {
                                    Intent intent = new Intent(getActivity(), LiveActivity2.class);
                                    intent.putExtra("liveUrl", liveRespData.getLiveUrl());
                                    intent.putExtra("roomId", liveRespData.getChatRoomId());
                                    startActivity(intent);
                                } else if (liveRespData.getLiveState() == 4) {
                                    Intent intent = new Intent(getActivity(), WaitLiveActivity.class);
                                    intent.putExtra("liveState", 4);
                                    startActivity(intent);
                                }

                            }

                            @Override
                            public void onError(int code, String msg) {
                                closeBaseLoading();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Latest home response: parsed from the cache in initData, then replaced by each successful
     * getData response. The banner click handler, the notice dialog and the ivAPP button all read
     * it.
     */
    private AppHomeRespData appHomeRespData;

    private void initData() {
        mainVideoAdapter = new MainVideoAdapter(getActivity());
        listVideo.setAdapter(mainVideoAdapter);

        // The header is added once here, so the banner and buttons form the first row of the list.
        listVideo.addHeaderView(headView);


        // The popup is built up front so the ivLjdh branch can show it at once.
        initPopWindow();

        try {
            // Any failure while parsing the cached JSON clears both the field and the cache, so
            // the same broken data is not read again on the next start.
            appHomeRespData = JSONObject.parseObject(UserManager.getMainData(getActivity()), AppHomeRespData.class);
        } catch (Exception e) {
            appHomeRespData = null;
            UserManager.setMainData(getActivity(), null);
        }
        // The cache fills the list and the banner only when both the service list and the figures
        // are present; the notice bar is handled only by getData.
        if (appHomeRespData != null && appHomeRespData.getServiceList() != null && appHomeRespData.getHomeFigure() != null) {
            mainVideoAdapter.setArrayList(appHomeRespData.getServiceList());
            mainVideoAdapter.notifyDataSetChanged();
            List<String> list = new ArrayList<>();
            for (int i = 0; i < appHomeRespData.getHomeFigure().size(); i++) {
                list.add(appHomeRespData.getHomeFigure().get(i).getFigures());
            }
            startBanner(list);
        }

        // Runs after the cached content is shown, so the screen has content while the network
        // request is pending.
        getData();

        // Builds the rotation in advance so onResume can start it.
        callingRotate();
    }

    public void initPopWindow() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_check_head, null);
        // Covers the whole screen with a transparent background, leaving the layout's own views to
        // draw the sheet.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        llCreateIm = view.findViewById(R.id.llCreateIm);
        llAddIm = view.findViewById(R.id.llAddIm);
        tvClose = (TextView) view.findViewById(R.id.tvClose);

        llCreateIm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "u_tswy2_scan");
                // forSupportFragment sends the scan result to this fragment's onActivityResult,
                // where parseActivityResult reads it. EwmSysActivity is the capture screen, every
                // barcode format is accepted, and the orientation is not locked.
                IntentIntegrator.forSupportFragment(MainFragment.this)
                        .setCaptureActivity(EwmSysActivity.class)
                        .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                        .setPrompt("扫一扫他人二维码创建聊天")
                        .setOrientationLocked(false)
                        .setCaptureActivity(EwmSysActivity.class)
                        .initiateScan();
                popupWindow.dismiss();
            }
        });

        llAddIm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(getActivity(), "u_tswy2_QR");
                // Opens EwmActivity with type 0, the user's NIM id and nickname, which is the same
                // type value onActivityResult checks for before creating a team from a scanned
                // code.
                Intent intent = new Intent(getActivity(), EwmActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("id", UserManager.getNimId(getActivity()));
                intent.putExtra("name", UserManager.getNickName(getActivity()));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the popup; the same instance is reused the next time the
                // button is tapped.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Fetches the home data. On success it sets the notice bar, the list and the banner, caches
     * the response, and starts a download of the flash content.
     */
    private void getData() {
        ComModel comModel = new ComModel();
        BaseReq baseReq = new BaseReq();
        comModel.getAppHome(getActivity(), baseReq, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                appHomeRespData = JSONObject.parseObject((String) msg, AppHomeRespData.class);
                // getNotice().getHas() decides whether the notice bar is visible, and the notice
                // title becomes its text.
                if (appHomeRespData != null && appHomeRespData.getNotice().getHas()) {
                    llGG.setVisibility(View.VISIBLE);
                    tvGGMsg.setText(appHomeRespData.getNotice().getContent().getTitle());
                } else {
                    llGG.setVisibility(View.GONE);
                }
                mainVideoAdapter.setArrayList(appHomeRespData.getServiceList());
                mainVideoAdapter.notifyDataSetChanged();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < appHomeRespData.getHomeFigure().size(); i++) {
                    list.add(appHomeRespData.getHomeFigure().get(i).getFigures());
                }
                startBanner(list);

                // Caching the whole response lets the next initData show it before the network
                // answers.
                UserManager.setMainData(getActivity(), appHomeRespData);

                // The flash content from getFlash() is downloaded into the voh/download folder on
                // external storage.
                String path = Environment.getExternalStorageDirectory() + "/voh/download";
                DownLoadFileHttp.downLoadFile(getActivity(), path, appHomeRespData.getFlash());

            }

            // Errors are ignored, so the screen keeps whatever the cache showed.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void startBanner(List<String> list) {
        // A new GlideImageLoader is set on every call, which happens after the cache load and
        // after each network refresh.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        //设置轮播间隔时间
        banner.setDelayTime(5000);
        banner.start();
    }

    /**
     * Callee answer handler that doCall registers and onDestroy removes. Busy and reject both tear
     * down the local video, show the same toast and clear queue state. Agree records the start
     * time, stops playback of captured audio, drops the camera capturer and opens the call screen
     * with the Configure data.
     */
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            // Closes the loading dialog that doCall opened, whatever the answer is.
            closeBaseLoading();
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                closeCallVideo();
                Toast.makeText(getActivity(), "对方正忙...", Toast.LENGTH_LONG).show();
                LogSetNative.logInFile("呼叫客服回调，CALLEE_ACK_BUSY");
                closeCallLine(true);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                closeCallVideo();
                Toast.makeText(getActivity(), "对方正忙...", Toast.LENGTH_LONG).show();
                LogSetNative.logInFile("呼叫客服回调，CALLEE_ACK_REJECT");
                closeCallLine(true);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                Toast.makeText(getActivity(), "正在连接客服...", Toast.LENGTH_LONG).show();
                LogSetNative.logInFile("呼叫客服回调，CALLEE_ACK_AGREE");
                closeCallLine(true);
                // Start time in milliseconds, kept in Configure for the call screen.
                Configure.startF2fTime = System.currentTimeMillis();
                AVChatManager.getInstance().stopPlayCapturedAudio();
                // Setting the capturer to null makes the next doCall create and attach a new
                // camera capturer.
                AVChatKit.mVideoCapturer = null;
                Intent intent = new Intent(getActivity(), CallingF2FServiceActivity.class);
                intent.putExtra("avChatData", Configure.avChatData);
                intent.putExtra("userCallRespData", Configure.userCallRespData);
                intent.putExtra("scene", Configure.scene);
                intent.putExtra("dial", Configure.dial);
                intent.putExtra("longTime", Configure.longTime);
                intent.putExtra("dialNum", Configure.dialNum);
                intent.putExtra("dialName", Configure.dialName);
                startActivity(intent);
            }

        }
    };

    //排队等待时每秒刷新提示，并定时重新呼叫客服
    class CallTimerTask extends TimerTask {
        /**
         * Scene, name and phone captured when the timer was created, so each retry sends the same
         * call parameters.
         */
        private String type, name, phone;

        public CallTimerTask(String type, String name, String phone) {
            super();
            this.type = type;
            this.name = name;
            this.phone = phone;
        }

        @Override
        public void run() {
            // Timer callbacks run on a background thread, so the retry and the dialog update are
            // posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (time >= 5) {
                        time = 0;
                        callService(type, name, phone);
                    } else {
                        time++;
                    }
                    // time2 rises on every tick until closeCallLine sets it back to 0.
                    time2++;
                    if (callLoadingDialog != null) {
                        // Refreshes the queue text with lineMsg, which callLine updates from each
                        // retry's queue response.
                        callLoadingDialog.setContext(lineMsg);
                    }
                }
            });
        }
    }

    /**
     * Latest queue text taken from getQueue() in a queue response; the timer shows it on its next
     * tick.
     */
    private String lineMsg = null;

    /**
     * Only the first queue response (errCode 29) creates the timer and the dialog; later responses
     * while callLoadingDialog exists only refresh lineMsg. Nothing is shown unless isCalling is
     * still true, so a cancel that arrives before the response prevents the dialog.
     */
    private void callLine(String lineMsg, String type, String name, String phone) {
        this.lineMsg = lineMsg;
        if (callLoadingDialog == null) {
            if (isCalling) {
                if (timer == null) {
                    timer = new Timer();
                    // Created only once per queue: the first tick comes after 1000 ms and then one
                    // every 1000 ms until closeCallLine cancels it.
                    timer.schedule(new CallTimerTask(type, name, phone), 1000, 1000);
                }
                // The user counts as VIP only when UserManager returns the string "1"; the flag
                // goes to the dialog builder.
                boolean isVip = "1".equals(UserManager.getIsVip(getActivity()));
                // A scene of "-1" passes true as the dialog's third argument, and any other scene,
                // or null, passes false.
                if (type != null && type.equals("-1")) {
                    callLoadingDialog = new CallLoadingAlertDialog.Builder(getActivity(), isVip, true);
                } else {
                    callLoadingDialog = new CallLoadingAlertDialog.Builder(getActivity(), isVip, false);
                }
                callLoadingDialog.setContext(this.lineMsg);
                callLoadingDialog.setCancelListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel first stops the local queue state, then asks the server to cancel
                        // the record, provided recordId is set.
                        closeCallLine(true);
                        userCancelCall();
                    }
                });
                callLoadingDialog.show();
            }
        }
    }

    /**
     * Tells the server to drop the pending call record. It does nothing while recordId is null,
     * and its result is ignored in both callbacks.
     */
    private void userCancelCall() {
        if (recordId == null) {
            return;
        }
        UserCancelCallReqData reqData = new UserCancelCallReqData();
        reqData.setRecordId(recordId);
        ComModel comModel = new ComModel();
        comModel.userCancelCall(getActivity(), reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Ends the local call attempt: it clears isCalling, cancels the retry timer, zeroes both
     * counters and dismisses the queue dialog. Dialog cancel, the ack observer, a successful call
     * response, a getUnPay error and the BackCalling event all end here.
     */
    private void closeCallLine(boolean isClose) {
        isCalling = false;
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult gives null for results that are not from a scan, so the request-code
        // checks further down still run for the call flow results.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        //扫码结果不为空
        if (result != null && result.getContents() != null) {
            String temp = result.getContents();
            try {
                // The scanned text must be JSON for EwmBean; any exception in this block,
                // including failures while setting up the team, shows the raw scanned text as a
                // toast.
                EwmBean bean = JSONObject.parseObject(temp, EwmBean.class);
                LogSetNative.logInFile("听说无忧：扫一扫返回结果[" + bean.getData() + "," + bean.getName() + "," + bean.getType() + "]");
                // Only type 0 codes create a team; other types are logged and otherwise ignored.
                if (bean.getType() == 0) {
                    TeamTypeEnum typeEnum = TeamTypeEnum.Normal;

                    HashMap<TeamFieldEnum, Serializable> fields = new HashMap<TeamFieldEnum, Serializable>();
                    // The team name is the current time in milliseconds written as a decimal
                    // string.
                    fields.put(TeamFieldEnum.Name, System.currentTimeMillis() + "");

                    List<String> accounts = new ArrayList<String>();
                    // The only invited account is the one carried in the scanned code.
                    accounts.add(bean.getData());

                    NIMClient.getService(TeamService.class).createTeam(fields, typeEnum, "", accounts)
                            .setCallback(new RequestCallback<CreateTeamResult>() {
                                @Override
                                public void onSuccess(CreateTeamResult param) {//建群成功
                                    LogSetNative.logInFile("听说无忧：扫一扫建群成功");
                                    // After the team exists, the chat opens and a custom message
                                    // is sent into the team, whose attachment serializes a
                                    // TswyMsgBean with type 1 and whose remote extension repeats
                                    // the sender's nickname, avatar and NIM id with msgType 1.
                                    String teamId = param.getTeam().getId();
                                    Intent intent = new Intent(getActivity(), TswyChatActivity.class);
                                    intent.putExtra("teamId", teamId);
                                    startActivity(intent);
                                    CustomMessageConfig config = new CustomMessageConfig();
                                    final TswyMsgBean tswtMsgBean = new TswyMsgBean();
                                    tswtMsgBean.setNickName(UserManager.getNickName(getActivity()));
                                    tswtMsgBean.setHeadUrl(UserManager.getHeaderImg(getActivity()));
                                    tswtMsgBean.setType(1);
                                    MsgAttachment msgAttachment = new MsgAttachment() {
                                        @Override
                                        public String toJson(boolean b) {
                                            return JSONObject.toJSONString(tswtMsgBean);
                                        }
                                    };
                                    IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "建群成功", msgAttachment, config);

                                    Map<String, Object> map = new HashMap<>();
                                    map.put("nickName", UserManager.getNickName(getActivity()));
                                    map.put("headUrl", UserManager.getHeaderImg(getActivity()));
                                    map.put("yxId", UserManager.getNimId(getActivity()));
                                    map.put("msgType", 1);
                                    message.setRemoteExtension(map);

                                    // The second argument is false, so the message is sent as new
                                    // rather than as a resend.
                                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                                    LogSetNative.logInFile("听说无忧：发送建群成功消息[" + UserManager.getNickName(getActivity()) + "," + UserManager.getHeaderImg(getActivity()) + "," + UserManager.getNimId(getActivity()) + ",1]");
                                }

                                @Override
                                public void onFailed(int code) {
                                    LogSetNative.logInFile("听说无忧：扫一扫建群失败" + code);
                                    // Code 408 triggers yxLogin, which logs in again and asks the
                                    // user to retry; every other code is shown in a toast.
                                    if (code == 408) {
                                        yxLogin();
                                    } else {
                                        Toast.makeText(getActivity(), "创建失败" + code, Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    Toast.makeText(getActivity(), "创建失败", Toast.LENGTH_LONG).show();
                                    LogSetNative.logInFile("听说无忧：扫一扫建群失败");
                                }
                            });
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), temp, Toast.LENGTH_LONG).show();
            }
        }


        // Result of request 12, CheckPhoneActivity: stores the number to dial, marks the callout
        // state, and moves on to the confirmation screen with isCallPhone set to true.
        if (requestCode == 12 && resultCode == getActivity().RESULT_OK) {
            FlowerCollector.onEvent(getActivity(), "service_call", "代拨电话");
            ServiceManager.setCalloutState(ServiceManager.CALL_STATE_CALLOUT);
            name = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
            myName = data.getStringExtra("myName");
            gotoCallMsg(true);
        } else if (requestCode == 13 && resultCode == getActivity().RESULT_OK) {
            // Result of request 13, CheckCallTypeActivity. Without camera permission the flow
            // stops with a toast. Scene "-1" calls at once with no phone after clearing recordId;
            // otherwise isCallPhone chooses between asking for a phone (12) and going straight to
            // confirmation.
            this.callType = data.getStringExtra("callType");
            this.callTypeImg = data.getStringExtra("callTypeImg");
            if (isCameraGranted()) {
                if (this.callType.equals("-1")) {
                    recordId = null;
                    callService(this.callType, null, null);
                } else {
                    if (data.getBooleanExtra("isCallPhone", true)) {
                        Intent dataintent = new Intent(getActivity(), CheckPhoneActivity.class);
                        // Reuses request code 12, so the chosen number arrives back at the branch
                        // above.
                        startActivityForResult(dataintent, 12);
                    } else {
                        gotoCallMsg(false);
                    }
                }
            } else {
                Toast.makeText(getActivity(), "请在设置中开启摄像头权限！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 14 && resultCode == getActivity().RESULT_OK) {
            // Result of request 14, CallMsgShowActivity, the final confirmation. longTime falls
            // back to -1 when missing, recordId is cleared so the server opens a new record, and
            // isCallPhone decides whether name and phone are sent. Example: ivDbdh leads to
            // getUnPay(0), then 13, then 12, then 14, and ends in callService(type, name, phone).
            this.callType = data.getStringExtra("callType");
            this.callTypeImg = data.getStringExtra("callTypeImg");
            name = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
            Configure.longTime = data.getIntExtra("longTime", -1);
            myName = data.getStringExtra("myName");
            recordId = null;
            if (data.getBooleanExtra("isCallPhone", true)) {
                callService(this.callType, name, phone);
            } else {
                callService(this.callType, null, null);
            }
        }
    }


    /**
     * 前往呼叫信息页
     */
    private void gotoCallMsg(boolean isCallPhone) {
        // Hands the current scene, image, name, phone and real name to the confirmation screen;
        // its result returns as request 14.
        Intent dataintent = new Intent(getActivity(), CallMsgShowActivity.class);
        dataintent.putExtra("callType", this.callType);
        dataintent.putExtra("callTypeImg", this.callTypeImg);
        dataintent.putExtra("name", name);
        dataintent.putExtra("phone", phone);
        dataintent.putExtra("isCallPhone", isCallPhone);
        dataintent.putExtra("myName", myName);
        startActivityForResult(dataintent, 14);
    }

    /**
     * 呼叫客服
     */
    public void callService(final String type, final String name, final String phone) {
        // A lost session ends the attempt with a toast and no request is sent.
        if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
            isCalling = false;
            Toast.makeText(getActivity(), "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
        } else {
            // Fills the static Configure fields that the call screen and the ack observer read
            // later. A non-empty phone sets dial to "1" with its number and name; null or "" sets
            // dial to "0" with blank fields.
            Configure.scene = type;
            if (phone != null && !phone.equals("")) {
                Configure.dial = "1";
                Configure.dialNum = phone;
                Configure.dialName = name;
            } else {
                Configure.dial = "0";
                Configure.dialNum = "";
                Configure.dialName = "";
            }

            CallPhoneReqData callPhoneReqData = new CallPhoneReqData();
            callPhoneReqData.setScene(type);
            callPhoneReqData.setName(name);
            callPhoneReqData.setPhone(phone);
            callPhoneReqData.setMbl(ComUtils.getSystemModel());
            // Tests the callType field rather than the type argument; both come from the same
            // extra on every path in this class, so the center id is sent only when the scene is
            // not "-1".
            if (callType == null || callType.equals("-1")) {

            } else {
                callPhoneReqData.setCenter(UserManager.getUserCenterId(getActivity()));
            }
            callPhoneReqData.setArea(Configure.area);
            callPhoneReqData.setLa(Configure.la);
            callPhoneReqData.setRealname(myName);
            callPhoneReqData.setLo(Configure.lo);
            callPhoneReqData.setRecordId(recordId);
            ComModel comModel = new ComModel();
            // Set just before the request so that a second tap on a call button is ignored while
            // this one is pending.
            this.isCalling = true;
            comModel.userCallPhone(getActivity(), callPhoneReqData, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object msg) {

                    String userCallMsg = (String) msg;
                    // The parsed response is stored in Configure, where later intents to the call
                    // screen read it.
                    Configure.userCallRespData = JSONObject.parseObject(userCallMsg, UserCallRespData.class);

                    // Every response that carries a record id updates recordId, so queue retries
                    // and cancellation refer to the same record.
                    if (Configure.userCallRespData != null && Configure.userCallRespData.getData() != null && Configure.userCallRespData.getData().getRecord() != null) {
                        recordId = Configure.userCallRespData.getData().getRecord();
                    }
                    // The customer service id is cleared on each response.
                    Configure.callKfId = null;
                    LogSetNative.logInFile("呼叫客服[" + Configure.userCallRespData.getErrCode() + "," + Configure.userCallRespData.getErrMsg() + "]");
                    // errCode picks the outcome: 0 places the call, 29 enters or refreshes the
                    // queue, 11 opens login, 33 shows the server message in a dialog, 44 marks the
                    // account as needing a bound phone, any other code shows the message, and a
                    // null response shows a generic failure.
                    if (Configure.userCallRespData != null && Configure.userCallRespData.getErrCode() == 0) {
                        MobclickAgent.onEvent(getActivity(), "CallSuccess");
                        // Stops the queue timer and dialog first, so no retry fires while doCall
                        // sets up the video call.
                        closeCallLine(false);
                        MobclickAgent.onEvent(getActivity(), "u_call_service_suc");
                        LogSetNative.logInFile("呼叫客服[" + Configure.userCallRespData.getData().getNeteaseid() + "," + phone + "," + name + "," + name + "," + type + "]");
                        // neteaseid from the response is the id that doCall calls.
                        doCall(Configure.userCallRespData.getData().getNeteaseid(), phone, name, type, myName);
                    } else if (Configure.userCallRespData != null && Configure.userCallRespData.getErrCode() == 29) {
                        MobclickAgent.onEvent(getActivity(), "u_call_service_wait");
                        UserCallLineRespData userCallLineRespData = JSONObject.parseObject(userCallMsg, UserCallLineRespData.class);
                        // The queue response is parsed again as UserCallLineRespData to read its
                        // queue text; callLine builds the dialog and timer only the first time.
                        callLine(userCallLineRespData.getData().getQueue(), type, name, phone);
                    } else if (Configure.userCallRespData != null && Configure.userCallRespData.getErrCode() == 11) {
                        isCalling = false;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else if (Configure.userCallRespData != null && Configure.userCallRespData.getErrCode() == 33) {
                        isCalling = false;
                        CallAlertDialog.Builder builder = new CallAlertDialog.Builder(getActivity());
                        builder.setContext(Configure.userCallRespData.getErrMsg());
                        builder.show();
                    } else if (Configure.userCallRespData != null && Configure.userCallRespData.getErrCode() == 44) {
                        isCalling = false;
                        // Stores the bind requirement, so the next button tap shows the bind
                        // dialog before any request is sent.
                        UserManager.setIsNeedBind(getActivity(), true);
                        final BandPhoneAlertDialog.Builder bandPhoneAlertDialog = new BandPhoneAlertDialog.Builder(getActivity());
                        bandPhoneAlertDialog.show();
                        bandPhoneAlertDialog.setCancelListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bandPhoneAlertDialog.dismiss();
                            }
                        });
                        bandPhoneAlertDialog.setBandListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), BandPhoneActivity.class);
                                startActivity(intent);
                                bandPhoneAlertDialog.dismiss();
                            }
                        });
                    } else if (Configure.userCallRespData != null) {
                        isCalling = false;
                        Toast.makeText(getActivity(), Configure.userCallRespData.getErrMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        isCalling = false;
                        Toast.makeText(getActivity(), "分配客服失败", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // On a network error isCalling is cleared; a timer that is already running
                    // keeps ticking and retries on its next cycle.
                    Toast.makeText(getActivity(), "请求失败：doCallP", Toast.LENGTH_LONG).show();
                    isCalling = false;
                }
            });
        }
    }

    /**
     * Turns off the local video preview, video and RTC, the same steps onResume takes when no call
     * is active.
     */
    public void closeCallVideo() {
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        AVChatManager.getInstance().disableRtc();
    }

    /**
     * Logs in to the IM service again with the stored NIM id and token. On success it
     * reinitializes AVChatKit and asks the user to retry; failures are ignored. It runs after code
     * 408 from team creation or from call2.
     */
    public void yxLogin() {
        LoginInfo info = new LoginInfo(UserManager.getNimId(getActivity()), UserManager.getNimToken(getActivity()));
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        AVChatKit.init();
                        Toast.makeText(getActivity(), "操作异常，请重试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    public void doCall(String id, final String phone, final String name, final String type, final String realName) {
        // The loading dialog stays up until the ack observer or a failure callback closes it.
        showBaseLoading();
        String mobileName = "手机厂商：" + ComUtils.getDeviceBrand() + ",手机型号：" + ComUtils.getSystemModel()
                + ",系统版本号：" + ComUtils.getSystemVersion();
        int version = ComUtils.getVersionCode(getActivity());

        String callId = id;
        // Unregistering before registering keeps callAckObserver from being added twice when
        // doCall runs more than once.
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, false);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, true);
        boolean isRtc = AVChatManager.getInstance().enableRtc();
        LogSetNative.logInFile("呼叫客服，调用rtc：" + isRtc);
        AVChatNotifyOption option = new AVChatNotifyOption();
        DoCallYxMsg doCallYxMsg = new DoCallYxMsg();
        doCallYxMsg.setVersion("" + version);
        // recordId must be a numeric string here; the errCode 0 branch of callService sets it
        // before calling this method.
        doCallYxMsg.setRecord(Integer.valueOf(recordId));
        doCallYxMsg.setUser(UserManager.getNickName(getActivity()));
        doCallYxMsg.setScwidth(maxWidth);
        doCallYxMsg.setScheight(maxHeight);
        doCallYxMsg.setMbl(mobileName);
        doCallYxMsg.setScene(type);
        doCallYxMsg.setDialname(name);
        doCallYxMsg.setDialphone(phone);
        doCallYxMsg.setRealname(realName);
        // callType is 0 when no phone is passed and 1 otherwise; the 14 branch passes null when
        // isCallPhone is false, which gives 0.
        if (phone == null) {
            doCallYxMsg.setCallType(0);
        } else {
            doCallYxMsg.setCallType(1);
        }
        // The payload is serialized with fastjson and sent as the call's extendMessage;
        // forceKeepCalling is set to false.
        String message = JSONObject.toJSONString(doCallYxMsg);
        Log.e("附加字段", message);
        option.extendMessage = message;
        option.forceKeepCalling = false;

        AVChatManager.getInstance().enableVideo();
        // The camera capturer is created and attached only once and reused until the agree branch
        // of the ack observer sets it back to null.
        if (AVChatKit.mVideoCapturer == null) {
            AVChatKit.mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(AVChatKit.mVideoCapturer);
        }

        // Places a video call to the service account. Success only stores the AVChatData in
        // Configure and shows a waiting toast; the loading dialog and the next step depend on the
        // callee's answer in callAckObserver.
        AVChatManager.getInstance().call2(callId, AVChatType.VIDEO, option, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                // Each callback first checks whether the host activity's intent still resolves to
                // a component and returns at once if it does not.
                Intent intent = getActivity().getIntent();
                ComponentName componentName = intent.resolveActivity(getActivity().getPackageManager());
                if (componentName == null) {
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "CallBack");
                Configure.avChatData = data;
                Toast.makeText(getActivity(), "呼叫成功，等待客服应答...", Toast.LENGTH_LONG).show();
                LogSetNative.logInFile("呼叫客服成功");
            }

            @Override
            public void onFailed(int code) {
                Intent intent = getActivity().getIntent();
                ComponentName componentName = intent.resolveActivity(getActivity().getPackageManager());
                if (componentName == null) {
                    return;
                }
                closeBaseLoading();
                closeCallVideo();
                LogSetNative.logInFile("呼叫失败" + code);
                // Code 408 leads to a fresh login via yxLogin; other codes are shown with the
                // failure text.
                if (code == 408) {
                    yxLogin();
                } else {
                    Toast.makeText(getActivity(), "呼叫失败" + code, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Intent intent = getActivity().getIntent();
                ComponentName componentName = intent.resolveActivity(getActivity().getPackageManager());
                if (componentName == null) {
                    return;
                }
                closeCallVideo();
                closeBaseLoading();
                Toast.makeText(getActivity(), "呼叫失败", Toast.LENGTH_LONG).show();
                LogSetNative.logInFile("呼叫失败");
            }
        });

    }

    /**
     * 是否已获取相机权限
     */
    public boolean isCameraGranted() {
        // True only when the CAMERA permission is already granted; this method never asks for it.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 取消排队中的呼叫
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BackCalling backCalling) {
        closeCallLine(true);
        userCancelCall();
    }

    @Override
    public void onDestroy() {
        // Stops the rotation and hides the floating button, as onPause does.
        if (rotate != null) {
            llAnim.clearAnimation();
            rotate = null;
        }
        rlCallingButton.setVisibility(View.GONE);
        LogSetNative.logInFile("MainFragment:onDestroy");
        // Cancels the queue timer so no retry task runs after the fragment is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Removes the answer observer that doCall registered.
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, false);
        // Clears every sticky event on the default bus, not only BackCalling, before
        // unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Overridden with an empty body, so the superclass version does not run.
     */
    @Override
    public void onDestroyOptionsMenu() {

    }

    /**
     * banner图片加载类
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            try {
                if (context == null || imageView == null) {
                    return;
                }
                Glide.with(context).load(path).into(imageView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows PromptActivity only on the first run; the flag is switched off before starting it, so
     * later calls do nothing.
     */
    private void gotoPrompt() {
        VerData verData = new VerData();
        if (verData.getFirstInit(getActivity())) {
            verData.setFirstInit(getActivity(), false);
            Intent intent = new Intent(getActivity(), PromptActivity.class);
            startActivity(intent);
        }
    }


    /**
     * 查询未付款订单
     */
    private void getUnPay(final int type) {
        showBaseLoading();
        ComModel comModel = new ComModel();
        BaseReq baseReq = new BaseReq();
        comModel.getUnPay(getActivity(), baseReq, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object msg) {
                closeBaseLoading();
                // The response is a JSON array; null or empty means there is nothing to pay.
                ArrayList<GetUnPayRespData> list = (ArrayList<GetUnPayRespData>) JSONArray.parseArray((String) msg, GetUnPayRespData.class);
                if (list == null || list.size() == 0) {//无未付款
                    if (type == 0) {
                        MobclickAgent.onEvent(getActivity(), "u_call_service");
                        // A missing center id, or the value "0", sends the user to choose a
                        // service center instead of a call type.
                        if (UserManager.getUserCenterId(getActivity()) == null || UserManager.getUserCenterId(getActivity()).equals("0")) {
                            isCalling = false;
                            Toast.makeText(getActivity(), "请先设置为您服务的客服中心", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(getActivity(), CheckKfCenterActivity.class));
                        } else {
                            Intent mintent = new Intent(getActivity(), CheckCallTypeActivity.class);
                            mintent.putExtra("isCallPhone", true);
                            startActivityForResult(mintent, 13);
                        }
                        // Runs whether or not a center is set, so on first use the prompt screen
                        // may open on top of the next screen.
                        gotoPrompt();
                    } else {
                        MobclickAgent.onEvent(getActivity(), "u_call_proxy");
                        if (UserManager.getUserCenterId(getActivity()) == null || UserManager.getUserCenterId(getActivity()).equals("0")) {
                            isCalling = false;
                            Toast.makeText(getActivity(), "请先设置为您服务的客服中心", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(getActivity(), CheckKfCenterActivity.class));
                        } else {
                            Intent mintent = new Intent(getActivity(), CheckCallTypeActivity.class);
                            mintent.putExtra("isCallPhone", false);
                            startActivityForResult(mintent, 13);
                        }
                        gotoPrompt();
                    }
                } else {//有未付款
                    Intent intent = new Intent(getActivity(), CallPayMoneyActivity.class);
                    // Only the first unpaid record is passed to CallPayMoneyActivity.
                    intent.putExtra("recordId", list.get(0).getRecordId());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String msg) {
                closeBaseLoading();
                // A failed check also clears isCalling and any queue state through closeCallLine.
                closeCallLine(true);
            }
        });
    }

}
