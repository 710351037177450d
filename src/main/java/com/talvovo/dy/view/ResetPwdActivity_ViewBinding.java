/*
 * Injects ResetPwdActivity's five view fields from the layout, and connects the get-code and
 * submit views to onModifyGetVerify and onModifySubmit through debouncing click listeners. Each
 * lookup throws if its required id is missing or the view has the wrong type. unbind clears the
 * fields and listeners and may run only once.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class ResetPwdActivity_ViewBinding<T extends ResetPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach this view's listener after the fields are cleared.
   */
  private View senderView;

  private View submitView;

  @UiThread
  public ResetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up and then cast separately, because this view backs both a field and a click method.
    view = Utils.findRequiredView(source, R.id.modify_psw_sender, "field 'mVerifySender' and method 'onModifyGetVerify'");
    target.mVerifySender = Utils.castView(view, R.id.modify_psw_sender, "field 'mVerifySender'", TextView.class);
    senderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyGetVerify();
      }
    });
    target.mPhoneEditView = Utils.findRequiredViewAsType(source, R.id.modify_psw_phone, "field 'mPhoneEditView'", EditText.class);
    target.mVerifyEditView = Utils.findRequiredViewAsType(source, R.id.modify_psw_verify, "field 'mVerifyEditView'", EditText.class);
    // The field name login_password is used as is, and it matches the layout id.
    target.login_password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'login_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_psw_submit, "field 'mVerifySubmitView' and method 'onModifySubmit'");
    target.mVerifySubmitView = Utils.castView(view, R.id.modify_psw_submit, "field 'mVerifySubmitView'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifySubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVerifySender = null;
    target.mPhoneEditView = null;
    target.mVerifyEditView = null;
    target.login_password = null;
    target.mVerifySubmitView = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous handlers.
    senderView.setOnClickListener(null);
    senderView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
