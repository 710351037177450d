/*
 * Butterknife binding that stores the fee TextView in FeeInfoActivity.tvFeeInfo and clears it on
 * unbind; unbind throws IllegalStateException when called a second time.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

/**
 * Binds the fee text of FeeInfoActivity.
 */
public class FeeInfoActivity_ViewBinding<T extends FeeInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeeInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when source has no tv_fee_info view.
    target.tvFeeInfo = Utils.findRequiredViewAsType(source, R.id.tv_fee_info, "field 'tvFeeInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFeeInfo = null;

    this.target = null;
  }
}
