/*
 * Builds a chat entry screen with two buttons. One button opens the message list. The other shows
 * a bottom popup, but only for a logged-in user. A QR scan result that arrives in onActivityResult
 * can create a new IM team with the scanned account, open that team's chat and send a first custom
 * message carrying the user's nickname and avatar. The root view is inflated once and reused.
 * Every onCreateView rebuilds the popup and asks the team service to quit each team the user
 * currently belongs to.
 */
package com.talvovo.dy.view.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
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
import com.netease.nimlib.sdk.team.model.Team;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.EwmBean;
import com.talvovo.dy.bean.vo.TswyMsgBean;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.activity.tswy.TswyChatActivity;
import com.talvovo.dy.view.activity.tswy.TswyMsgActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TswyFragment extends BaseFragment {
    /**
     * Cached root view: the layout is inflated and the listeners are wired only on the first
     * onCreateView of this fragment instance.
     */
    private View view;
    private LayoutInflater inflater;
    private Button btn_start_chat;
    private Button btnIntentSpeak;
    /**
     * Replaced by initPopWindow on every onCreateView; the login-gated button shows whichever
     * instance is current.
     */
    private PopupWindow popupWindow;
    private TextView tvClose;

    /**
     * Inflates the popup layout with no parent and sizes the window to full width and content
     * height. The close label dismisses the PopupWindow captured in the final local, which is
     * always the window built by this same call.
     */
    public void initPopWindow() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_check_head, null);
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow = popup;
        // An alpha-0 colour, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        tvClose = (TextView) contentView.findViewById(R.id.tvClose);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // The first call inflates and wires the views. Later calls reuse the cached view, which
        // must first leave its old parent, because adding a view that already has a parent throws
        // IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_chat, container, false);
            initViews(view);
            addClick();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // These run on every call, not only the first, so each view creation rebuilds the popup
        // and quits all current teams.
        initPopWindow();
        dropAllTeam();
        return view;
    }

    /**
     * Attaches an empty arguments bundle, so no values are passed in.
     */
    public static TswyFragment newInstance() {
        Bundle args = new Bundle();
        TswyFragment fragment = new TswyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View v) {
        this.btn_start_chat = (Button) v.findViewById(R.id.btn_start_chat);
        btnIntentSpeak = (Button) v.findViewById(R.id.btnIntentSpeak);


    }

    private void addClick() {
        btn_start_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TswyMsgActivity.class);
                startActivity(intent);
            }
        });
        btnIntentSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and "", and either means no session, so
                // the login screen opens instead of the popup.
                if (TextUtils.isEmpty(UserManager.getUserSession(getActivity()))) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Bottom gravity with zero offsets puts the popup at the bottom edge of the
                    // window holding the button.
                    popupWindow.showAtLocation(btnIntentSpeak, Gravity.BOTTOM, 0, 0);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // ZXing returns null when the request code is not its scan request, so other results are
        // ignored. Null contents means the scan gave no text.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {

            if (result.getContents() != null) {
                String content = result.getContents();
                try {
                    // The scanned text must be JSON matching EwmBean. A parse failure, or any
                    // exception thrown in the block below, shows the raw scanned text in a toast
                    // instead.
                    EwmBean ewmBean = JSONObject.parseObject(content, EwmBean.class);
                    // Only type 0 is handled: its data value becomes the single member of a new
                    // Normal team. Other types do nothing.
                    if (ewmBean.getType() == 0) {
                        TeamTypeEnum type = TeamTypeEnum.Normal;
                        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
                        // The current time in milliseconds as a decimal string, so two teams
                        // created in different milliseconds get different names.
                        fields.put(TeamFieldEnum.Name, System.currentTimeMillis() + ""); // 讨论组名
                        List<String> memebers = new ArrayList<>();
                        memebers.add(ewmBean.getData());
                        // Asynchronous: the chat screen opens and the message is sent only after
                        // the callback reports the created team.
                        NIMClient.getService(TeamService.class).createTeam(fields, type, "", memebers)
                                .setCallback(new RequestCallback<CreateTeamResult>() {
                                    @Override
                                    public void onSuccess(CreateTeamResult result) {
                                        // The new team id is both passed to the chat screen as
                                        // "teamId" and used as the session id of the message sent
                                        // below.
                                        String tid = result.getTeam().getId();
                                        Intent intent = new Intent(getActivity(), TswyChatActivity.class);
                                        intent.putExtra("teamId", tid);
                                        startActivity(intent);
                                        // Default config. The sender's profile travels twice: as
                                        // attachment JSON with type 1, and as a remote extension
                                        // map with msgType 1 plus the IM account id.
                                        CustomMessageConfig config = new CustomMessageConfig();
                                        final TswyMsgBean tswtMsgBean = new TswyMsgBean();
                                        tswtMsgBean.setNickName(UserManager.getNickName(getActivity()));
                                        tswtMsgBean.setHeadUrl(UserManager.getHeaderImg(getActivity()));
                                        tswtMsgBean.setType(1);
                                        // The attachment serializes the bean with fastjson; the
                                        // boolean argument is ignored.
                                        MsgAttachment attachment = new MsgAttachment() {
                                            @Override
                                            public String toJson(boolean b) {
                                                return JSONObject.toJSONString(tswtMsgBean);
                                            }
                                        };
                                        IMMessage message = MessageBuilder.createCustomMessage(tid, SessionTypeEnum.Team, "建群成功", attachment, config);
                                        Map<String, Object> hashMap = new HashMap<>();
                                        hashMap.put("nickName", UserManager.getNickName(getActivity()));
                                        hashMap.put("headUrl", UserManager.getHeaderImg(getActivity()));
                                        hashMap.put("yxId", UserManager.getNimId(getActivity()));
                                        hashMap.put("msgType", 1);
                                        message.setRemoteExtension(hashMap);
                                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        // The SDK error code is appended to the toast text, so a
                                        // failure code shows after the fixed prefix.
                                        Toast.makeText(getActivity(), "创建失败" + code, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        Toast.makeText(getActivity(), "创建失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Fetches the user's team list and calls quitTeam once per team id, without handling each
     * quit's result. A null or empty list, a failed query and an exception all do nothing.
     */
    private void dropAllTeam() {
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> teams) {
                if (teams != null && teams.size() > 0) {
                    for (int i = 0; i < teams.size(); i++) {
                        NIMClient.getService(TeamService.class).quitTeam(teams.get(i).getId());
                    }
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }
}
