/*
 * Binds the views of a VideoInfoActivity layout into its fields and routes their clicks to its
 * methods, then undoes that binding. The constructor looks up each view by id under the source
 * view and stores it in the target. For clickable views it also keeps a private reference and
 * attaches a DebouncingOnClickListener that calls one target method. unbind clears the target's
 * fields, detaches every listener and drops the stored references. It must be called at most once
 * per binding, since a second call finds target already cleared and throws.
 */
package com.talvovo.dy.view.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;

public class VideoInfoActivity_ViewBinding<T extends VideoInfoActivity> implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each view with a listener is kept in its own field here, apart from the target's fields, so
   * unbind can clear the listener even on views the target never stores, such as the reload, back
   * and share views.
   */
  private View viewCancleView;

  private View videoDesPlayPauseImgView;

  private View videoDesHeartView;

  private View videoDesInputTvView;

  private View video_des_play_pause_img2View;

  private View ivFullView;

  private View tvVideoOverReLoadView;

  private View tvVideoOverBackView;

  private View video_des_comment_shareView;

  private View video_des_comment_share_countView;

  private View video_des_backView;

  private View video_des_comment_ivView;

  /**
   * Each Utils lookup throws if the id is missing under source; the quoted string names the field
   * or method in that error. The listeners ignore clicks that arrive in rapid succession, so a
   * fast double tap does not run a handler twice.
   */
  @UiThread
  public VideoInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_des_videoview, "field 'mVideoView'", VideoView.class);
    target.mVideoPlayPauseLayout = Utils.findRequiredViewAsType(source, R.id.video_des_play_pause, "field 'mVideoPlayPauseLayout'", FrameLayout.class);
    // viewCancle keeps the plain View type, so castView does no type check on it. Its click calls
    // setViewCancle with no argument.
    view = Utils.findRequiredView(source, R.id.viewCancle, "field 'viewCancle' and method 'setViewCancle'");
    target.viewCancle = view;
    viewCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setViewCancle();
      }
    });
    // The lookup is split from castView so the same untyped reference can carry the listener;
    // castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.video_des_play_pause_img, "field 'mVideoPlayPauseImageView' and method 'onVideoPauseClick'");
    target.mVideoPlayPauseImageView = Utils.castView(view, R.id.video_des_play_pause_img, "field 'mVideoPlayPauseImageView'", ImageView.class);
    videoDesPlayPauseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This image and video_des_play_pause_img2 both call onVideoPauseClick; the clicked view
        // passed in is the only thing that differs between the two calls.
        target.onVideoPauseClick(p0);
      }
    });
    target.mVideoPlayPauseTextView = Utils.findRequiredViewAsType(source, R.id.video_des_play_pause_text, "field 'mVideoPlayPauseTextView'", TextView.class);
    target.mVideoViewBackgroud = Utils.findRequiredViewAsType(source, R.id.video_des_videoview_backgroud, "field 'mVideoViewBackgroud'", SimpleDraweeView.class);
    target.mVideoTitleView = Utils.findRequiredViewAsType(source, R.id.video_des_title, "field 'mVideoTitleView'", TextView.class);
    target.mVideoDescriptView = Utils.findRequiredViewAsType(source, R.id.video_des_descript, "field 'mVideoDescriptView'", TextView.class);
    target.mVideoCommentList = Utils.findRequiredViewAsType(source, R.id.video_des_comment_list, "field 'mVideoCommentList'", ListView.class);
    target.mVideoCommentCountView = Utils.findRequiredViewAsType(source, R.id.video_des_comment_count, "field 'mVideoCommentCountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_des_heart, "field 'mVideoDesHeart' and method 'onHeartClick'");
    target.mVideoDesHeart = Utils.castView(view, R.id.video_des_heart, "field 'mVideoDesHeart'", ImageView.class);
    videoDesHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeartClick(p0);
      }
    });
    target.mVideoDesHeartCount = Utils.findRequiredViewAsType(source, R.id.video_des_heart_count, "field 'mVideoDesHeartCount'", TextView.class);
    // ll_show_stop, llVideoOver and rlVideo are stored as plain Views with no type check.
    target.ll_show_stop = Utils.findRequiredView(source, R.id.ll_show_stop, "field 'll_show_stop'");
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.video_des_comment_layout, "field 'mCommentLayout'", LinearLayout.class);
    target.mCommentInputLayout = Utils.findRequiredViewAsType(source, R.id.video_des_comment_input_layout, "field 'mCommentInputLayout'", LinearLayout.class);
    target.mInputEditText = Utils.findRequiredViewAsType(source, R.id.video_des_input_edit, "field 'mInputEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.video_des_input_tv, "field 'mInputSubmit' and method 'onCommentSubmit'");
    target.mInputSubmit = Utils.castView(view, R.id.video_des_input_tv, "field 'mInputSubmit'", TextView.class);
    videoDesInputTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentSubmit(p0);
      }
    });
    target.mVideoDesSeekbar = Utils.findRequiredViewAsType(source, R.id.video_des_seekbar, "field 'mVideoDesSeekbar'", SeekBar.class);
    target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tvAllTime, "field 'tvAllTime'", TextView.class);
    target.mVideoLoaddingProgress = Utils.findRequiredViewAsType(source, R.id.video_des_videoview_progress, "field 'mVideoLoaddingProgress'", ImageView.class);
    target.mLoaddingLayout = Utils.findRequiredViewAsType(source, R.id.video_des_loadding, "field 'mLoaddingLayout'", FrameLayout.class);
    target.llVideoOver = Utils.findRequiredView(source, R.id.llVideoOver, "field 'llVideoOver'");
    target.tvNowTime = Utils.findRequiredViewAsType(source, R.id.tvNowTime, "field 'tvNowTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_des_play_pause_img2, "field 'video_des_play_pause_img2' and method 'onVideoPauseClick'");
    target.video_des_play_pause_img2 = Utils.castView(view, R.id.video_des_play_pause_img2, "field 'video_des_play_pause_img2'", ImageView.class);
    video_des_play_pause_img2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPauseClick(p0);
      }
    });
    target.rlVideo = Utils.findRequiredView(source, R.id.rlVideo, "field 'rlVideo'");
    view = Utils.findRequiredView(source, R.id.ivFull, "field 'ivFull' and method 'videoFull'");
    target.ivFull = Utils.castView(view, R.id.ivFull, "field 'ivFull'", ImageView.class);
    ivFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoFull();
      }
    });
    // From here on the views get only a listener and no target field, so the reference stored in
    // this class is unbind's only handle on them.
    view = Utils.findRequiredView(source, R.id.tvVideoOverReLoad, "method 'videOverReLoad'");
    tvVideoOverReLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videOverReLoad();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVideoOverBack, "method 'videoOverBack'");
    tvVideoOverBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoOverBack();
      }
    });
    // The share icon and the share count both call showShare, so tapping either one runs the same
    // action.
    view = Utils.findRequiredView(source, R.id.video_des_comment_share, "method 'showShare'");
    video_des_comment_shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_des_comment_share_count, "method 'showShare'");
    video_des_comment_share_countView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_des_back, "method 'onBack'");
    video_des_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_des_comment_iv, "method 'onInputComment'");
    video_des_comment_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputComment(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mVideoPlayPauseLayout = null;
    target.viewCancle = null;
    target.mVideoPlayPauseImageView = null;
    target.mVideoPlayPauseTextView = null;
    target.mVideoViewBackgroud = null;
    target.mVideoTitleView = null;
    target.mVideoDescriptView = null;
    target.mVideoCommentList = null;
    target.mVideoCommentCountView = null;
    target.mVideoDesHeart = null;
    target.mVideoDesHeartCount = null;
    target.ll_show_stop = null;
    target.mCommentLayout = null;
    target.mCommentInputLayout = null;
    target.mInputEditText = null;
    target.mInputSubmit = null;
    target.mVideoDesSeekbar = null;
    target.tvAllTime = null;
    target.mVideoLoaddingProgress = null;
    target.mLoaddingLayout = null;
    target.llVideoOver = null;
    target.tvNowTime = null;
    target.video_des_play_pause_img2 = null;
    target.rlVideo = null;
    target.ivFull = null;

    // Each anonymous listener captures target, so removing it stops a view that outlives the
    // activity from keeping that activity reachable.
    viewCancleView.setOnClickListener(null);
    viewCancleView = null;
    videoDesPlayPauseImgView.setOnClickListener(null);
    videoDesPlayPauseImgView = null;
    videoDesHeartView.setOnClickListener(null);
    videoDesHeartView = null;
    videoDesInputTvView.setOnClickListener(null);
    videoDesInputTvView = null;
    video_des_play_pause_img2View.setOnClickListener(null);
    video_des_play_pause_img2View = null;
    ivFullView.setOnClickListener(null);
    ivFullView = null;
    tvVideoOverReLoadView.setOnClickListener(null);
    tvVideoOverReLoadView = null;
    tvVideoOverBackView.setOnClickListener(null);
    tvVideoOverBackView = null;
    video_des_comment_shareView.setOnClickListener(null);
    video_des_comment_shareView = null;
    video_des_comment_share_countView.setOnClickListener(null);
    video_des_comment_share_countView = null;
    video_des_backView.setOnClickListener(null);
    video_des_backView = null;
    video_des_comment_ivView.setOnClickListener(null);
    video_des_comment_ivView = null;

    // Clearing target makes any later unbind call throw IllegalStateException.
    this.target = null;
  }
}
