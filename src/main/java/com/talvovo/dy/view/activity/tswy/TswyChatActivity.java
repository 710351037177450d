/*
 * Runs one team chat session over the NIM SDK. Typed text and iFlytek speech-to-text are sent as
 * custom team messages, shown in the list and written to the local SQLite history table, while an
 * observer shows incoming messages for the same team. A QR scan result adds a member to the team
 * and announces the invite. A Handler loop ticks every second: every five seconds it refreshes the
 * member count in the title, and after start-up or an invite it sends a short burst of empty team
 * messages. Leaving the screen posts a leave notice and quits the team.
 */
package com.talvovo.dy.view.activity.tswy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.EwmBean;
import com.talvovo.dy.bean.vo.TswyMsgBean;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.db.TswyHistorySQLite;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.baiduspeech.JsonParser;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.tswy.TswyNetMsgAdapter;
import com.talvovo.dy.view.ui.recorder.AudioRecorderButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 听说无忧
 */

public class TswyChatActivity extends BaseActivity2 implements View.OnClickListener {

    private ListView list;
    private EditText etMsg;
    private TextView tvSend;
    private TextView tvSpeakMsg;
    private ImageView tvSpeak;
    private ImageView ivWrite;
    private AudioRecorderButton tvSpeaking;
    private View llText;
    private View llSpeak;
    /**
     * Team session id read from the launching intent. It is the target of every send and the
     * filter for incoming messages.
     */
    private String teamId;
    private TswyNetMsgAdapter adapter;
    /**
     * One list is shared by the adapter and the item click handler, so a list position indexes it
     * directly. It only grows while the screen is open.
     */
    private ArrayList<TswyMsgBean> arrayList=new ArrayList<>();

