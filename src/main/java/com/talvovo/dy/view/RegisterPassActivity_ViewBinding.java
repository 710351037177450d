/*
 * Connects RegisterPassActivity's annotated fields to views in the layout, and routes clicks on
 * the resend and submit views to onResender and doSubmit. The constructor looks up each view by id
 * in the source view and fails with the quoted description if a required view is missing or has
 * the wrong type. unbind reverses all of this and may run only once.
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
import com.talvovo.dy.view.ui.PasswordEditTextByComb;

public class RegisterPassActivity_ViewBinding<T extends RegisterPassActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove this view's click listener after the target's fields are cleared.
   */
  private View resenderView;

  private View submitView;

  @UiThread
  public RegisterPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mDescriptPhoneView = Utils.findRequiredViewAsType(source, R.id.register_pass_descript_phone, "field 'mDescriptPhoneView'", TextView.class);
    target.mVerifyEdit = Utils.findRequiredViewAsType(source, R.id.register_pass_verify_edittext, "field 'mVerifyEdit'", EditText.class);
    // Looked up and then cast separately, because the same view backs both a field and a click
    // method.
    view = Utils.findRequiredView(source, R.id.register_pass_re_sender, "field 'mVerifyResenderView' and method 'onResender'");
    target.mVerifyResenderView = Utils.castView(view, R.id.register_pass_re_sender, "field 'mVerifyResenderView'", TextView.class);
    resenderView = view;
    // The debouncing listener filters out rapid repeated taps before onResender is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResender();
      }
    });
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.register_pass_password_edit, "field 'mPasswordEdit'", PasswordEditTextByComb.class);
    view = Utils.findRequiredView(source, R.id.register_pass_submit, "field 'mVerifySubmitView' and method 'doSubmit'");
    target.mVerifySubmitView = Utils.castView(view, R.id.register_pass_submit, "field 'mVerifySubmitView'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here; the activity
    // calls unbind once, in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDescriptPhoneView = null;
    target.mVerifyEdit = null;
    target.mVerifyResenderView = null;
    target.mPasswordEdit = null;
    target.mVerifySubmitView = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // click handlers.
    resenderView.setOnClickListener(null);
    resenderView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
