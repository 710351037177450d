/*
 * Looks up every view the simple-screen fragment needs inside the inflated layout, stores them in
 * the fragment's fields, and routes clicks on ten of those views to the fragment's handler
 * methods. The constructor does all the work at once, so the layout must already contain each
 * listed id or binding fails there. Each clickable view is also kept in a private field of this
 * object, because unbind later has to reach those exact views to detach their listeners. One
 * binding object serves one view hierarchy, and unbind may run only once.
 */
package com.talvovo.dy.view.fragment.hw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;
import com.talvovo.dy.view.ui.CircleWaveView;
import com.talvovo.dy.view.ui.handwrite.HandWritingView;
import com.talvovo.dy.view.ui.voice.VoiceLineView;

/**
 * Holds the fragment until unbind; the generic bound lets the same binder fill the fields of any
 * SimpleScreenFragment subclass.
 */
public class SimpleScreenFragment_ViewBinding<T extends SimpleScreenFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the clear view after binding so unbind can remove its click listener; the fields below
   * do the same for the other clickable views.
   */
  private View view2131296541;

  private View view2131296363;

  private View view2131296536;

  private View view2131296519;

  private View view2131296527;

  private View view2131296522;

  private View view2131296525;

  private View view2131296528;

  private View view2131296521;

  private View view2131296529;

  /**
   * Must run on the UI thread because it touches views and attaches listeners. If a required id is
   * absent from source or has the wrong view type, the lookup throws and the fragment is left
   * partly bound, with the fields assigned before the failing line already set.
   */
  @UiThread
  public SimpleScreenFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the lookup fails; it names the
    // field that could not be filled.
    target.mAudioRecordListView = Utils.findRequiredViewAsType(source, R.id.handwrite_simple_listview, "field 'mAudioRecordListView'", ListView.class);
    target.mDrawAreaLayout = Utils.findRequiredViewAsType(source, R.id.handwrite_simple_draw_area, "field 'mDrawAreaLayout'", FrameLayout.class);
    // Views that are both a field and a click target are found once as a plain View and then cast,
    // so the same object receives the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.handwrite_frame_clear, "field 'mClearView' and method 'onDrawLayoutClearClick'");
    target.mClearView = Utils.castView(view, R.id.handwrite_frame_clear, "field 'mClearView'", TextView.class);
    view2131296541 = view;
    // DebouncingOnClickListener drops a click that arrives before its previous click has been
    // handled, so a fast double tap on clear normally runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawLayoutClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.handwrite_frame_close, "field 'mCloseView' and method 'onDrawLayoutCloseClick'");
    target.mCloseView = Utils.castView(view, R.id.handwrite_frame_close, "field 'mCloseView'", TextView.class);
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawLayoutCloseClick();
      }
    });
    target.mHandwriteView = Utils.findRequiredViewAsType(source, R.id.handwrite_simple_handwrite_view, "field 'mHandwriteView'", HandWritingView.class);
    target.mInputEditText = Utils.findRequiredViewAsType(source, R.id.handwrite_simple_input_edittext, "field 'mInputEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_handwrite_simple_send, "field 'mInputSenderView' and method 'onSender'");
    target.mInputSenderView = Utils.castView(view, R.id.btn_handwrite_simple_send, "field 'mInputSenderView'", Button.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSender();
      }
    });
    target.mVoiceLineView = Utils.findRequiredViewAsType(source, R.id.handwrite_voice_line, "field 'mVoiceLineView'", VoiceLineView.class);
    target.mNoNetWarmNoticeView = Utils.findRequiredViewAsType(source, R.id.handwrite_no_net_notice, "field 'mNoNetWarmNoticeView'", LinearLayout.class);
    // Both this view and iv_common_speak2 further down call audioButton, which receives no view
    // argument, so the handler cannot tell which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.iv_open_audio, "field 'ivOpenAudio' and method 'audioButton'");
    target.ivOpenAudio = Utils.castView(view, R.id.iv_open_audio, "field 'ivOpenAudio'", TextView.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioButton();
      }
    });
    target.tvAudioTips = Utils.findRequiredViewAsType(source, R.id.tv_audio_tips, "field 'tvAudioTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_common_list, "field 'ivCommonList' and method 'showOrHideCommonList'");
    target.ivCommonList = Utils.castView(view, R.id.iv_common_list, "field 'ivCommonList'", ImageView.class);
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideCommonList();
      }
    });
    target.lvCommonType = Utils.findRequiredViewAsType(source, R.id.lv_common_type, "field 'lvCommonType'", ListView.class);
    target.gvCommonUse = Utils.findRequiredViewAsType(source, R.id.gv_common_use, "field 'gvCommonUse'", GridView.class);
    target.llCommonLayout = Utils.findRequiredViewAsType(source, R.id.ll_common_layout, "field 'llCommonLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_common_shb, "field 'ivCommonShb' and method 'onAdditionalClick'");
    target.ivCommonShb = Utils.castView(view, R.id.iv_common_shb, "field 'ivCommonShb'", ImageView.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdditionalClick();
      }
    });
    // These three are bound as plain View with no cast, so any view type in the layout satisfies
    // them.
    target.llCommon3Bottom = Utils.findRequiredView(source, R.id.ll_common_3_bottom, "field 'llCommon3Bottom'");
    target.viewLineKey = Utils.findRequiredView(source, R.id.view_line_key, "field 'viewLineKey'");
    target.llKey = Utils.findRequiredView(source, R.id.ll_key, "field 'llKey'");
    // iv_common_speak is bound as a CircleWaveView without a click listener, unlike
    // iv_common_speak2 below.
    target.iv_common_speak = Utils.findRequiredViewAsType(source, R.id.iv_common_speak, "field 'iv_common_speak'", CircleWaveView.class);
    view = Utils.findRequiredView(source, R.id.iv_common_speak2, "field 'iv_common_speak2' and method 'audioButton'");
    target.iv_common_speak2 = Utils.castView(view, R.id.iv_common_speak2, "field 'iv_common_speak2'", ImageView.class);
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioButton();
      }
    });
    // Click-only binding: the fragment has no field for this view, so the private field here is
    // the only reference kept for later detaching.
    view = Utils.findRequiredView(source, R.id.iv_common_key, "method 'onShowKeyBoard'");
    view2131296528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowKeyBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate, "method 'rotateHandwriting'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateHandwriting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rotate_list, "method 'rotateList'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateList();
      }
    });
  }

  /**
   * Clears every fragment field this binder set and detaches each listener it attached, then drops
   * the target; a second call finds target null and throws IllegalStateException. Subclasses that
   * override it must call this version, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAudioRecordListView = null;
    target.mDrawAreaLayout = null;
    target.mClearView = null;
    target.mCloseView = null;
    target.mHandwriteView = null;
    target.mInputEditText = null;
    target.mInputSenderView = null;
    target.mVoiceLineView = null;
    target.mNoNetWarmNoticeView = null;
    target.ivOpenAudio = null;
    target.tvAudioTips = null;
    target.ivCommonList = null;
    target.lvCommonType = null;
    target.gvCommonUse = null;
    target.llCommonLayout = null;
    target.ivCommonShb = null;
    target.llCommon3Bottom = null;
    target.viewLineKey = null;
    target.llKey = null;
    target.iv_common_speak = null;
    target.iv_common_speak2 = null;

    // Removing the listener matters because each anonymous listener captures target; a view that
    // outlives this binding would otherwise keep the fragment reachable and could still call its
    // handlers after its fields are null.
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296528.setOnClickListener(null);
    view2131296528 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;

    // Cleared last so that the null check at the top rejects any later call.
    this.target = null;
  }
}
