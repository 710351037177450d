/*
 * Connects CommentActivity's annotated fields to views in a source view by id and type, and routes
 * clicks on the other-reason label and the submit button to onOtherClick and onSubmit. The
 * constructor does every lookup at once and fails if a required id is missing. unbind reverses it
 * by nulling each field and listener, and it can run only once.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.view.ui.ScoreLinearLayout;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View viewReasonOther;

  private View viewSubmit;

  @UiThread
  public CommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // so a layout change fails here rather than later as a null field.
    target.mReasonLayout1 = Utils.findRequiredViewAsType(source, R.id.comment_reason_1, "field 'mReasonLayout1'", LinearLayout.class);
    target.mReasonLayout2 = Utils.findRequiredViewAsType(source, R.id.comment_reason_2, "field 'mReasonLayout2'", LinearLayout.class);
    target.mReasonLayout3 = Utils.findRequiredViewAsType(source, R.id.comment_reason_3, "field 'mReasonLayout3'", LinearLayout.class);
    target.mPersonHeaderImageView = Utils.findRequiredViewAsType(source, R.id.comment_person_header_img, "field 'mPersonHeaderImageView'", SimpleDraweeView.class);
    target.mPersonNickTextView = Utils.findRequiredViewAsType(source, R.id.comment_person_nick, "field 'mPersonNickTextView'", TextView.class);
    target.mPersonMessageTextView = Utils.findRequiredViewAsType(source, R.id.comment_person_message, "field 'mPersonMessageTextView'", TextView.class);
    target.mPersonScoreLayout = Utils.findRequiredViewAsType(source, R.id.comment_person_score, "field 'mPersonScoreLayout'", ScoreLinearLayout.class);
    // The view is found once and used twice: cast into the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.comment_person_reason_other, "field 'mPersonReasonOther' and method 'onOtherClick'");
    target.mPersonReasonOther = Utils.castView(view, R.id.comment_person_reason_other, "field 'mPersonReasonOther'", TextView.class);
    viewReasonOther = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // double tap on submit does not call onSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOtherClick();
      }
    });
    target.mPersonReasonOtherEdit = Utils.findRequiredViewAsType(source, R.id.comment_person_reason_other_edit, "field 'mPersonReasonOtherEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.comment_person_submit, "field 'mPersonSubmit' and method 'onSubmit'");
    target.mPersonSubmit = Utils.castView(view, R.id.comment_person_submit, "field 'mPersonSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target is the only mark that unbind already ran, so a second call throws instead of
    // working on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReasonLayout1 = null;
    target.mReasonLayout2 = null;
    target.mReasonLayout3 = null;
    target.mPersonHeaderImageView = null;
    target.mPersonNickTextView = null;
    target.mPersonMessageTextView = null;
    target.mPersonScoreLayout = null;
    target.mPersonReasonOther = null;
    target.mPersonReasonOtherEdit = null;
    target.mPersonSubmit = null;

    // Clearing the listeners drops the anonymous classes that capture target, so views that
    // outlive the activity no longer keep it reachable.
    viewReasonOther.setOnClickListener(null);
    viewReasonOther = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    this.target = null;
  }
}
