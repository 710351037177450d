/*
 * Fills and clears the view fields of a VisitCardDialog for ButterKnife. The constructor looks up
 * each id under the given root view and stores the typed view in the matching field. unbind sets
 * them all back to null and drops the target, so a second unbind throws.
 */
package com.talvovo.dy.view.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;

public class VisitCardDialog_ViewBinding<T extends VisitCardDialog> implements Unbinder {
  protected T target;

  @UiThread
  public VisitCardDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the quoted field in its message.
    target.recoHeader = Utils.findRequiredViewAsType(source, R.id.reco_header, "field 'recoHeader'", SimpleDraweeView.class);
    target.tvFirendNick = Utils.findRequiredViewAsType(source, R.id.tv_firend_nick, "field 'tvFirendNick'", TextView.class);
    target.tvRecoNick = Utils.findRequiredViewAsType(source, R.id.tv_reco_nick, "field 'tvRecoNick'", TextView.class);
    target.editMark = Utils.findRequiredViewAsType(source, R.id.edit_mark, "field 'editMark'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recoHeader = null;
    target.tvFirendNick = null;
    target.tvRecoNick = null;
    target.editMark = null;
    target.btnCancel = null;
    target.btnSend = null;

    this.target = null;
  }
}
