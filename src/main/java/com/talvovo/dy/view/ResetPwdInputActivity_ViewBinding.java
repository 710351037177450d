/*
 * Assigns ResetPwdInputActivity's two view fields from the given source view and sends clicks on
 * the submit view to resetPwdSubmit through a debouncing listener. unbind undoes both and may run
 * only once.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;
import com.talvovo.dy.view.ui.PasswordEditTextByComb;

public class ResetPwdInputActivity_ViewBinding<T extends ResetPwdInputActivity> implements Unbinder {
  protected T target;

  private View submitView;

  @UiThread
  public ResetPwdInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mNewPasswordEditText = Utils.findRequiredViewAsType(source, R.id.reset_pwd_input_new, "field 'mNewPasswordEditText'", PasswordEditTextByComb.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both;
    // findRequiredView fails with it if the ID is missing.
    view = Utils.findRequiredView(source, R.id.reset_pwd_input_submit, "field 'mResetSubmit' and method 'resetPwdSubmit'");
    target.mResetSubmit = Utils.castView(view, R.id.reset_pwd_input_submit, "field 'mResetSubmit'", TextView.class);
    // The submit view is kept so that unbind can remove its listener after the target's field has
    // been cleared.
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPwdSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNewPasswordEditText = null;
    target.mResetSubmit = null;

    // Removing the listener drops the anonymous class that holds target, so a late click can no
    // longer call into a finished activity.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
