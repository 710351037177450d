/*
 * Wraps the platform MediaPlayer in a FrameLayout that holds one full-size SurfaceView. Each
 * setVideoURI discards the old player and builds a new one that prepares asynchronously; mPrepared
 * gates the calls that reach the player, while mTargetPlaying and mSeekWhenPrepared record what
 * was asked for earlier so onPrepared can apply it. The surface callback attaches the display
 * whenever both a surface and a player exist, in whichever order they appear. release returns the
 * view to its no-media state and refreshes the optional HUD table.
 */
package com.talvovo.dy.util.ijkplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view that plays a URI on a surface: start/pause/seek before the media is prepared are
 * kept and applied once it is. Duration and position are 0 until then. Aspect ratio 0 fits the
 * video inside the view.
 */
public class IjkVideoView extends FrameLayout {
    private final SurfaceView mSurfaceView;
    private final IMediaPlayer mIMediaPlayer = new IMediaPlayer() {
    };
    /**
     * Null when no media is set or after release; the methods below reach it only when mPrepared
     * is true or after a null check.
     */
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private boolean mPrepared = false;
    /**
     * Whether the caller wants playback; start sets it even before preparation, and pause,
     * completion and stopPlayback clear it.
     */
    private boolean mTargetPlaying = false;
    /**
     * 0 means no pending seek, so a seekTo(0) before preparation cancels an earlier pending one
     * and playback begins at the start.
     */
    private int mSeekWhenPrepared = 0;
    /**
     * 0 fits the video by its proportions; any other value stretches the surface to the whole
     * view.
     */
    private int mAspectRatio = 0;
    private TableLayout mHudView;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        // surfaceCreated may come before or after setVideoURI, so both places attach the display.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The display is detached when the surface is destroyed so the player holds no
                // destroyed surface.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        // Releases any previous player first; mTargetPlaying and a pending seek are not cleared,
        // so a start or seek requested earlier carries over to the new media.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Applies a seek requested before preparation, then clears it so it is used only
                // once.
                if (mSeekWhenPrepared != 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                updateHud();
                // Starts only if start() was called and no pause() or stopPlayback() followed it.
                if (mTargetPlaying) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Refits the surface each time the player reports the video's size.
                fitSurface(width, height);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion counts as no longer wanting playback; a later start() plays again.
                mTargetPlaying = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mIMediaPlayer);
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), uri);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            // prepareAsync returns at once; mPrepared stays false until onPrepared runs.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // An unplayable source leaves the view without media, as if nothing was set.
            e.printStackTrace();
            // release nulls the player and leaves mPrepared false, so later start and seek calls
            // only record what was asked.
            release();
        }
    }

    public void start() {
        mTargetPlaying = true;
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mTargetPlaying = false;
        // Pauses only a playing player; otherwise only the changed intent is recorded.
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            // Kept until onPrepared; a later call before then replaces it.
            mSeekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // MediaPlayer reports -1 when the length is unknown, which is returned as 0.
        return mPrepared ? Math.max(0, mMediaPlayer.getDuration()) : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        mTargetPlaying = false;
        // Unlike setVideoURI, this also drops the request to play, so a following setVideoURI does
        // not start by itself.
        release();
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        // Before preparation the new ratio takes effect at the next video-size callback.
        if (mPrepared) {
            fitSurface(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
        }
    }

    /**
     * The hud shows the playing media's size and length.
     */
    public void setHudView(TableLayout hudView) {
        mHudView = hudView;
        updateHud();
    }

    private void updateHud() {
        if (mHudView == null) {
            return;
        }
        // Rows are cleared even when nothing is prepared, so the table empties after release.
        mHudView.removeAllViews();
        if (!mPrepared) {
            return;
        }
        TableRow row = new TableRow(getContext());
        TextView text = new TextView(getContext());
        // Integer division drops the fraction: a 1920x1080 video of 125,400 ms shows "1920x1080
        // 125s".
        text.setText(mMediaPlayer.getVideoWidth() + "x" + mMediaPlayer.getVideoHeight() + " " + getDuration() / 1000 + "s");
        row.addView(text);
        mHudView.addView(row);
    }

    /** Aspect ratio 0: the largest size with the video's proportions that fits in the view; other values fill it. */
    private void fitSurface(int videoWidth, int videoHeight) {
        LayoutParams lp = (LayoutParams) mSurfaceView.getLayoutParams();
        // An unknown video size or a view not yet laid out (width or height 0) also falls back to
        // filling the view.
        if (mAspectRatio != 0 || videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else if (videoWidth * getHeight() > getWidth() * videoHeight) {
            lp.width = getWidth();
            lp.height = getWidth() * videoHeight / videoWidth;
        } else {
            lp.width = getHeight() * videoWidth / videoHeight;
            lp.height = getHeight();
        }
        mSurfaceView.setLayoutParams(lp);
    }

    private void release() {
        // Cleared before the player is nulled so methods guarded by mPrepared never reach a null
        // player.
        mPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Empties the HUD because mPrepared is now false.
        updateHud();
    }
}
