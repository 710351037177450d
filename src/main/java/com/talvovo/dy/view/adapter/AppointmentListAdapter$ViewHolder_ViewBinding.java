/*
 * Binds and releases the six TextView fields of an AppointmentListAdapter.ViewHolder. The
 * constructor looks each one up by id in the row view, and unbind clears them so the holder no
 * longer refers to the views.
 */
package com.talvovo.dy.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class AppointmentListAdapter$ViewHolder_ViewBinding<T extends AppointmentListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AppointmentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and puts
    // the quoted field name in its message.
    target.reservationTime = Utils.findRequiredViewAsType(source, R.id.reservation_time, "field 'reservationTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
    target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reservationTime = null;
    target.tvStatus = null;
    target.tvAddr = null;
    target.tvContent = null;
    target.tvLast = null;
    target.tvTypeTitle = null;

    this.target = null;
  }
}
