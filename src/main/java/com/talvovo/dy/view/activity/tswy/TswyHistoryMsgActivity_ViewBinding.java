package com.talvovo.dy.view.activity.tswy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

/**
 * Binds the message list of TswyHistoryMsgActivity.
 */
public class TswyHistoryMsgActivity_ViewBinding<T extends TswyHistoryMsgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TswyHistoryMsgActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listMsg, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
