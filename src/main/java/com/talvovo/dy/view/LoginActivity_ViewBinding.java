/*
 * Finds LoginActivity's phone and password fields, the login and SMS text views and two image
 * views in source. It wires six click targets to doLogin, smsLogin, qqLogin, wxLogin, doForget and
 * onRegister. Each clickable view is also kept in a private field so unbind can remove its
 * listener; login_forget and login_register are held only there, not on the activity. unbind
 * clears everything and throws if called a second time.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginLoginView;

  private View loginSmsView;

  private View qqView;

  private View wxView;

  private View loginForgetView;

  private View loginRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source.
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mEditTextPhone'", EditText.class);
    target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mEditTextPassword'", EditText.class);
    // The view is looked up once; castView then checks it is a TextView before assigning it to the
    // activity, and the same reference receives the listener.
    view = Utils.findRequiredView(source, R.id.login_login, "field 'mLoginTextView' and method 'doLogin'");
    target.mLoginTextView = Utils.castView(view, R.id.login_login, "field 'mLoginTextView'", TextView.class);
    loginLoginView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its posted reset runs;
    // each of the six targets is wrapped the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sms, "field 'login_sms' and method 'smsLogin'");
    target.login_sms = Utils.castView(view, R.id.login_sms, "field 'login_sms'", TextView.class);
    loginSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smsLogin();
      }
    });
    // The same lookup, cast and listener pattern as above, here with ImageView for ivQQ and ivWX.
    view = Utils.findRequiredView(source, R.id.ivQQ, "field 'ivQQ' and method 'qqLogin'");
    target.ivQQ = Utils.castView(view, R.id.ivQQ, "field 'ivQQ'", ImageView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWX, "field 'ivWX' and method 'wxLogin'");
    target.ivWX = Utils.castView(view, R.id.ivWX, "field 'ivWX'", ImageView.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
    // Only a method is bound here, so no activity field is set and the view lives solely in
    // loginForgetView; the same holds for login_register below.
    view = Utils.findRequiredView(source, R.id.login_forget, "method 'doForget'");
    loginForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doForget();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onRegister'");
    loginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls only the six activity fields assigned in the constructor.
    target.mEditTextPhone = null;
    target.mEditTextPassword = null;
    target.mLoginTextView = null;
    target.login_sms = null;
    target.ivQQ = null;
    target.ivWX = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer reference the activity.
    loginLoginView.setOnClickListener(null);
    loginLoginView = null;
    loginSmsView.setOnClickListener(null);
    loginSmsView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    loginForgetView.setOnClickListener(null);
    loginForgetView = null;
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;

    this.target = null;
  }
}
