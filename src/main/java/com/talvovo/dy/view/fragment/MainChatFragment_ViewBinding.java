/*
 * Binds MainChatFragment's start chat button to its onButtonPressed method and later releases that
 * binding. The constructor finds the required btn_start_chat view and sets a debouncing click
 * listener that calls the target. unbind removes that listener and clears both references.
 */
package com.talvovo.dy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class MainChatFragment_ViewBinding<T extends MainChatFragment> implements Unbinder {
  protected T target;

  private View view2131296364;

  @UiThread
  public MainChatFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the bound method, when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.btn_start_chat, "method 'onButtonPressed'");
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296364.setOnClickListener(null);
    view2131296364 = null;

    this.target = null;
  }
}
