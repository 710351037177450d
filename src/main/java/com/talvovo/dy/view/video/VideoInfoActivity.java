/*
 * Shows one video with custom playback controls, a heart count and a comment list, and lets the
 * user comment, heart comments and the video, and share it. onCreate reads the video fields from
 * the launching Intent, sizes the player to 16:9 and asks the presenter for comments. Playback
 * only begins when the presenter first calls reportCommentUpdate. While mIsPositionSender is true,
 * a Handler message re-posts itself every 400 ms to move the seek bar and the clock; the flag is
 * set when rendering starts or playback resumes, and cleared on pause, completion and destroy. A
 * successful comment submit or heart re-fetches comments, which leads back into
 * reportCommentUpdate.
 */
package com.talvovo.dy.view.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.POJO.video.VideoInfoPojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.VideoInfoPresenter;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.adapter.videopush.VideoPingLunAdapter;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.IVideoInfoActivityInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoInfoActivity extends BaseActivity implements IVideoInfoActivityInterface {
    /**
     * Intent extra keys: the launching screen puts the video's fields under these names and
     * onCreate reads them back into the mSpecify/mSpcify fields.
     */
    public static final String KEY_VIDEO_ID = "videoId";
    public static final String KEY_VIDEO_TITLE = "videoTitle";
    public static final String KEY_VIDEO_BG = "videoBG";
    public static final String KEY_VIDEO_DESC = "videoDesc";
    public static final String KEY_VIDEO_URI = "videoUri";

    /**
     * Read as an int in onCreate, defaulting to 0 when the extra is absent.
     */
    public static final String KEY_VIDEO_TIME = "videoTime";

    private final String TAG = VideoInfoActivity.class.getSimpleName();

    /**
     * Message code for the position-refresh loop; it is sent only by postPositionFlush and handled
     * only by mVideoInfoHandler.
     */
    private static final int MESSAGE_VIDEO_POSITION = 113;

    /**
     * Copied from the Intent in onCreate and reused by the reload button and by sharing; string
     * fields become null when the matching extra is missing.
     */
    private int mSpecifyVideoId = 0;
    private String mSpcifyVideoTitle = "";
    private String mSpcifyVideoBG = "";
    private String mSpcifyVideoDesc = "";
    private String mSpcifyVideoURI = "";

    private int mSpcifyVideoTime = 0;

    @BindView(R.id.video_des_comment_input_layout)
    LinearLayout mCommentInputLayout;
    @BindView(R.id.video_des_comment_layout)
    LinearLayout mCommentLayout;

    @BindView(R.id.video_des_videoview)
    VideoView mVideoView;
    @BindView(R.id.video_des_title)
    TextView mVideoTitleView;
    @BindView(R.id.video_des_descript)
    TextView mVideoDescriptView;
    @BindView(R.id.video_des_videoview_backgroud)
    SimpleDraweeView mVideoViewBackgroud;
    @BindView(R.id.video_des_videoview_progress)
    ImageView mVideoLoaddingProgress;
    @BindView(R.id.video_des_loadding)
    FrameLayout mLoaddingLayout;
    @BindView(R.id.llVideoOver)//视频播放结束
    View llVideoOver;

    @BindView(R.id.tvNowTime)
    TextView tvNowTime;
    @BindView(R.id.tvAllTime)
    TextView tvAllTime;

    @BindView(R.id.ivFull)
    ImageView ivFull;//全屏竖屏
    @BindView(R.id.rlVideo)
    View rlVideo;

    @BindView(R.id.video_des_play_pause_text)
    TextView mVideoPlayPauseTextView;
    @BindView(R.id.video_des_play_pause_img)
    ImageView mVideoPlayPauseImageView;
    @BindView(R.id.video_des_play_pause)
    FrameLayout mVideoPlayPauseLayout;

    @BindView(R.id.video_des_seekbar)
    SeekBar mVideoDesSeekbar;
    @BindView(R.id.ll_show_stop)
    View ll_show_stop;

    @BindView(R.id.video_des_comment_count)
    TextView mVideoCommentCountView;
    @BindView(R.id.video_des_comment_list)
    ListView mVideoCommentList;

    @BindView(R.id.video_des_heart)
    ImageView mVideoDesHeart;
    @BindView(R.id.video_des_heart_count)
    TextView mVideoDesHeartCount;

    @BindView(R.id.video_des_input_edit)
    EditText mInputEditText;
    @BindView(R.id.video_des_input_tv)
    TextView mInputSubmit;

    @BindView(R.id.video_des_play_pause_img2)
    ImageView video_des_play_pause_img2;

    @BindView(R.id.viewCancle)//点击
    View viewCancle;
    /**
     * Videopresenter情况
     */
    private VideoInfoPresenter mPresenter = null;
    /**
     * Set to true only by reportCommentUpdate and never cleared, so once the server reports a
     * heart, onHeartClick stops submitting further hearts.
     */
    private boolean mIsUserHearted = false;
    //播放位置进度用
    private boolean mIsPositionSender = false;
    /**
     * 视频缓冲图标动画用
     */
    private Animation mLoadingAnimation = null;
    /**
     * 视频播放进度更新
     */
    private Handler mVideoInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_VIDEO_POSITION:
                    // A zero duration skips the update, which avoids dividing by zero. Because the
                    // reschedule call sits inside this branch, the loop also stops until
                    // postPositionFlush is called again from elsewhere.
                    if (mVideoView.getDuration() != 0) {
                        // Converts the position to a 0–100 percentage to match the seek bar scale
                        // that onProgressChanged assumes; for example, 30000 ms of 120000 ms gives
                        // 25.0.
                        float position = (mVideoView.getCurrentPosition() * 100.0F) / mVideoView.getDuration();
                        tvNowTime.setText(ComUtils.formatLastTime(mVideoView.getCurrentPosition() / 1000));//变化的当前时间
                        mVideoDesSeekbar.setProgress((int) position);
                        // Each handled message queues the next one, so the refresh runs as a 400
                        // ms loop for as long as mIsPositionSender stays true.
                        postPositionFlush();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private VideoPingLunAdapter videoPingLunAdapter;
    /**
     * Stays null until the first non-empty comment update; the zan callback indexes into it using
     * the adapter row position.
     */
    ArrayList<VideoInfoPojo.videoData.videoInfo.commentInfo> pingLunArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_push);
        ButterKnife.bind(this);


        mCommentInputLayout.setVisibility(View.GONE);

        // 0.5625 is 9/16, so a 1080-pixel-wide display gives a 607-pixel player. The result is
        // kept in videoHeight so that onConfigurationChanged can restore it when returning to
        // portrait.
        double displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        videoHeight = (int) (displayWidth * 0.5625);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);


        rlVideo.setLayoutParams(linearParams);
        //Presenter初始化
        mPresenter = new VideoInfoPresenter();
        // The presenter is started with this view before updateVideoComment is called, so its
        // results can be reported back through the interface callbacks.
        mPresenter.start(this);

        //视频信息初始化
        Intent intent = getIntent();
        mSpecifyVideoId = intent.getIntExtra(KEY_VIDEO_ID, 0);
        mSpcifyVideoTitle = intent.getStringExtra(KEY_VIDEO_TITLE);
        mSpcifyVideoBG = intent.getStringExtra(KEY_VIDEO_BG);
        mSpcifyVideoDesc = intent.getStringExtra(KEY_VIDEO_DESC);
        mSpcifyVideoURI = intent.getStringExtra(KEY_VIDEO_URI);
        mSpcifyVideoTime = intent.getIntExtra(KEY_VIDEO_TIME, 0);

        // Only the source is set here; start() is deferred until the first reportCommentUpdate.
        mVideoView.setVideoPath(mSpcifyVideoURI);
        mVideoTitleView.setText(mSpcifyVideoTitle);
        mVideoDescriptView.setText(mSpcifyVideoDesc);
        mVideoViewBackgroud.setImageURI(mSpcifyVideoBG);
        //加载视频initView
        mLoaddingLayout.setVisibility(View.VISIBLE);
        mVideoLoaddingProgress.setVisibility(View.VISIBLE);
        llVideoOver.setVisibility(View.GONE);
        mVideoDesSeekbar.setPadding(0, 0, 0, 0);

        //创建加载动画并播放
        mLoadingAnimation = AnimationUtils.loadAnimation(this, R.anim.progress);
        LinearInterpolator interpolator = new LinearInterpolator();
        mLoadingAnimation.setInterpolator(interpolator);
        mVideoLoaddingProgress.startAnimation(mLoadingAnimation);

        //更新评论，点赞等信息
        mPresenter.updateVideoComment(mSpecifyVideoId);

        // A row's like action sends the login screen when there is no session, and only sends a
        // ding when the comment's isDing is 0, so the same user cannot like a comment twice.
        videoPingLunAdapter = new VideoPingLunAdapter(this, new VideoPingLunAdapter.VideoPingLunOnClick() {
            @Override
            public void zan(int position) {
                if (TextUtils.isEmpty(UserManager.getUserSession(VideoInfoActivity.this))) {
                    startActivity(new Intent(VideoInfoActivity.this, LoginActivity.class));
                    return;
                }
                if (pingLunArrayList.get(position).isDing == 0) {
                    mPresenter.videoDing(mSpecifyVideoId, pingLunArrayList.get(position).getComId() + "");
                }


            }
        });
        mVideoCommentList.setAdapter(videoPingLunAdapter);
        videoPingLunAdapter.notifyDataSetChanged();

        //视频播放事件监听
        mVideoDesSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by the handler also fires this listener, with fromUser false.
                // Without this guard the player would seek to its own position on every tick. For
                // example, progress 50 of a 200000 ms video seeks to 100000 ms.
                if (fromUser) {
                    int time = (progress * mVideoView.getDuration()) / 100;
                    mVideoView.seekTo(time);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The MediaPlayer is only handed out once the video is prepared, so the info listener is
        // attached at that point. A reload prepares the video again and attaches the listener
        // again.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                        // The first rendered frame hides the loading overlay, fills in the total
                        // time, and starts the position loop by setting the flag before the first
                        // post.
                        if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mLoaddingLayout.setVisibility(View.GONE);
                            mVideoLoaddingProgress.setVisibility(View.GONE);
                            llVideoOver.setVisibility(View.GONE);
                            tvAllTime.setText(ComUtils.formatLastTime(mVideoView.getDuration() / 1000));


                            mIsPositionSender = true;
                            postPositionFlush();
                        }
                        // Returning false reports the info event as not handled.
                        return false;
                    }
                });
            }
        });

        // On completion, the loading container is shown again with the end-of-video panel instead
        // of the spinner. The loop is stopped so the seek bar stays at the last value.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mLoaddingLayout.setVisibility(View.VISIBLE);
                mVideoLoaddingProgress.setVisibility(View.GONE);
                llVideoOver.setVisibility(View.VISIBLE);

                mIsPositionSender = false;
            }
        });

        // Any touch reveals the play/pause controls; returning false lets the touch continue to
        // the view's other handling.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mVideoPlayPauseLayout.getVisibility() == View.GONE) {
                    mVideoPlayPauseLayout.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }


    //视频重新加载
    @OnClick(R.id.image_video_over)
    public void videOverReLoad() {
        // Repeats onCreate's view setup, but starts playback right away instead of waiting for
        // comment data. Rendering start then hides the overlays and restarts the position loop.
        mVideoView.setVideoPath(mSpcifyVideoURI);
        mVideoTitleView.setText(mSpcifyVideoTitle);
        mVideoDescriptView.setText(mSpcifyVideoDesc);
        mVideoViewBackgroud.setImageURI(mSpcifyVideoBG);
        //加载视频initView
        mLoaddingLayout.setVisibility(View.VISIBLE);
        mVideoLoaddingProgress.setVisibility(View.VISIBLE);
        llVideoOver.setVisibility(View.GONE);
        mVideoDesSeekbar.setPadding(0, 0, 0, 0);
        mVideoView.start();
    }

    //视频返回退出
    @OnClick(R.id.image_video_back)
    public void videoOverBack() {
        mVideoView.stopPlayback();
        finish();
    }

    //点击
    @OnClick(R.id.viewCancle)
    public void setViewCancle() {
        // Hides the controls only while the video plays, so a paused video keeps its controls and
        // the stop overlay on screen.
        if (mVideoPlayPauseLayout.getVisibility() == View.VISIBLE) {
            if (mVideoView.isPlaying()) {
                mVideoPlayPauseLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the flag before teardown stops the loop from rescheduling; a message already
        // queued may still run once, but it will not queue another.
        mIsPositionSender = false;
        super.onDestroy();
    }

    /**
     * 延迟400毫秒发送位置拉取消息
     */
    public void postPositionFlush() {
        // Does nothing when the flag is false, which is how pause, completion and destroy end the
        // refresh loop.
        if (mIsPositionSender) {
            mVideoInfoHandler.sendEmptyMessageDelayed(MESSAGE_VIDEO_POSITION, 400);
        }
    }

    @OnClick({R.id.video_des_share_imageview, R.id.video_des_share_text})
    public void showShare() {
        OnekeyShare share = new OnekeyShare();

        share.disableSSOWhenAuthorize();

        // A missing or empty title falls back to the app name, and a missing or empty description
        // does the same for the text and comment. Both branches attach the same launcher-icon
        // image and the same share page URL built from Configure.BaseUrl and the video id.
        if (mSpcifyVideoTitle != null && mSpcifyVideoTitle.length() > 0) {
            share.setTitle(mSpcifyVideoTitle);
        } else {
            share.setTitle(this.getString(R.string.app_name));
        }
        share.setTitleUrl(Configure.BaseUrl + "/share/shareVideo.html?videoId=" + mSpecifyVideoId);

        share.setText(mSpcifyVideoDesc);
        if (mSpcifyVideoDesc != null && mSpcifyVideoDesc.length() > 0) {
            share.setText(mSpcifyVideoDesc);
            share.setImagePath(saveToFile());
            share.setUrl(Configure.BaseUrl + "/share/shareVideo.html?videoId=" + mSpecifyVideoId);
            share.setComment(mSpcifyVideoDesc);
        } else {
            share.setText(this.getString(R.string.app_name));
            share.setImagePath(saveToFile());
            share.setUrl(Configure.BaseUrl + "/share/shareVideo.html?videoId=" + mSpecifyVideoId);
            share.setComment(this.getString(R.string.app_name));
        }


        share.setSite(getString(R.string.app_name));
        share.setSiteUrl(Configure.BaseUrl + "/share/shareVideo.html?videoId=" + mSpecifyVideoId);

        share.show(this);
    }

    /**
     * Decodes the launcher icon and writes it to storage through saveBitmap2file. The bitmap is
     * then recycled because the share only needs the file path. Returns null when external storage
     * is not mounted.
     */
    public String saveToFile() {
        String path = null;
        VOHApplication chnModeApp = (VOHApplication) getApplication();
        Bitmap imgBitmap = BitmapFactory.decodeResource(
                chnModeApp.getResources(),
                R.mipmap.ic_launcher);
        path = saveBitmap2file(imgBitmap);
        if (imgBitmap != null && !imgBitmap.isRecycled()) {
            imgBitmap.recycle();
            imgBitmap = null;
        }
        return path;
    }

    public String saveBitmap2file(Bitmap bmp) {
        // Returns null early unless external storage is mounted, so callers may get a null image
        // path.
        boolean bl = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        String sdCardPath = null;
        if (bl) {
            File sdCardDir = Environment.getExternalStorageDirectory();// 获取根目录
            sdCardPath = sdCardDir.toString();
        }
        if (sdCardPath == null) {
            return null;
        }
        OutputStream stream = null;
        String filePath = null;
        try {
            bl = true;
            File path = new File(sdCardPath + "/voh");
            if (!path.exists()) {
                bl = path.mkdirs();// 创建该目录
            }
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            // The name is fixed, so each share overwrites the same PNG in the voh folder.
            filePath = sdCardPath + "/voh/logo.png";//voh是根目录下的文件夹
            stream = new FileOutputStream(filePath);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(format, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        return filePath;
    }


    /**
     * Portrait height of the player, computed once in onCreate and reapplied on each return to
     * portrait.
     */
    private int videoHeight = 0;

    /**
     * Guards reportCommentUpdate so that only its first call starts playback.
     */
    private boolean mIsVideoStarted = false;

    @Override
    public void reportCommentUpdate(boolean isHearted, int heartCount, List<VideoInfoPojo.videoData.videoInfo.commentInfo> commentInfos) {
        // Playback starts here, once the first comment data arrives, rather than in onCreate. This
        // callback also runs after every comment submit or heart, so only the first refresh
        // starts playback.
        if (!mIsVideoStarted) {
            mIsVideoStarted = true;
            mVideoView.start();
        }

        // The heart icon and flag are only ever switched on, so a false report never resets a
        // heart already shown.
        if (isHearted) {
            mVideoDesHeart.setImageResource(R.mipmap.video_heart_pre);
            mIsUserHearted = isHearted;
        }
        mVideoDesHeartCount.setText(String.valueOf(heartCount));

        // An empty or null list returns early and leaves the previous comments and count on
        // screen, although the heart count above has already been updated.
        if (commentInfos == null || commentInfos.isEmpty()) {
            return;
        }

        // The comments are copied into a fresh list and handed to the adapter, and the count shows
        // how many comments this response returned.
        pingLunArrayList = new ArrayList<VideoInfoPojo.videoData.videoInfo.commentInfo>();
        for (VideoInfoPojo.videoData.videoInfo.commentInfo commentInfo : commentInfos) {
            pingLunArrayList.add(commentInfo);
        }
        videoPingLunAdapter.setArrayList(pingLunArrayList);
        videoPingLunAdapter.notifyDataSetChanged();

        mVideoCommentCountView.setText(String.valueOf(pingLunArrayList.size()));
    }

    @Override
    public void reportCommentSubmitSuccess() {
        Toast.makeText(VideoInfoActivity.this, "评论提交成功", Toast.LENGTH_SHORT).show();
        // Re-fetches so the new comment appears; the result comes back through
        // reportCommentUpdate.
        mPresenter.updateVideoComment(mSpecifyVideoId);
    }

    @Override
    public void reportHeartSuccess() {
        // Re-fetches so the new heart state and count appear through reportCommentUpdate.
        mPresenter.updateVideoComment(mSpecifyVideoId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the comment input is open, Back closes it and restores the comment bar instead
            // of leaving the screen; returning false skips the default Back handling.
            if (mCommentInputLayout.getVisibility() == View.VISIBLE) {
                mCommentInputLayout.setVisibility(View.GONE);
                mCommentLayout.setVisibility(View.VISIBLE);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.video_des_back_layout)
    public void onBack(View view) {
        mVideoView.stopPlayback();
        finish();
    }

    @OnClick(R.id.video_des_input_edit)
    public void onInputComment(View view) {
        // Swaps the comment bar for the input row, focuses the field and toggles the soft keyboard
        // so typing can start at once.
        mCommentLayout.setVisibility(View.GONE);
        mCommentInputLayout.setVisibility(View.VISIBLE);
        mInputEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick(R.id.video_des_input_tv)
    public void onCommentSubmit(View view) {
        // Without a session, the login screen opens and nothing is sent.
        if (TextUtils.isEmpty(UserManager.getUserSession(VideoInfoActivity.this))) {
            startActivity(new Intent(VideoInfoActivity.this, LoginActivity.class));
            return;
        }
        // Non-empty text is submitted, and the input closes and clears right away without waiting
        // for the server. Success is reported later through reportCommentSubmitSuccess, which
        // refreshes the list.
        if (!mInputEditText.getText().toString().isEmpty()) {
            mPresenter.submitComment(mSpecifyVideoId, mInputEditText.getText().toString());
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentInputLayout.setVisibility(View.GONE);
            mInputEditText.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            Toast.makeText(VideoInfoActivity.this, "评论信息为空", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.video_des_heart)
    public void onHeartClick(View view) {
        // Needs a session as well; the heart is submitted only while mIsUserHearted is false, and
        // reportHeartSuccess then refreshes the count.
        if (TextUtils.isEmpty(UserManager.getUserSession(VideoInfoActivity.this))) {
            startActivity(new Intent(VideoInfoActivity.this, LoginActivity.class));
            return;
        }

        if (!mIsUserHearted) {
            mPresenter.submitHeart(mSpecifyVideoId);
        }
    }

    @OnClick({R.id.video_des_play_pause_img, R.id.video_des_play_pause_text})
    public void onVideoPauseClick(View view) {
        // Pausing stops the position loop and shows the stop overlay with "current/total", for
        // example 65 s and 200 s, each formatted by ComUtils.formatLastTime. Resuming hides both
        // overlays, starts playback, sets the flag and restarts the loop.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mIsPositionSender = false;
            ll_show_stop.setVisibility(View.VISIBLE);
            video_des_play_pause_img2.setBackground(getResources().getDrawable(R.mipmap.icon_video_stop));
            mVideoPlayPauseTextView.setText(ComUtils.formatLastTime(mVideoView.getCurrentPosition() / 1000) + "/" + ComUtils.formatLastTime(mVideoView.getDuration() / 1000));

        } else {
            ll_show_stop.setVisibility(View.GONE);
            mVideoPlayPauseLayout.setVisibility(View.GONE);
            mVideoView.start();
            mIsPositionSender = true;
            video_des_play_pause_img2.setBackground(getResources().getDrawable(R.mipmap.icon_video_stop2));
            postPositionFlush();
        }
    }

    /**
     * Tracks which orientation videoFull last requested; onConfigurationChanged also sets it to
     * true on entering landscape.
     */
    private boolean isVideoFull = false;

    @OnClick(R.id.ivFull)
    public void videoFull() {
        // Only requests the orientation change; resizing the player and hiding the comments happen
        // in onConfigurationChanged.
        if (!isVideoFull)//不是全屏状态
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置为横屏
            isVideoFull = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
            isVideoFull = false;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the stored 16:9 height and shows the comments again. Landscape makes
        // the player fill the parent, hides the comments and swaps the fullscreen icon.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
            rlVideo.setLayoutParams(linearParams);
            ivFull.setBackground(getResources().getDrawable(R.mipmap.icon_video_full));
            mCommentLayout.setVisibility(View.VISIBLE);
        } else {
            //横屏
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlVideo.setLayoutParams(linearParams);

            mCommentLayout.setVisibility(View.GONE);
            ivFull.setBackground(getResources().getDrawable(R.mipmap.icon_video_small));
            isVideoFull = true;
        }
    }
}
