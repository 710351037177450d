/*
 * Links AddFriendAgreeOrDelActivity's annotated fields to views in its layout and routes btnOk
 * clicks to submit. The constructor looks up each id in source, checks its type and stores the
 * view on target. unbind nulls the same fields and detaches the click listener. A second unbind
 * throws, because target has already been cleared.
 */
package com.talvovo.dy.view.activity.imcall3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;

public class AddFriendAgreeOrDelActivity_ViewBinding<T extends AddFriendAgreeOrDelActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the button view so unbind can still remove its listener after target.btnOk has been
   * nulled.
   */
  private View view2131296346;

  @UiThread
  public AddFriendAgreeOrDelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.sdUserImg = Utils.findRequiredViewAsType(source, R.id.sdUserImg, "field 'sdUserImg'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvReName = Utils.findRequiredViewAsType(source, R.id.tvReName, "field 'tvReName'", TextView.class);
    target.etReName = Utils.findRequiredViewAsType(source, R.id.etReName, "field 'etReName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'submit'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    view2131296346 = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling submit, so a
    // quick double tap does not send two responses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sdUserImg = null;
    target.tvUserName = null;
    target.tvReName = null;
    target.etReName = null;
    target.btnOk = null;

    // The listener is removed while the reference is still held; nulling the reference first would
    // lose the view.
    view2131296346.setOnClickListener(null);
    view2131296346 = null;

    this.target = null;
  }
}
