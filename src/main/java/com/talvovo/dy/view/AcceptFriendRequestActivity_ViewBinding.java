/*
 * Butterknife view binding: the constructor finds the seven profile views and the two buttons in
 * source, stores them in the activity's fields and wires the buttons to refuseFriendRequest and
 * acceptFriendsRequest. The two button views are also kept here so unbind can remove their
 * listeners; unbind may run only once, and afterwards the activity's bound fields are null.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;

/**
 * Binds the profile views of AcceptFriendRequestActivity and routes the accept and refuse clicks.
 */
public class AcceptFriendRequestActivity_ViewBinding<T extends AcceptFriendRequestActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View viewBtnRefuse;
  private View viewBtnAccept;

  /**
   * Must run on the main thread. findRequiredView throws IllegalStateException naming the field
   * when an id is absent from source, so a layout that lacks any of these ids fails here. target
   * is final because the click listeners capture it.
   */
  @UiThread
  public AcceptFriendRequestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recordDetailPersonHeader = Utils.findRequiredViewAsType(source, R.id.record_detail_person_header, "field 'recordDetailPersonHeader'", SimpleDraweeView.class);
    target.tvMask = Utils.findRequiredViewAsType(source, R.id.tv_mask, "field 'tvMask'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'btnRefuse' and method 'refuseFriendRequest'");
    target.btnRefuse = Utils.castView(view, R.id.btn_refuse, "field 'btnRefuse'", TextView.class);
    viewBtnRefuse = view;
    // The debouncing listener ignores a click that arrives before its pending re-enable has run,
    // so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuseFriendRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'acceptFriendsRequest'");
    target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", TextView.class);
    viewBtnAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptFriendsRequest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordDetailPersonHeader = null;
    target.tvMask = null;
    target.tvNick = null;
    target.tvSignature = null;
    target.tvBirthday = null;
    target.tvArea = null;
    target.tvSex = null;
    target.btnRefuse = null;
    target.btnAccept = null;

    // Removing the listeners drops their reference to the activity through the captured target.
    viewBtnRefuse.setOnClickListener(null);
    viewBtnRefuse = null;
    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;

    // Cleared last, marking the binding as released.
    this.target = null;
  }
}
