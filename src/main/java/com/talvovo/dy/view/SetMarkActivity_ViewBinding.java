/*
 * Finds the remark EditText and the confirm TextView by ID in the source view, assigns them to
 * SetMarkActivity's fields, and clears both in unbind. The activity sets its own click listener,
 * so no listener is attached here.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class SetMarkActivity_ViewBinding<T extends SetMarkActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetMarkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.modifyMarkView = Utils.findRequiredViewAsType(source, R.id.modify_mark_view, "field 'modifyMarkView'", EditText.class);
    target.modifyConfirm = Utils.findRequiredViewAsType(source, R.id.modify_confirm, "field 'modifyConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.modifyMarkView = null;
    target.modifyConfirm = null;

    this.target = null;
  }
}
