/*
 * Binds a PersonItemLayout to the views under a source view. Four fields are found by id and type,
 * and the submit image also gets a click listener that calls the target's onEditSubmit. unbind
 * undoes all of this, so it must run after construction and only once.
 */
package com.talvovo.dy.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;

public class PersonItemLayout_ViewBinding<T extends PersonItemLayout> implements Unbinder {
  protected T target;

  private View editSubmitView;

  @UiThread
  public PersonItemLayout_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'mContentView'", TextView.class);
    target.mContentEditView = Utils.findRequiredViewAsType(source, R.id.item_content_edit, "field 'mContentEditView'", EditText.class);
    target.mArrowView = Utils.findRequiredViewAsType(source, R.id.item_arrow, "field 'mArrowView'", ImageView.class);
    // The view is looked up untyped first, so the same object can be cast into the field and also
    // kept in editSubmitView, which unbind uses to detach its listener.
    View view = Utils.findRequiredView(source, R.id.item_edit_submit, "field 'mEditSubmitView' and method 'onEditSubmit'");
    target.mEditSubmitView = Utils.castView(view, R.id.item_edit_submit, "field 'mEditSubmitView'", ImageView.class);
    editSubmitView = view;
    // The library listener drops taps that arrive before the previous one has settled, so
    // onEditSubmit is not run twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEditSubmit(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mContentView = null;
    target.mContentEditView = null;
    target.mArrowView = null;
    target.mEditSubmitView = null;

    // The listener holds a reference to target, so clearing it lets the target be released along
    // with the binding.
    editSubmitView.setOnClickListener(null);
    editSubmitView = null;

    this.target = null;
  }
}
