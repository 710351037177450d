/*
 * Plays one video fetched by id and shows its title, description, recommendations and comments,
 * with drag gestures for brightness, volume and seeking. onCreate reads the id and calls getVideo,
 * which stores the response in respData and passes it to showMsg. showMsg starts playback and a
 * once-per-second handler loop that moves the seek bar and time labels and drives the resume
 * prompt. Comment, like and favourite actions go through ComModel: they either flip flags on
 * respData in place, or set isRefush and re-run getVideo so that only the comment list is rebuilt.
 * onDestroy stops the loop and stores the last position for this id through UserManager, and a
 * later visit reads it back to offer a resume jump.
 */
package com.talvovo.dy.view.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.DingReqData;
import com.talvovo.dy.bean.req.SaveHeartReqData;
import com.talvovo.dy.bean.req.SubWordsReqData;
import com.talvovo.dy.bean.req.VideoDingReqData;
import com.talvovo.dy.bean.req.VideoMsgReqData;
import com.talvovo.dy.bean.resp.VideoMsgRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.ijkplayer.media.IjkVideoView;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.videopush.VideoPingLun2Adapter;
import com.talvovo.dy.view.adapter.videopush.VideoTuiJianAdapter;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;
import com.talvovo.dy.view.ui.video.BrightnessHelper;
import com.talvovo.dy.view.ui.video.ShowChangeLayout;
import com.talvovo.dy.view.ui.video.VideoGestureRelativeLayout;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One onClick handles every clickable view by comparing it against the fields. The gesture
 * callbacks read baselines that onDown captures. The call method of the appointment interface has
 * an empty body.
 */
public class ShowVideoActivity extends BaseActivity2 implements View.OnClickListener, IAppoitnmentOfflineInterface, VideoGestureRelativeLayout.VideoGestureListener {

    /**
     * The what code of the tick message that showMsg posts and handleMessage re-posts every 1000
     * ms.
     */
    private static final int    MESSAGE_VIDEO_POSITION    = 0x71;
    private FrameLayout         mVideoPlayPauseLayout; //底部 暂停 继续的布局
    private VideoGestureRelativeLayout ly_VG;
    private ShowChangeLayout    scl;                      // 快进提示器 布局
    private WindowManager.LayoutParams     mLayoutParams;
    private BrightnessHelper mBrightnessHelper;
    private AudioManager           mAudioManager;
    private Window                   mWindow;
    /**
     * maxVolume is the STREAM_MUSIC maximum and divides the layout height into volume steps.
     * oldVolume is the volume captured at onDown.
     */
    private int                        maxVolume      = 0; //最大音量
    private int                        oldVolume      = 0; //旧的音量
    /**
     * Both progress fields are percentages from 0 to 100. oldProgress is the seek bar value at
     * onDown, and newProgress is the clamped result of the current horizontal drag.
     */
    private int                        newProgress    = 0;
    private int                        oldProgress    = 0;  //旧的进度
    /**
     * Window brightness from 0 to 1, captured at onDown, that the brightness gesture adds its drag
     * offset to.
     */
    private float                      brightness     = 1;
    /**
     * isVideoFull is set by the ivFull toggle and by onConfigurationChanged when entering
     * landscape. videoHeight is the portrait height of the player area.
     */
    private boolean  isVideoFull=false;
    private int videoHeight=0;
    private ImageView video_des_back,ivCloseGoto,ivFull,video_des_play_pause_img2;
    private IjkVideoView      videoView;
    private View video_des_loadding,llGoto,llTop;
    private TextView tvVideoOverReLoad,tvVideoOverBack;
    private SeekBar mVideoDesSeekbar;
    private String videoId = null;
    private VideoMsgRespData respData;
    private View llSetPingLun,headView;
    private TextView tvPingLun,tvSendPinglun,tvTitle,tvGoto,tvGoto2,tvTuiJian,tvMsg,tvNowTime,tvAllTime;
    private EditText etPinglun;
    private ListView listTuiJian,listPingLun;
    private VideoTuiJianAdapter tuiJianAdapter;
    private VideoPingLun2Adapter pingLun2Adapter;
    private ImageView ivShouChang,ivZan,ivShare;
    /**
     * Once true, showMsg only reloads the comment list. No other path in this class sets it back
     * to false.
     */
    private boolean isRefush=false;
    /**
     * isFirstGoto stays true until the resume prompt has been decided. showGotoTime counts ticks
     * while the prompt is shown, and -1 means the prompt is finished or not needed.
     */
    private boolean isFirstGoto=true;
    private int showGotoTime=0;
    /**
     * A map from video id to saved position in milliseconds, loaded by the tick loop. tvGoto2
     * reads UserManager again instead of using it.
     */
    private HashMap<String,String> savedPositions=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        initViews();
        // Keeps the screen on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MobclickAgent.onEvent(this,"u_video_vinfo");

