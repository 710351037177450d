/*
 * Connects FeedbackActivity's annotated fields to views found in source and routes clicks on
 * llCheckFile to checkFile. unbind reverses this by nulling the fields and the stored listener
 * view, and it may run only once per binding.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View llCheckFileView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent, so
    // the layout must contain all three views.
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.feedback_content_edit, "field 'mContentEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.llCheckFile, "field 'llCheckFile' and method 'checkFile'");
    target.llCheckFile = view;
    // Kept separately from target.llCheckFile so unbind can still reach the view to remove its
    // listener.
    llCheckFileView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its posted reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkFile();
      }
    });
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentEdit = null;
    target.llCheckFile = null;
    target.tvFileName = null;

    llCheckFileView.setOnClickListener(null);
    llCheckFileView = null;

    this.target = null;
  }
}
