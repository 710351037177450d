/*
 * Binds FavoriteDetailActivity's title text, history list and empty-state text by id and checked
 * type in the constructor, and fails on a missing id. unbind nulls the three fields and the
 * target, and a second call throws IllegalStateException.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class FavoriteDetailActivity_ViewBinding<T extends FavoriteDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FavoriteDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mDetailTitleView = Utils.findRequiredViewAsType(source, R.id.favorite_detail_title, "field 'mDetailTitleView'", TextView.class);
    target.mHistoryListView = Utils.findRequiredViewAsType(source, R.id.favorite_detail_list, "field 'mHistoryListView'", ListView.class);
    target.mHistoryListEmpty = Utils.findRequiredViewAsType(source, R.id.favorite_detail_empty, "field 'mHistoryListEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target is the only sign that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDetailTitleView = null;
    target.mHistoryListView = null;
    target.mHistoryListEmpty = null;

    this.target = null;
  }
}
