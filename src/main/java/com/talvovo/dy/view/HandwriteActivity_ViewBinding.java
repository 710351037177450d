/*
 * Butterknife binding that stores the handwriting content frame in
 * HandwriteActivity.mContentFrameLayout and clears it on unbind; unbind throws
 * IllegalStateException when called a second time.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

/**
 * Binds the content frame of HandwriteActivity.
 */
public class HandwriteActivity_ViewBinding<T extends HandwriteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HandwriteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when source has no handwrite_content view.
    target.mContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.handwrite_content, "field 'mContentFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentFrameLayout = null;

    this.target = null;
  }
}
