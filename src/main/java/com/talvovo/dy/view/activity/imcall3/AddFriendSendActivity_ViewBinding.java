/*
 * Links AddFriendSendActivity's annotated fields to views in its layout and routes btnOk clicks to
 * send. The constructor finds and type-checks each view in source and stores it on target. unbind
 * nulls those fields and removes the click listener. Calling unbind twice throws, because target
 * is cleared on the first call.
 */
package com.talvovo.dy.view.activity.imcall3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;

public class AddFriendSendActivity_ViewBinding<T extends AddFriendSendActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the button view so unbind can detach its listener after target.btnOk is set to null.
   */
  private View view2131296346;

  @UiThread
  public AddFriendSendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or has the wrong view type. The quoted text names the
    // field in that error.
    target.sdUserImg = Utils.findRequiredViewAsType(source, R.id.sdUserImg, "field 'sdUserImg'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.etMask = Utils.findRequiredViewAsType(source, R.id.etMask, "field 'etMask'", EditText.class);
    target.etReName = Utils.findRequiredViewAsType(source, R.id.etReName, "field 'etReName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'send'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    view2131296346 = view;
    // Rapid repeat clicks are filtered before send runs, so a double tap does not post two friend
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sdUserImg = null;
    target.tvUserName = null;
    target.etMask = null;
    target.etReName = null;
    target.btnOk = null;

    // The listener is cleared before the reference is dropped, since only this field still points
    // at the button.
    view2131296346.setOnClickListener(null);
    view2131296346 = null;

    this.target = null;
  }
}
