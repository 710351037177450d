package com.talvovo.dy.view.activity.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

/**
 * Binds the type list of CheckCallTypeActivity.
 */
public class CheckCallTypeActivity_ViewBinding<T extends CheckCallTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckCallTypeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;

    this.target = null;
  }
}