        // The id may arrive as a String extra or as an int extra. The int form becomes its decimal
        // string, and the default -1 means there is no id, so the screen closes without a request.
        videoId= getIntent().getStringExtra("videoId");
        if (videoId==null){
            videoId=getIntent().getIntExtra("videoId",-1)+"";
            if (videoId==null||videoId.equals("-1")){
                finish();
            }else {
                getVideo();
            }
        }else {
            getVideo();
        }
    }

    /**
     * Binds the views and reads the system volume and window brightness. It sizes the player,
     * builds the header and list adapters, and registers every listener.
     */
    private void initViews() {
        ly_VG = (VideoGestureRelativeLayout) findViewById(R.id.ly_VG);
        llTop=findViewById(R.id.llTop);
        videoView=findViewById(R.id.videoView);
        tvVideoOverReLoad=findViewById(R.id.tvVideoOverReLoad);
        tvVideoOverBack=findViewById(R.id.tvVideoOverBack);
        tvGoto=findViewById(R.id.tvGoto);
        tvGoto2=findViewById(R.id.tvGoto2);
        video_des_loadding=findViewById(R.id.video_des_loadding);
        llGoto=findViewById(R.id.llGoto);
        mVideoPlayPauseLayout=findViewById(R.id.video_des_play_pause);
        video_des_play_pause_img2=findViewById(R.id.video_des_play_pause_img2);
        video_des_back=findViewById(R.id.video_des_back);
        ivCloseGoto=findViewById(R.id.ivCloseGoto);
        ivFull=findViewById(R.id.ivFull);
        mVideoDesSeekbar=findViewById(R.id.video_des_seekbar);
        tvAllTime=findViewById(R.id.tvAllTime);
        tvNowTime=findViewById(R.id.tvNowTime);
        //设置滑动手势监听
        ly_VG.setVideoGestureListener(this);
        // 这里是图形提示布局，如 音量，亮度，快进 等信息提示布局
        scl = (ShowChangeLayout) this.findViewById(R.id.scl);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume gesture turns drag distance into steps of height / maxVolume, so this maximum
        // sets the step size.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取系统最大音量

        mBrightnessHelper = new BrightnessHelper(this);
        mWindow = getWindow();
        mLayoutParams = mWindow.getAttributes();
        // This may be -1 when the window follows the system setting. onDown converts that case
        // before any gesture uses it.
        brightness = mLayoutParams.screenBrightness;  // 获取当前窗口亮度值
        mVideoDesSeekbar.setPadding(0,0,0,0);
        // The player height scales with the display width. For example, a width of 1080 gives
        // (int)(1080 * 0.5625) = 607 px.
        videoHeight=(int) (getWindowManager().getDefaultDisplay().getWidth()*0.5625);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
        llTop.setLayoutParams(params);
        headView = getLayoutInflater().inflate(R.layout.layout_video_msg, null);
        listPingLun=findViewById(R.id.listPingLun);
        // The details header is added to the comment list, so title, buttons and recommendations
        // scroll together with the comments.
        listPingLun.addHeaderView(headView);
        ivShouChang=headView.findViewById(R.id.ivShouChang);
        ivZan=headView.findViewById(R.id.ivZan);
        llSetPingLun=findViewById(R.id.llSetPingLun);
        etPinglun=findViewById(R.id.etPinglun);
        tvTitle=headView.findViewById(R.id.tvTitle);
        tvSendPinglun=findViewById(R.id.tvSendPinglun);
        tvPingLun=headView.findViewById(R.id.tvPingLun);
        tvMsg=headView.findViewById(R.id.tvMsg);
        tvTuiJian=headView.findViewById(R.id.tvTuiJian);
        listTuiJian=headView.findViewById(R.id.listTuiJian);
        ivShare=headView.findViewById(R.id.ivShare);
        tuiJianAdapter=new VideoTuiJianAdapter(this);
        listTuiJian.setAdapter(tuiJianAdapter);
        pingLun2Adapter=new VideoPingLun2Adapter(this, new VideoPingLun2Adapter.VideoPingLunOnClick() {
            @Override
            public void zan(int p) {

                // A comment ding needs a session. Without one the user only gets a toast and no
                // request is sent.
                if (TextUtils.isEmpty(UserManager.getUserSession(ShowVideoActivity.this))){
                    Toast.makeText(ShowVideoActivity.this,"请先登录",Toast.LENGTH_LONG).show();
                    return;
                }

                MobclickAgent.onEvent(ShowVideoActivity.this,"u_video_coll");

                DingReqData data=new DingReqData();
                // p indexes the comment list of the most recent respData.
                data.setComment(respData.getInfo().getComment().get(p).getComId());
                new ComModel().getDing(ShowVideoActivity.this, data, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object t) {
                        // The server holds the updated count, so the video is reloaded. isRefush
                        // makes showMsg replace only the comments and not restart playback.
                        isRefush=true;
                        getVideo();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Toast.makeText(ShowVideoActivity.this,msg,Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        listPingLun.setAdapter(pingLun2Adapter);

        tvPingLun.setOnClickListener(this);
        video_des_back.setOnClickListener(this);
        tvSendPinglun.setOnClickListener(this);
        ivZan.setOnClickListener(this);
        ivCloseGoto.setOnClickListener(this);
        video_des_play_pause_img2.setOnClickListener(this);
        ivFull.setOnClickListener(this);
        tvGoto2.setOnClickListener(this);
        ivShouChang.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvVideoOverReLoad.setOnClickListener(this);
        tvVideoOverBack.setOnClickListener(this);
        // The button says cancel while the box is empty and switches to the send label once text
        // is typed. A click while empty hides the input row.
        tvSendPinglun.setText("取消");
        etPinglun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPinglun.getText()==null||etPinglun.getText().length()==0){
                    tvSendPinglun.setText("取消");
                }else {
                    tvSendPinglun.setText("发表");
                }
            }
        });
        // A SeekBar keeps one change listener, so the listener registered below replaces this one.
        mVideoDesSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    // Progress is treated as a percentage of the duration. For example, a 200000
                    // ms video at progress 40 seeks to 80000 ms.
                    int newPosition = videoView.getDuration() * progress / 100;
                    videoView.seekTo(newPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The recommend list sits inside the header and uses its own adapter, so the position
        // indexes respData.getRecommend() directly.
        listTuiJian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ShowVideoActivity.this,ShowVideoActivity.class);
                intent.putExtra("videoId",respData.getRecommend().get(position).getId());
                startActivity(intent);
                // A new instance is started for the chosen id, and this one is stopped and
                // finished. Its onDestroy still saves the position for the old id.
                videoView.stopPlayback();
                finish();
            }
        });
        // At the end of playback the overlay with the reload and back actions is shown.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                video_des_loadding.setVisibility(View.VISIBLE);
            }
        });
        videoView.setAspectRatio(0);
        videoView.setHudView(new TableLayout(this));
        // This listener takes effect. It seeks like the one above and also refreshes the
        // elapsed-time label at once instead of waiting for the next tick.
        mVideoDesSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    int newPosition = videoView.getDuration() * progress / 100;
                    videoView.seekTo(newPosition);
                    tvNowTime.setText(ComUtils.formatLastTime(videoView.getCurrentPosition() / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on the comment prompt opens the input row and the soft keyboard. A session is
        // needed only when the row is still hidden.
        if (v==tvPingLun){
            if (llSetPingLun.getVisibility()==View.VISIBLE){
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etPinglun, 0);
            }else {
                if (TextUtils.isEmpty(UserManager.getUserSession(this))){
                    Toast.makeText(this,"请先登录",Toast.LENGTH_LONG).show();
                    return;
                }
                llSetPingLun.setVisibility(View.VISIBLE);
                // The row is made focusable and given focus before showSoftInput is called,
                // because the keyboard attaches to the focused EditText.
                etPinglun.setFocusable(true);
                etPinglun.setFocusableInTouchMode(true);
                etPinglun.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etPinglun, 0);
            }
        }else if (v==tvSendPinglun){
            // An empty box means cancel. Otherwise the text is posted for videoId, and on success
            // the box is cleared and the comments reload.
            if (etPinglun.getText()==null||etPinglun.getText().length()==0){
                llSetPingLun.setVisibility(View.GONE);
            }else {
                SubWordsReqData data=new SubWordsReqData();
                data.setVideo(videoId);
                data.setMsg(etPinglun.getText().toString());
                new ComModel().getSubWords(this, data, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object t) {
                        isRefush=true;
                        etPinglun.setText("");
                        getVideo();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        Toast.makeText(ShowVideoActivity.this,msg,Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else if (v==video_des_play_pause_img2){
            // Toggles playback. The icon shows the paused state, and resuming also hides the tap
            // overlay and the end overlay.
            if(videoView.isPlaying()){
                videoView.pause();
                video_des_play_pause_img2.setBackground(getResources().getDrawable(R.mipmap.icon_video_stop));
            } else{
                mVideoPlayPauseLayout.setVisibility(View.GONE);

                videoView.start();
                video_des_loadding.setVisibility(View.GONE);
                video_des_play_pause_img2.setBackground(getResources().getDrawable(R.mipmap.icon_video_stop2));
            }
        }else if (v==ivFull){
            // Only the requested orientation changes here. onConfigurationChanged resizes the
            // player when the rotation arrives.
            if (!isVideoFull){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isVideoFull=true;
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isVideoFull=false;
            }
        }else if (v==video_des_back){
            videoView.stopPlayback();
            finish();
        }else if (v==ivShouChang){

            if (TextUtils.isEmpty(UserManager.getUserSession(this))){
                Toast.makeText(this,"请先登录",Toast.LENGTH_LONG).show();
                return;
            }

            // respData is null until the first getVideo succeeds, so the favourite state is
            // unknown before then.
            if (respData==null){
                return;
            }

            // The current flag decides between the cancel and save requests. Only on success is
            // the flag flipped and the icon redrawn from it. Errors leave both unchanged.
            if (respData.isHearted()){
                SaveHeartReqData data=new SaveHeartReqData();
                data.setVideo(videoId);
                new ComModel().getCancelHeart(this, data, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object t) {
                        respData.setHearted(false);
                        if (respData.isHearted()){
                            ivShouChang.setBackground(getResources().getDrawable(R.mipmap.icon_shoucang_pressed));
                        }else {
                            ivShouChang.setBackground(getResources().getDrawable(R.mipmap.icon_shoucang_normal));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                    }
                });
            }else {
                SaveHeartReqData data=new SaveHeartReqData();
                data.setVideo(videoId);
                new ComModel().getSaveHeart(this, data, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object t) {
                        respData.setHearted(true);
                        if (respData.isHearted()){
                            ivShouChang.setBackground(getResources().getDrawable(R.mipmap.icon_shoucang_pressed));
                        }else {
                            ivShouChang.setBackground(getResources().getDrawable(R.mipmap.icon_shoucang_normal));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                    }
                });
            }
        }else if (v==ivShare){
            if (respData==null){
                return;
            }
            // The share content comes from the loaded info, so respData must already exist.
            showShare(videoId,respData.getInfo().getTitle(),respData.getInfo().getVideoDesc());
        }else if (v==tvVideoOverReLoad){
            // Restarts the current video from the end overlay without reloading its URI.
            video_des_loadding.setVisibility(View.GONE);
            videoView.requestFocus();
            videoView.start();
        }else if (v==tvVideoOverBack){
            videoView.stopPlayback();
            finish();
        }else if (v==ivZan){
            // Unlike the other actions, a missing session here opens LoginActivity and closes this
            // screen.
            if (respData==null){
                return;
            }

            if (TextUtils.isEmpty(UserManager.getUserSession(this))){
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                return;
            }

            // The like state on respData chooses videoDing or videoCancelDing, and both send the
            // session. A success flips the flag and redraws the icon. An error only shows the
            // message.
            if (!respData.isDinged()){
                VideoDingReqData videoDingReqData=new VideoDingReqData();
                videoDingReqData.setVideo(videoId);
                videoDingReqData.setSession(UserManager.getUserSession(this));

                new ComModel().videoDing(this, videoDingReqData, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object t) {
                        respData.setDinged(true);
                        if (respData.isDinged()){
                            ivZan.setBackgroundResource(R.mipmap.icon_dianzan_pressed);
                        }else {
                            ivZan.setBackgroundResource(R.mipmap.icon_dianzan_normal);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        showToastText(msg);
                    }
                });
            }else {
                VideoDingReqData videoDingReqData=new VideoDingReqData();
                videoDingReqData.setVideo(videoId);
                videoDingReqData.setSession(UserManager.getUserSession(this));

                new ComModel().videoCancelDing(this, videoDingReqData, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object t) {
                        respData.setDinged(false);
                        if (respData.isDinged()){
                            ivZan.setBackgroundResource(R.mipmap.icon_dianzan_pressed);
                        }else {
                            ivZan.setBackgroundResource(R.mipmap.icon_dianzan_normal);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        showToastText(msg);
                    }
                });
            }

        }else if (v==ivCloseGoto){
            llGoto.setVisibility(View.GONE);
        }else if (v==tvGoto2){
            // Jumps to the position saved for this id, which is the same value the tick loop used
            // to fill tvGoto.
            String goto1=UserManager.getVideoGoto(this).get(videoId);
            videoView.seekTo(Integer.valueOf(goto1));
            llGoto.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the video details for videoId with the current session. This runs at start and again
     * after a comment post or a comment ding. Each success replaces respData, which the click
     * handlers read.
     */
    private void getVideo() {
        showLoading();
        VideoMsgReqData data=new VideoMsgReqData();
        data.setVideoId(videoId);
        data.setSession(UserManager.getUserSession(this));
        new ComModel().getVideo(this, data, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object t) {
                closeLoading();
                // The success payload is parsed as a JSON string into VideoMsgRespData.
                respData= JSONObject.parseObject((String) t,VideoMsgRespData.class);
                showMsg(respData);
            }

            @Override
            public void onError(int errorCode, String msg) {
                closeLoading();
                Toast.makeText(ShowVideoActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showMsg(VideoMsgRespData data) {
        // On a refresh only the comment list is replaced. Icons, texts, recommendations, the video
        // source and the tick loop stay as the first load left them.
        if (isRefush){
            pingLun2Adapter.setArrayList(data.getInfo().getComment());
            pingLun2Adapter.notifyDataSetChanged();
            return;
        }
        if (data.isDinged()){
            ivZan.setBackgroundResource(R.mipmap.icon_dianzan_pressed);
        }else {
            ivZan.setBackgroundResource(R.mipmap.icon_dianzan_normal);
        }
        tvTitle.setText(data.getInfo().getTitle());
        tvMsg.setText(data.getInfo().getVideoDesc());
        if (data.isHearted()){
            ivShouChang.setBackground(getResources().getDrawable(R.mipmap.icon_shoucang_pressed));
        }else {
            ivShouChang.setBackground(getResources().getDrawable(R.mipmap.icon_shoucang_normal));
        }

        // The recommend heading and list are hidden when the server sends no recommendations or an
        // empty list.
        if (data.getRecommend()==null||data.getRecommend().size()==0){
            tvTuiJian.setVisibility(View.GONE);
            listTuiJian.setVisibility(View.GONE);
        }else {
            tvTuiJian.setVisibility(View.VISIBLE);
            listTuiJian.setVisibility(View.VISIBLE);
            tuiJianAdapter.setArrayList(data.getRecommend());
            tuiJianAdapter.notifyDataSetChanged();
        }

        pingLun2Adapter.setArrayList(data.getInfo().getComment());
        pingLun2Adapter.notifyDataSetChanged();

        // Playback starts as soon as the URI is set. The end overlay is hidden in case it was
        // shown before.
        videoView.setVideoURI(Uri.parse(data.getInfo().getVideoPath()));
        videoView.requestFocus();
        videoView.start();
        video_des_loadding.setVisibility(View.GONE);
        // Starts the tick loop. After this, handleMessage re-posts itself every second until
        // onDestroy clears it.
        mVideoInfoHandler.sendEmptyMessageDelayed(MESSAGE_VIDEO_POSITION,1000);
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 计算亮度
        float   mBrightness = (e1.getY() - e2.getY()) / (ly_VG.getHeight()) + brightness;
        // The value adds the upward drag since onDown, as a fraction of the layout height, to the
        // starting brightness. For example, a baseline of 0.4 plus a 300 px drag on a 1200 px
        // layout gives 0.65, which is then clamped to 0..1.
        if (mBrightness < 0.0) {
            mBrightness = 0.0f;
        } else if (mBrightness > 1.0) {
            mBrightness = 1.0f;
        }

        // Setting the window attributes changes the brightness of this window only, not the system
        // setting.
        mLayoutParams.screenBrightness = mBrightness;
        mWindow.setAttributes(mLayoutParams); // 滑动中一直设置亮度

        // The hint shows brightness as a percentage, so 0.65 displays as 65/100.
        scl.setProgress((int) (mBrightness * 100), (int) (mBrightness * 100) + "/100");
        scl.setImageResource(R.drawable.brightness_w);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int     height    = ly_VG.getHeight();
        // Each step covers height / maxVolume pixels. With a 1500 px layout and a maximum of 15,
        // one step is 100 px.
        int cutFrame = height / maxVolume;
        // The upward drag in steps is added to the volume from onDown. For example, a 250 px drag
        // from volume 5 gives (int)(2.5 + 5) = 7.
        int nowValue  = (int) ((e1.getY() - e2.getY()) / cutFrame + oldVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nowValue, 4); // 进行音量调整
        // Turns the volume into a percentage of the maximum. For example, 7 of 15 gives 46, which
        // selects the lower-volume icon.
        int       percent = (int) (nowValue / Float.valueOf(maxVolume) * 100);   //计算百分比 以便显示进度
        if (percent >= 50){
            scl.setImageResource(R.drawable.volume_higher_w);
        }else if (percent > 0){
            scl.setImageResource(R.drawable.volume_lower_w);
        }else {
            scl.setImageResource(R.drawable.volume_off_w);
        }

        // The label is clamped to 0..100, while setProgress receives the raw percentage.
        String pb; // 最大值为100 如果超过100了就显示100
        if (percent >= 100) {
            pb = 100 + "/100";
        }else if (percent <= 0){
            pb = 0 + "/100";
        }else {
            pb = percent + "/100";
        }
        scl.setProgress(percent, pb);
        scl.show();
    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {
    }

    @Override
    public void onEndFF_REW(MotionEvent e) {
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The horizontal drag since onDown is measured as a share of the layout width and added to
        // the seek bar value captured then.
        float x = e2.getX() - e1.getX();
        int duration = videoView.getDuration();
        // 进行横向位移判断 如果大于0 则是快进 否则是快退
        if (x > 0) {
            scl.setImageResource(R.drawable.ff);
            // For example, a baseline of 30 and a 270 px drag on a 1080 px layout gives 30 + 25 =
            // 55.
            newProgress = (int) (oldProgress + (x / (float) ly_VG.getWidth()) * 100);
            if (newProgress > 100) {
                newProgress = 100;
            }
        } else {
            scl.setImageResource(R.drawable.fr);
            newProgress = (int) (oldProgress + (x / (float) ly_VG.getWidth()) * 100);
            if (newProgress < 0) {
                newProgress = 0;
            }
        }
        // The hint shows the target time and the total length. At 55 percent of a 200000 ms video,
        // the target is 110000 ms, shown as 110 seconds.
        scl.setProgress(newProgress, ComUtils.formatLastTime((newProgress * duration / 100) / 1000) + "/" + ComUtils.formatLastTime(videoView.getDuration() / 1000));
        scl.show();
        // The player seeks on every move event, so seeking follows the finger continuously.
        int newPosition = videoView.getDuration() * newProgress / 100;
        videoView.seekTo(newPosition);
    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {
        // A single tap toggles the play and pause overlay. The tick loop also shows this overlay
        // with the resume prompt and hides it again.
        if(mVideoPlayPauseLayout.getVisibility() == View.GONE){
            mVideoPlayPauseLayout.setVisibility(View.VISIBLE);
        }else{
            mVideoPlayPauseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDown(MotionEvent e) {
        // Every gesture measures from the down event, so the starting values must be captured
        // here. Without that, each move would stack onto the last one.
        oldProgress = mVideoDesSeekbar.getProgress();
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前音量值
        brightness = mLayoutParams.screenBrightness;
        // -1 means the window follows the system brightness. The helper's value is then scaled by
        // 1/255 to the 0..1 window range.
        if (brightness == -1) { // 获取程序当前亮度
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }
    }

    /**
     * The handler is created with the activity and does nothing until showMsg posts the first
     * tick.
     */
    private Handler mVideoInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks are skipped until the player reports a length, which also avoids dividing by
            // zero below.
            if (msg.what == MESSAGE_VIDEO_POSITION && videoView.getDuration() != 0) {
                // The position as a percentage of the length feeds the seek bar. For example,
                // 45000 of 180000 ms gives 25.
                float percent=(float)videoView.getCurrentPosition()*100/videoView.getDuration();
                // This keeps the last known position, which onDestroy saves. It stays -1 if no
                // tick ever ran.
                playTime=videoView.getCurrentPosition();
                tvNowTime.setText(ComUtils.formatLastTime(videoView.getCurrentPosition()/1000));
                tvAllTime.setText(ComUtils.formatLastTime(videoView.getDuration()/1000));
                mVideoDesSeekbar.setProgress((int) percent);
                // The saved resume map is read once, on the first tick where the length is known,
                // and the loaded map is kept in savedPositions.
                if (isFirstGoto&&videoView.getDuration()>0&&savedPositions==null){
                    savedPositions=UserManager.getVideoGoto(ShowVideoActivity.this);
                }

                // && binds tighter than ||, so this branch runs when a non-empty map was loaded or
                // when the duration is negative. A missing or empty map ends the prompt logic in
                // the else branch.
                if (savedPositions!=null&&savedPositions.size()!=0||videoView.getDuration()<=0){
                    if (savedPositions!=null){
                        // A saved position above 0 fills the prompt text. A missing id or a value
                        // of 0 or less disables the prompt for this visit.
                        String savedPosition=savedPositions.get(videoId);
                        if (savedPosition!=null){
                            int goto1=Integer.valueOf(savedPosition);
                            Log.e("setProgress",""+goto1);
                            if (goto1>0){
                                tvGoto.setText("您上次播放到"+ComUtils.formatLastTime(goto1 / 1000));
                            }else {
                                isFirstGoto=false;
                                showGotoTime=-1;
                                llGoto.setVisibility(View.GONE);
                            }
                        }else {
                            isFirstGoto=false;
                            showGotoTime=-1;
                            llGoto.setVisibility(View.GONE);
                        }
                    }
                }else {
                    isFirstGoto=false;
                    showGotoTime=-1;
                }

                // The prompt and the overlay appear on the first tick that leaves the prompt
                // enabled. On that same tick the counter below moves from 0 to 1.
                if (isFirstGoto&&videoView.getDuration()>0&&showGotoTime!=-1){
                    mVideoPlayPauseLayout.setVisibility(View.VISIBLE);
                    llGoto.setVisibility(View.VISIBLE);
                    isFirstGoto=false;
                }

                if (!isFirstGoto&&showGotoTime!=-1){
                    showGotoTime=showGotoTime+1;
                }

                // The counter passes 10 ten ticks after the prompt appears, so the prompt stays
                // visible about ten seconds before it is hidden for good.
                if (showGotoTime>10&&showGotoTime!=-1){
                    mVideoPlayPauseLayout.setVisibility(View.GONE);
                    llGoto.setVisibility(View.GONE);
                    showGotoTime=-1;
                }
            }
            // The tick is re-posted whatever the message was, so the loop runs until onDestroy
            // removes it.
            mVideoInfoHandler.sendEmptyMessageDelayed(MESSAGE_VIDEO_POSITION, 1000);
        }
    };

    private long playTime=-1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the width-based height, and landscape lets the player fill the screen.
        // The ivFull icon matches each case.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
            llTop.setLayoutParams(params);

            ivFull.setBackground(getResources().getDrawable(R.mipmap.icon_video_full));
        }else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            llTop.setLayoutParams(params);

            ivFull.setBackground(getResources().getDrawable(R.mipmap.icon_video_small));
            isVideoFull=true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending ticks are removed first, so no tick reads the player while it is being
        // stopped.
        mVideoInfoHandler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            // A position is saved only if at least one tick ran. It is merged into the stored map
            // under videoId, so other videos keep their entries.
            if (playTime>=0){
                HashMap<String,String> map = UserManager.getVideoGoto(ShowVideoActivity.this);
                if (map==null){
                    map = new HashMap<>();
                }
                map.put(videoId,playTime+"");
                UserManager.setVideoGoto(ShowVideoActivity.this,map);
            }
            videoView.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground, and the icon is set to
        // match. Resuming needs a tap.
        if (videoView != null) {
            videoView.pause();
            video_des_play_pause_img2.setBackground(getResources().getDrawable(R.mipmap.icon_video_stop));
        }
    }

    @Override
    public void call(int requestCode, Object... args) {

    }
}
