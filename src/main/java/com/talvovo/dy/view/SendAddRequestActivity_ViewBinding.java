/*
 * Finds four views by ID in the source view and assigns them to SendAddRequestActivity's fields.
 * findRequiredViewAsType fails if an ID is missing or the view has the wrong type. No listeners
 * are set, so unbind only clears the fields.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class SendAddRequestActivity_ViewBinding<T extends SendAddRequestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SendAddRequestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.editMark = Utils.findRequiredViewAsType(source, R.id.edit_mark, "field 'editMark'", EditText.class);
    target.editVerify = Utils.findRequiredViewAsType(source, R.id.edit_verify, "field 'editVerify'", EditText.class);
    target.tvFill = Utils.findRequiredViewAsType(source, R.id.tv_fill, "field 'tvFill'", TextView.class);
    target.activitySendAddRequest = Utils.findRequiredViewAsType(source, R.id.activity_send_add_request, "field 'activitySendAddRequest'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; after the first unbind target is null, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editMark = null;
    target.editVerify = null;
    target.tvFill = null;
    target.activitySendAddRequest = null;

    // Clearing target here is what makes the guard above throw on a second unbind.
    this.target = null;
  }
}
