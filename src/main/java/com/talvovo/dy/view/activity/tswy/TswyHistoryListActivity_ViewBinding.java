/*
 * ButterKnife binding for TswyHistoryListActivity. The constructor looks up listView and tvSearch
 * by id in the given view and assigns them to the target, failing if a view is absent or has the
 * wrong type. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.talvovo.dy.view.activity.tswy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class TswyHistoryListActivity_ViewBinding<T extends TswyHistoryListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TswyHistoryListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listHistory, "field 'listView'", ListView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.tvSearch = null;

    this.target = null;
  }
}
