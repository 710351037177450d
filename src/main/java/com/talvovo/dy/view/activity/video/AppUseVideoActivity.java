/*
 * Plays one video, whose path comes from the launching intent, in an IjkVideoView with a
 * play/pause overlay, a seek bar and time labels. A self-rescheduling Handler message, first
 * posted when playback starts, polls position and duration once a second to update the bar and
 * labels. User drags on the bar seek through the same percentage scale. Swipe gestures from the
 * gesture layout change screen brightness, music-stream volume and playback position, and onDown
 * snapshots the starting values so each drag is measured from where it began. Pausing the activity
 * pauses the video, and destroying it clears pending messages and stops playback.
 */
package com.talvovo.dy.view.activity.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.ijkplayer.media.IjkVideoView;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.ui.video.BrightnessHelper;
import com.talvovo.dy.view.ui.video.ShowChangeLayout;
import com.talvovo.dy.view.ui.video.VideoGestureRelativeLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AppUseVideoActivity extends BaseActivity2 implements
		View.OnClickListener,VideoGestureRelativeLayout.VideoGestureListener {

	private String videoId = null;
	private String videoPath = null;

	private VideoGestureRelativeLayout ly_VG;

	private View llTop;
	private IjkVideoView videoView;
	// 错误提示界面
	private View tvVideoOverReLoad;
	private TextView tvVideoOverBack;

	// 加载界面
	private View video_des_loadding;

	private FrameLayout mVideoPlayPauseLayout;

	private ImageView video_des_back;

	private ImageView video_des_play_pause_img2;

	private SeekBar mVideoDesSeekbar;
	
	private TextView tvAllTime, tvNowTime;
	
	private ShowChangeLayout scl;
	private AudioManager mAudioManager;
	private Window mWindow;
	/**
	 * 最大声音
	 */
	private int maxVolume = 0;
	/**
	 * 当前声音
	 */
	private int oldVolume = 0;
	/**
	 * 新进度
	 */
	private int newProgress = 0;
	/**
	 * 旧进度
	 */
	private int oldProgress = 0;
	/**
	 * 亮度
	 */
	private float brightness = 1.0f;
	/**
	 * Window attributes object; the brightness gesture edits it in place and then reapplies it to
	 * the window.
	 */
	private WindowManager.LayoutParams mLayoutParams;
	private BrightnessHelper mBrightnessHelper;

	// 是否视频全屏状态
	private boolean isVideoFull = false;
	private int videoHeight=0; 
	
	/**
	 * What code for the periodic position refresh.
	 */
	private static final int MESSAGE_VIDEO_POSITION=0x71;
	
	private boolean isRefush=false;
	
	/**
	 * Each message reposts itself one second later, so once showMsg posts the first one the
	 * refresh runs until onDestroy removes it. Example: position 30000 ms of 120000 ms gives 25.0,
	 * so the bar is set to 25 and the labels are built from 30 and 120 seconds.
	 */
	private Handler mVideoInfoHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_VIDEO_POSITION:
				// Duration stays 0 until the player knows it, and dividing by it would give a
				// non-finite percentage, so the update is skipped.
				if (videoView.getDuration()==0) {
				} else {
					float progress=videoView.getCurrentPosition()*100f/ videoView.getDuration();
					tvNowTime.setText( ComUtils.formatLastTime((videoView.getCurrentPosition()/1000)));
					tvAllTime.setText(ComUtils.formatLastTime((videoView.getDuration()/1000)));
					mVideoDesSeekbar.setProgress((int) progress);
				}
				break;
			default:
				break;
			}
			// Reposted whatever the message was, which keeps the one-second loop going.
			mVideoInfoHandler.sendEmptyMessageDelayed(MESSAGE_VIDEO_POSITION, 1000);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_use_video);
		initViews();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 常亮
		MobclickAgent.onEvent(this, "u_video_vinfo");
		videoId = getIntent().getStringExtra("videoId");
		videoPath = getIntent().getStringExtra("videoPath");
		Log.e("使用流程",videoPath);
		// Must run after initViews, because it uses videoView and the loading view.
		showMsg(videoPath);
	}

	private void initViews() {
		ly_VG=(VideoGestureRelativeLayout)findViewById(R.id.ly_VG);
		llTop = findViewById(R.id.llTop);
		videoView = (IjkVideoView) findViewById(R.id.videoView);

		// 关闭/重新加载/加载
		tvVideoOverReLoad = findViewById(R.id.tvVideoOverReLoad);
		tvVideoOverBack = (TextView) findViewById(R.id.tvVideoOverBack);
		video_des_loadding = findViewById(R.id.video_des_loadding);

		// 播放控制
		mVideoPlayPauseLayout = (FrameLayout) findViewById(R.id.video_des_play_pause);
		video_des_play_pause_img2 = (ImageView) findViewById(R.id.video_des_play_pause_img2);

		video_des_back = (ImageView) findViewById(R.id.video_des_back);

		mVideoDesSeekbar = (SeekBar) findViewById(R.id.video_des_seekbar);

		tvAllTime = (TextView) findViewById(R.id.tvAllTime);
		tvNowTime = (TextView) findViewById(R.id.tvNowTime);

			ly_VG.setVideoGestureListener(this);
		scl = (ShowChangeLayout) findViewById(R.id.scl);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Number of steps on the music stream; onVolumeGesture divides the layout height by it.
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mBrightnessHelper = new BrightnessHelper(this);
		mWindow = getWindow();
		mLayoutParams = mWindow.getAttributes();
		// May be -1, meaning the window follows the system setting; onDown resolves that case
		// before any gesture uses it.
		brightness = mLayoutParams.screenBrightness;

		mVideoDesSeekbar.setPadding(0, 0, 0, 0);

		video_des_back.setOnClickListener(this);

		video_des_play_pause_img2.setOnClickListener(this);

		tvVideoOverReLoad.setOnClickListener(this);
		tvVideoOverBack.setOnClickListener(this);

		mVideoDesSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (fromUser) {
					// Only user drags seek, because the handler's own setProgress calls also fire
					// this callback with fromUser false.
					videoView.seekTo(progress * videoView.getDuration() / 100);
				}
			}

		});

		videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer iMediaPlayer) {
				video_des_loadding.setVisibility(View.VISIBLE);
			}
		});

		videoView.setAspectRatio(0);
		videoView.setHudView(new TableLayout(this));

		// Turns a percentage into milliseconds: 40 on a 90000 ms video seeks to 36000. The
		// current-time label is then set at once rather than waiting for the next handler tick.
		mVideoDesSeekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							videoView.seekTo(progress * videoView.getDuration()
									/ 100);
							tvNowTime.setText(ComUtils.formatLastTime((videoView.getCurrentPosition()/1000)));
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
		// Toggles playback; resuming also hides the overlay and the loading view.
		if (v == video_des_play_pause_img2) {
			if (videoView.isPlaying()) {
				videoView.pause();
				video_des_play_pause_img2.setBackground(getResources().getDrawable(R.mipmap.icon_video_stop));
			} else {
				mVideoPlayPauseLayout.setVisibility(View.GONE);
				videoView.start();
				video_des_loadding.setVisibility(View.GONE);
				video_des_play_pause_img2.setBackground(getResources().getDrawable(R.mipmap.icon_video_stop2));
			}
		} else if (v == video_des_back) {

			videoView.stopPlayback();
			finish();
		} else if (v == tvVideoOverReLoad) {
			video_des_loadding.setVisibility(View.GONE);
			videoView.requestFocus();
			videoView.start();
		} else if (v == tvVideoOverBack) {
			videoView.stopPlayback();
			finish();
		} 
	}

	@Override
	public void call(int type, Object... args) {
	}

	private void showMsg(final String url) {

		// Starts playback and hides the loading view straight away, without waiting for the player
		// to be ready; the first refresh tick comes one second later.
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoView.start();
		video_des_loadding.setVisibility(View.GONE);
		mVideoInfoHandler.sendEmptyMessageDelayed(MESSAGE_VIDEO_POSITION, 1000);
	}

	@Override
	public void onBrightnessGesture(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// Upward drag distance as a fraction of the layout height is added to the starting
		// brightness. Example: from 0.5, a drag 300 px up on a 1000 px layout gives 0.8, and the
		// result is then clamped to 0–1.
		float mBrightness = brightness + (e1.getY() - e2.getY()) / ly_VG.getHeight();

		if (mBrightness < 0.0f)
			mBrightness = 0.0f;
		else if (mBrightness > 1.0f)
			mBrightness = 1.0f;
		mLayoutParams.screenBrightness = mBrightness;
		mWindow.setAttributes(mLayoutParams);
		// Shown as a percentage, such as 80 and "80/100".
		scl.setProgress((int) (mBrightness * 100), (int) (mBrightness * 100) + "/100");
		scl.setImageResource(R.drawable.brightness_w);
		scl.show();
	}

	@Override
	public void onDoubleTapGesture(MotionEvent e) {
	}

	@Override
	public void onSingleTapGesture(MotionEvent e) {
		// A single tap shows or hides the play/pause overlay.
		if (mVideoPlayPauseLayout.getVisibility() == View.GONE) {
			mVideoPlayPauseLayout.setVisibility(View.VISIBLE);
		} else {
			mVideoPlayPauseLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onVolumeGesture(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// Pixels of drag per volume step, using integer division. Example: height 1000 and 15
		// steps give 66 px per step.
		int touchRang = ly_VG.getHeight()/ maxVolume;

		// A 200 px upward drag gives 200/66 ≈ 3.03, so three steps are added to the volume
		// captured in onDown.
		int volume = (int) ((e1.getY() - e2.getY()) / touchRang + oldVolume);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,AudioManager.FLAG_PLAY_SOUND);
		// Example: volume 8 of 15 gives 53, which selects the higher-volume icon. Only the label
		// text below is bounded to 0–100.
		int result = (int) (volume / Float.valueOf(maxVolume) * 100);
		if (result >= 50) {
			scl.setImageResource(R.drawable.volume_higher_w);
		} else if (result> 0) {
			scl.setImageResource(R.drawable.volume_lower_w);
		} else {
			scl.setImageResource(R.drawable.volume_off_w);
		}
		String progress_txt;
		if (result >= 100) {
			progress_txt = "100/100";
		} else if (result <= 0) {
			progress_txt = "0/100";
		} else {
			progress_txt = result + "/100";
		}
		scl.setProgress(result, progress_txt);
		scl.show();
	}

	@Override
	public void onFF_REWGesture(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// The horizontal drag, as a fraction of the width, is added to the percent captured in
		// onDown. Example: from 20, a 250 px drag right on a 1000 px layout gives 45. Both
		// branches use the same formula and differ only in the icon and in which bound they clamp.
		float dx = e2.getX() - e1.getX();
		if (dx > 0) {
			scl.setImageResource(R.drawable.ff);
			newProgress = (int) (oldProgress + dx/ly_VG.getWidth()* 100);
			if (newProgress > 100) {
				newProgress = 100;
			}
		} else {
			scl.setImageResource(R.drawable.fr);
			newProgress = (int) (oldProgress + dx/ly_VG.getWidth()* 100);
			if (newProgress < 0) {
				newProgress = 0;
			}
		}
		// Label reads target time/total time, both in seconds.
		String progress_txt = ComUtils.formatLastTime((newProgress
				* videoView.getDuration() / 100/1000))
				+ "/"
				+ ComUtils.formatLastTime((videoView.getDuration()/1000));
		scl.setProgress(newProgress, progress_txt);
		scl.show();
		// Seeks on every move event, not only when the gesture ends.
		videoView.seekTo(newProgress*videoView.getDuration()/100);
	}

	@Override
	public void onEndFF_REW(MotionEvent e) {
	}

	@Override
	public void onDown(MotionEvent e) {
		int duration = videoView.getDuration();
		// Multiplying by 100L keeps position*100 in long arithmetic. Example: 45000 of 180000 ms
		// gives 25. While the duration is unknown, the last gesture target is reused.
		oldProgress = duration > 0 ? (int) (videoView.getCurrentPosition() * 100L / duration) : newProgress;
		oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		brightness = mLayoutParams.screenBrightness;
		// -1 means the window follows the system; the helper's value is scaled to 0–1 by dividing
		// by 255.
		if (brightness == -1) {
			brightness = mBrightnessHelper.getBrightness() / 255.0f;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting refresh loop so it no longer touches views after destruction.
		mVideoInfoHandler.removeCallbacksAndMessages(null);

		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pauses on leaving the screen and sets the paused icon, so a later tap on the button
		// resumes playback.
		if (videoView != null) {
			videoView.pause();
			video_des_play_pause_img2.setBackground(getResources().getDrawable(R.mipmap.icon_video_stop));
		}
	}
}
