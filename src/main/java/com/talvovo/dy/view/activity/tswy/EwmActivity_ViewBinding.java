/*
 * ButterKnife binding for EwmActivity. The constructor looks up tvMsg and tvEwm by id in the given
 * view and assigns them to the target, failing if a view is absent or has the wrong type. unbind
 * clears both fields and the target, and a second unbind throws IllegalStateException.
 */
package com.talvovo.dy.view.activity.tswy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class EwmActivity_ViewBinding<T extends EwmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EwmActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvEwm = Utils.findRequiredViewAsType(source, R.id.tvEwm, "field 'tvEwm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMsg = null;
    target.tvEwm = null;

    this.target = null;
  }
}
