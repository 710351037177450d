/*
 * Looks up FavoriteActivity's list view and empty-state text by id and type when it is built, and
 * fails on a missing id. unbind nulls both fields and throws if called a second time. It wires no
 * click listeners.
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

public class FavoriteActivity_ViewBinding<T extends FavoriteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FavoriteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFavoriteListView = Utils.findRequiredViewAsType(source, R.id.favorite_list_view, "field 'mFavoriteListView'", ListView.class);
    target.mFavoriteEmptyView = Utils.findRequiredViewAsType(source, R.id.favorite_list_empty, "field 'mFavoriteEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFavoriteListView = null;
    target.mFavoriteEmptyView = null;

    this.target = null;
  }
}