    /**
     * The writable handle is opened once in onCreate and reused by every insert into
     * tswy_chat_history_list.
     */
    private TswyHistorySQLite dbHelper;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tswy_chat);
        ButterKnife.bind(this);

        // Lets the window paint the status bar itself, so the colour set below on API 21 and up
        // shows instead of a translucent bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor( getResources().getColor(R.color.text_color_blue_main));
        }

        addTitle4(this, "当前聊天人数");
        textVisibleString("扫码邀请");
        MobclickAgent.onEvent(this,"u_tswy2_act" );

        teamId = getIntent().getStringExtra("teamId");

        list=findViewById(R.id.list);
        etMsg=findViewById(R.id.etMsg);
        tvSend =findViewById(R.id.tvSend);
        tvSpeakMsg=findViewById(R.id.tvSpeakMsg);
        tvSpeak=findViewById(R.id.tvSpeak);
        ivWrite=findViewById(R.id.ivWrite);
        tvSpeaking= findViewById(R.id.tvSpeaking);
        llText = findViewById(R.id.llText);
        llSpeak = findViewById(R.id.llSpeak);

        // The screen starts in text-input mode. The speak and write buttons swap these two panels.
        llSpeak.setVisibility(View.GONE);
        llText.setVisibility(View.VISIBLE);

        adapter=new TswyNetMsgAdapter(this);
        list.setAdapter(adapter);

        tvSend.setOnClickListener(this);
        ivWrite.setOnClickListener(this);
        tvSpeak.setOnClickListener(this);
        // llRight is the title-bar button labelled by textVisibleString above. Tapping it opens
        // the QR scanner.
        llRight.setOnClickListener(this);

        // The observer compares against teamId, so teamId must be read first, as it is above. It
        // is unregistered in onDestroy by passing false.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);

        getTeamNum();
        initSpeak();
        // Two clocks start here: the Timer task below, and the Handler loop, which run() starts at
        // once and which then reposts itself every second.
        timer.schedule(task, 1000, 1000);
        timeRunable.run();
        // Arms the empty-message burst. With sendCount at 1, the loop sends six empty messages,
        // one every five seconds, then stops.
        sendSysState=1;
        sendCount=1;

        dbHelper=new TswyHistorySQLite(this);
        db = dbHelper.getWritableDatabase();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Position i indexes arrayList directly, because the adapter was handed this same
                // list.
                cmb.setPrimaryClip(ClipData.newPlainText("Label",arrayList.get(i).getContext()));
                Toast.makeText(TswyChatActivity.this,"已复制",Toast.LENGTH_SHORT).show();
            }
        });

        tvSpeaking.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {

            @Override
            public void onFinish() {
                LogSetNative.logInFile("speaking,onFinish");
                // Clearing the buffers before sendMsg does not lose text, because sendMsg reads
                // what tvSpeakMsg already shows, not these strings.
                logTxt="";
                endTxt="";
                stopChange();

                sendMsg();
            }

            @Override
            public void onStart() {
                LogSetNative.logInFile("speaking,onStart");
                tvSpeakMsg.setText("");
                // Recognition runs only while the record button is held. onFinish and onCancle
                // both stop it.
                startChange();
                logTxt="";
                endTxt="";
            }

            @Override
            public void onCancle() {
                LogSetNative.logInFile("speaking,onCancle");
                logTxt="";
                endTxt="";
                stopChange();
                tvSpeakMsg.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v== llRight){
            MobclickAgent.onEvent(this, "u_tswy2_invit");
            // The scan uses EwmSysActivity as its capture screen, and the result comes back
            // through onActivityResult.
            IntentIntegrator intentIntegrator = new IntentIntegrator(this);
            intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                    .setPrompt("扫一扫他人二维码邀请加入聊天")
                    .setOrientationLocked(false)
                    .setCaptureActivity(EwmSysActivity.class) // 使用自定义的扫码activity
                    .initiateScan();
        } else if (v== tvSend){
            if (etMsg.getText()==null||etMsg.getText().toString().length()==0){
                return;
            }

            // The content is the typed text. The extension map carries the sender's name, avatar,
            // IM id and msgType 0, and receivers rely on it, since their observer skips messages
            // without an extension.
            IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team,etMsg.getText().toString(), null, null);

            Map<String, Object> map = new HashMap<>();
            map.put("nickName", UserManager.getNickName(this));
            map.put("headUrl", UserManager.getHeaderImg(this));
            map.put("yxId", UserManager.getNimId(this));
            map.put("msgType", 0);
            message.setRemoteExtension(map);

            NIMClient.getService(MsgService.class).sendMessage(message, false);

            // Local echo: own messages reach the list through this bean, marked as self.
            TswyMsgBean bean=new TswyMsgBean();
            bean.setNickName(UserManager.getNickName(TswyChatActivity.this));
            bean.setHeadUrl(UserManager.getHeaderImg(TswyChatActivity.this));
            bean.setYxId(UserManager.getNimId(TswyChatActivity.this));
            bean.setType(0);
            bean.setSelf(true);
            bean.setContext(etMsg.getText().toString());

            arrayList.add(bean);
            adapter.setArrayList(arrayList);
            adapter.notifyDataSetChanged();
            list.setSelection(arrayList.size()-1);

            // History row for an own message uses msgisself 0 and systype 0, whereas received rows
            // use msgisself 1. The phone column also stores the user's IM id.
            ContentValues values=new ContentValues();
            values.put("teamid",teamId);
            values.put("msg",etMsg.getText().toString());
            values.put("name",UserManager.getNickName(TswyChatActivity.this) );
            values.put("head",UserManager.getHeaderImg(TswyChatActivity.this) );
            values.put("yxid",UserManager.getNimId(TswyChatActivity.this) );
            values.put("msgisself",0 );
            values.put("systype",0 );
            values.put("msgtype",0 );//消息，0是普通消息，1是系统消息
            values.put("phone",UserManager.getNimId(TswyChatActivity.this) );
            values.put("usetype",1);
            values.put("msgtime", System.currentTimeMillis() );
            db.insert("tswy_chat_history_list",null,values);

            // The field is cleared only after its text has been read for the message, the bean and
            // the row.
            etMsg.setText("");


        }else if (v== tvSpeak){
            llText.setVisibility(View.GONE);
            llSpeak.setVisibility(View.VISIBLE);
        } else if (v== ivWrite){
            llText.setVisibility(View.VISIBLE);
            llSpeak.setVisibility(View.GONE);
        }
    }

    /**
     * Every message of each delivered batch is handled in turn. Messages from other sessions, and
     * messages without a remote extension, are dropped. Any exception, such as a missing or
     * non-integer msgType, is swallowed, and that message is lost without notice.
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            for (IMMessage imMessage : imMessages)
                try {
                    String sessionId = imMessage.getSessionId();

                    if (!sessionId.equals(teamId)) {
                        continue;
                    }

                    Map<String, Object> extension = imMessage.getRemoteExtension();
                    if (extension == null) {
                        continue;
                    }

                    TswyMsgBean msgBean = new TswyMsgBean();
                    msgBean.setNickName((String) extension.get("nickName"));
                    msgBean.setHeadUrl((String) extension.get("headUrl"));
                    msgBean.setYxId((String) extension.get("yxId"));
                    // The cast unboxes the extension value, so msgType has to arrive as an Integer
                    // to get past this line.
                    msgBean.setType((int) extension.get("msgType"));
                    msgBean.setContext(imMessage.getContent());

                    // Type 0 (chat) and type 1 (invite or leave notice) are shown. Any other type
                    // is neither shown nor stored.
                    if (msgBean.getType() == 0 || msgBean.getType() == 1) {

                        LogSetNative.logInFile("听说无忧：" + sessionId
                                + "聊天内容[" + msgBean.getNickName() + "," + msgBean.getHeadUrl() + ","
                                + msgBean.getYxId() + "," + msgBean.getType() + "," + msgBean.getContext() + "]");

                        arrayList.add(msgBean);
                        adapter.setArrayList(arrayList);
                        adapter.notifyDataSetChanged();
                        list.setSelection(arrayList.size() - 1);

                    }

                    if (msgBean.getType() == 0) {//只存普通消息，邀请消息不存
                        ContentValues values = new ContentValues();
                        // Only type 0 reaches this point, so systype is 0 for every received row.
                        // msgtime is the local arrival time, not the send time.
                        values.put("teamid", sessionId);
                        values.put("msg", imMessage.getContent());
                        values.put("name", (String) extension.get("nickName"));
                        values.put("head", (String) extension.get("headUrl"));
                        values.put("yxid", (String) extension.get("yxId"));
                        values.put("msgisself", 1);
                        values.put("systype", (int) extension.get("msgType"));
                        values.put("msgtype", 0);
                        values.put("phone", UserManager.getNimId(TswyChatActivity.this));
                        values.put("usetype", 1);
                        values.put("msgtime", System.currentTimeMillis());

                        db.insert("tswy_chat_history_list", null, values);
                    }
                } catch (Exception e) {
                }


        }
    };

    private int state=0;

    /**
     * Milliseconds since the last empty message while a burst is active. It is reset to 0 at each
     * send, so a fresh burst waits five ticks for its first send.
     */
    private long sendSysMsgSecond=0;
    private int sendSysState=0;
    private int sendCount=1;

    // 每秒执行一次：每5秒刷新群人数，并在需要时定时发送空的系统消息
    private Runnable timeRunable=new Runnable() {
        @Override
        public void run() {
            currentSecond+=1000;
            // Reposting before the work keeps the loop alive. Only removeCallbacks in onDestroy
            // stops it.
            mhandle.postDelayed(this,1000);

            // currentSecond counts ticks in milliseconds. After five ticks it reaches 5000, the
            // member count is queried, and the counter restarts.
            if (currentSecond>=1000*5){
                getTeamNum();
                currentSecond=0;
            }

            // The burst counter advances only while sendSysState is 1, which onCreate and
            // inviteTeam set.
            if(sendSysState==1){
                sendSysMsgSecond=sendSysMsgSecond+1000;
                if (sendSysMsgSecond>=1000*5){
                    sendSysMsgSecond=0;
                    // No remote extension is set on this empty message, unlike chat and notice
                    // messages.
                    IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team,"", null, null);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);

                    // Trace from sendCount 1: sends one to five raise it to 6. The sixth send sees
                    // 6 > 5, resets it to 1 and clears sendSysState. A burst is therefore six
                    // sends over about thirty seconds.
                    if (sendCount<=5) {
                        sendCount++;
                    }else {
                        sendCount=1;
                        sendSysState=0;
                    }
                }
            }
        }
    };

    private Handler mhandle=new Handler();
    private long currentSecond=0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when the result does not belong to the scanner, and
        // null contents mean no code was read.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null){
            if (result.getContents() != null) {
                String contents = result.getContents();
                try {
                    // The scanned text is parsed as JSON into EwmBean. Its data is the IM account
                    // to add and its name is the invitee's nickname. Any exception here or while
                    // starting the add falls to the catch, which shows the raw scanned text
                    // instead.
                    EwmBean e= JSONObject.parseObject(contents,EwmBean.class);

                    List<String> list=new ArrayList<>();
                    list.add(e.getData());
                    NIMClient.getService(TeamService.class).addMembers(teamId,list).setCallback(new RequestCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> strings) {
                            Toast.makeText(TswyChatActivity.this,"邀请成功",Toast.LENGTH_LONG).show();
                            // The invite notice goes out only after the add has succeeded.
                            inviteTeam(e.getName(),e.getData());
                            LogSetNative.logInFile("听说无忧：邀请成功");
                        }

                        @Override
                        public void onFailed(int i) {
                            Toast.makeText(TswyChatActivity.this,"邀请失败"+i,Toast.LENGTH_LONG).show();
                            LogSetNative.logInFile("听说无忧：邀请失败"+i);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            Toast.makeText(TswyChatActivity.this,"邀请失败",Toast.LENGTH_LONG).show();
                            LogSetNative.logInFile("听说无忧：邀请失败");
                        }
                    });

                }catch (Exception ex){
                    Toast.makeText(this, contents, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Announces a new member: it posts a msgType 1 notice to the team, echoes it locally and
     * restarts the empty-message burst.
     */
    private void inviteTeam( String nickName, String yxId) {
        String decodeNickName;
        try {
            // Falls back to the raw name when decoding fails, for example on an invalid escape
            // such as "%zz".
            decodeNickName= URLDecoder.decode(nickName,"UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            decodeNickName=nickName;
        }

        IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, UserManager.getNickName(TswyChatActivity.this)+" 邀请 "+decodeNickName+" 加入聊天", null, null);
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", UserManager.getNickName(TswyChatActivity.this));
        map.put("headUrl", UserManager.getHeaderImg(TswyChatActivity.this));
        map.put("yxId", UserManager.getNimId(TswyChatActivity.this));
        // msgType 1 marks a notice: peers display it but do not store it in history.
        map.put("msgType", 1);
        message.setRemoteExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(message, false);

        TswyMsgBean bean=new TswyMsgBean();
        bean.setNickName(UserManager.getNickName(TswyChatActivity.this));
        bean.setHeadUrl(UserManager.getHeaderImg(TswyChatActivity.this));
        bean.setYxId(UserManager.getNimId(TswyChatActivity.this));
        bean.setType(1);
        bean.setContext(UserManager.getNickName(TswyChatActivity.this)+" 邀请 "+decodeNickName+" 加入聊天");

        // Restarts the empty-message burst from a fresh count of 1, even if one was running.
        sendSysState=1;
        sendCount=1;
        LogSetNative.logInFile("听说无忧：邀请"+decodeNickName+"加入聊天");

        arrayList.add(bean);
        adapter.setArrayList(arrayList);
        adapter.notifyDataSetChanged();
        list.setSelection(arrayList.size()-1);
    }

    /**
     * Asynchronous: the title changes when the query answers. For example, 3 members gives
     * "当前聊天人数：3人", and a null result leaves the title unchanged.
     */
    private void getTeamNum(){

        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> result, Throwable exception) {
                if (result!=null&&result.size()>=0){
                    addTitle4(TswyChatActivity.this, "当前聊天人数："+result.size()+"人");
                }
            }
        });
    }

    @Override
    public void call(int code, Object... args){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both clocks stop first, so no tick sends into the team after it has been left.
        timer.cancel();
        mhandle.removeCallbacks(timeRunable);
        // The leave notice goes out before the observer is removed, and before the team is quit
        // inside quitTeam.
        quitTeam();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        MobclickAgent.onEvent(this, "u_tswy2_finish");
    }

    /**
     * The notice is sent while still a member, and then the team is quit. Every callback calls
     * finish whatever the outcome.
     */
    private void quitTeam(){
        IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, UserManager.getNickName(this)+" 退出聊天", null, null);
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", UserManager.getNickName(this));
        map.put("headUrl", UserManager.getHeaderImg(this));
        map.put("yxId", UserManager.getNimId(this));
        map.put("msgType", 1);
        message.setRemoteExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(message, false);

        NIMClient.getService(TeamService.class).quitTeam(teamId).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogSetNative.logInFile("听说无忧:退群成功");
                finish();
            }

            @Override
            public void onFailed(int i) {
                LogSetNative.logInFile("听说无忧:退群失败"+i);
                finish();
            }

            @Override
            public void onException(Throwable throwable) {
                LogSetNative.logInFile("听说无忧:退群失败");
                finish();
            }

        });
    }

    private SpeechRecognizer mIat;
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code!= ErrorCode.SUCCESS){
                showToastText("初始化失败，错误码："+code);
            }
        }
    };

    /**
     * Creates the recognizer for cloud Mandarin dictation with JSON results. Init failures surface
     * only as a toast from mInitListener.
     */
    public void initSpeak(){
        mIat = SpeechRecognizer.createRecognizer(TswyChatActivity.this, mInitListener);
        mIat.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        mIat.setParameter(SpeechConstant.SUBJECT, null);
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mIat.setParameter(SpeechConstant.ENGINE_TYPE,"cloud");
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // Silence limits in milliseconds: 4 s allowed before speech starts and 1 s after it ends.
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        mIat.setParameter(SpeechConstant.VAD_EOS ,"1000");
        //增加标点符号，如果不需要，把值改为0
        mIat.setParameter(SpeechConstant.ASR_PTT , "1");
        //开启动态修正结果
        mIat.setParameter(SpeechConstant.DWA , "wpgs");
        mIat.setParameter(SpeechConstant.ACCENT,  "mandarin");
    }

    private String changeMsg="";
    private long changeTime=0;
    public void startChange(){
        //开始识别，并设置监听器
        mIat.startListening(mRecogListener);
    }

    private Timer timer =new Timer();
    /**
     * Runs every second on the Timer thread and hops to the UI thread before touching changeTime
     * or the recognizer. The timer is cancelled in onDestroy.
     */
    TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (changeTime!=0&&System.currentTimeMillis()-changeTime>=1000){
                            changeTime=0;
                            stopChange();
                        }
                    }
                });
            }
        };

    private String sendMsg="";

    /**
     * endTxt holds sentences already finished and logTxt holds the latest parse of the current
     * one. What is displayed is endTxt followed by logTxt.
     */
    private String logTxt="";
    private String endTxt="";
    private RecognizerListener mRecogListener = new RecognizerListener(){

        @Override//录音时一直调用，根据音量设置显示高度
        public void onVolumeChanged(int volume, byte[] data) {
            // Maps volume to a bar height from 1 to 7. Volume 12 gives 2, volume 3 gives 0 and is
            // raised to 1, and volume 40 gives 8 and is capped at 7.
            Configure.speakHeight=volume/5;
            if (Configure.speakHeight==0){
                Configure.speakHeight=1;
            }else if (Configure.speakHeight>=7){
                Configure.speakHeight=7;
            }
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.e("speak","开始说话" );
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.e("speak","结束说话" );
            // 重新开始监听
            mIat.startListening(mRecogListener);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.e("speak",results.getResultString()+","+isLast);

            if (results!=null&&results.getResultString()!=null) {
                // When a result marks a finished sentence, the previous partial text is committed
                // before logTxt is replaced. Example: logTxt "你好", then a result with "apd" and
                // text "世界" gives endTxt "你好", logTxt "世界" and display "你好世界".
                if (results.getResultString().contains("apd")){//一句话说完
                    endTxt=endTxt+logTxt;
                }
            }

            if ("cloud".equalsIgnoreCase("cloud")) {//记录说话内容
                logTxt = JsonParser.parseGrammarResult(results.getResultString());
            } else {
                logTxt = JsonParser.parseLocalGrammarResult(results.getResultString());
            }

            // Kept in changeMsg and shown at once, so the user sees the running transcript while
            // speaking.
            changeMsg=endTxt+logTxt;

            tvSpeakMsg.setText(changeMsg);

        }

        @Override
        public void onError(SpeechError error) {
            Log.e("speak","error:"+error.getErrorCode() );
            // Only the numeric error code is shown to the user.
            showToastText(""+error.getErrorCode());
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

    };

    private void stopChange(){
        if (null != mIat){
            // 停止录音
            mIat.stopListening();
            Log.e("speaking","stop");
        }
    }

    /**
     * Sends whatever recognised text is on screen, and an empty display sends nothing. It builds
     * the same type 0 message, local echo and history row as the text send button.
     */
    private void sendMsg(){//发送语音识别出的文字
        sendMsg=tvSpeakMsg.getText().toString();
        tvSpeakMsg.setText("");

        // The display is cleared above before this check, so even an aborted send leaves an empty
        // transcript.
        if (sendMsg==null||sendMsg.equals("")){return;}

        Log.e("speaking","send");
        IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team,sendMsg , null, null);

        Map<String, Object> map = new HashMap<>();
        map.put("nickName", UserManager.getNickName(this));
        map.put("headUrl", UserManager.getHeaderImg(this));
        map.put("yxId", UserManager.getNimId(this));
        map.put("msgType", 0);
        message.setRemoteExtension(map);

        NIMClient.getService(MsgService.class).sendMessage(message, false);

        TswyMsgBean bean=new TswyMsgBean();
        bean.setNickName(UserManager.getNickName(TswyChatActivity.this));
        bean.setHeadUrl(UserManager.getHeaderImg(TswyChatActivity.this));
        bean.setYxId(UserManager.getNimId(TswyChatActivity.this));
        bean.setType(0);
        bean.setSelf(true);
        bean.setContext(sendMsg);

        arrayList.add(bean);
        adapter.setArrayList(arrayList);
        adapter.notifyDataSetChanged();
        list.setSelection(arrayList.size()-1);

        ContentValues values=new ContentValues();
        values.put("teamid",teamId);
        values.put("msg",sendMsg);
        values.put("name",UserManager.getNickName(TswyChatActivity.this) );
        values.put("head",UserManager.getHeaderImg(TswyChatActivity.this) );
        values.put("yxid",UserManager.getNimId(TswyChatActivity.this) );
        values.put("msgisself",0 );
        values.put("systype",0 );
        values.put("msgtype",0 );//消息，0是普通消息，1是系统消息
        values.put("phone",UserManager.getNimId(TswyChatActivity.this) );
        values.put("usetype",1);
        values.put("msgtime", System.currentTimeMillis() );
        db.insert("tswy_chat_history_list",null,values);

        tvSpeakMsg.setText("");
        sendMsg="";
    }
}
