/*
 * Binds AcceptFinishActivity's three view fields from the inflated layout. It routes clicks on the
 * fill view to fillMask through a debouncing listener and clears everything on unbind, which may
 * run only once.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;
import com.talvovo.dy.view.ui.ClearEditText;

public class AcceptFinishActivity_ViewBinding<T extends AcceptFinishActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable view so unbind can detach its listener later.
   */
  private View view2131297165;

  @UiThread
  public AcceptFinishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.editVerify = Utils.findRequiredViewAsType(source, R.id.edit_verify, "field 'editVerify'", ClearEditText.class);
    target.tvMaskInfo = Utils.findRequiredViewAsType(source, R.id.tv_mask_info, "field 'tvMaskInfo'", TextView.class);
    // A single lookup serves both the tvFill field and the fillMask click binding.
    view = Utils.findRequiredView(source, R.id.tv_fill, "field 'tvFill' and method 'fillMask'");
    target.tvFill = Utils.castView(view, R.id.tv_fill, "field 'tvFill'", TextView.class);
    view2131297165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fillMask();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editVerify = null;
    target.tvMaskInfo = null;
    target.tvFill = null;

    // Detaching the listener drops the view's reference to the target before the field is cleared.
    view2131297165.setOnClickListener(null);
    view2131297165 = null;

    this.target = null;
  }
}
