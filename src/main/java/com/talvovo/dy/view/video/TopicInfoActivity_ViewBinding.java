/*
 * Connects TopicInfoActivity's annotated fields to the views inside a given source view and sends
 * back-button clicks to finishActivity; unbind undoes both. Each lookup is required and fails if
 * its id is absent, so the layout must exist before the constructor runs.
 */
package com.talvovo.dy.view.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;

public class TopicInfoActivity_ViewBinding<T extends TopicInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View ivBackView;

  @UiThread
  public TopicInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's type; the quoted text names the field in the
    // error if the lookup fails.
    target.mTopicDesBackgroudView = Utils.findRequiredViewAsType(source, R.id.topic_des_bg, "field 'mTopicDesBackgroudView'", SimpleDraweeView.class);
    target.rlTop = Utils.findRequiredView(source, R.id.rlTop, "field 'rlTop'");
    target.mTopicDesTitleView = Utils.findRequiredViewAsType(source, R.id.topic_des_title, "field 'mTopicDesTitleView'", TextView.class);
    target.mTopicDesCountView = Utils.findRequiredViewAsType(source, R.id.topic_des_count, "field 'mTopicDesCountView'", TextView.class);
    target.mTopicDesView = Utils.findRequiredViewAsType(source, R.id.topic_des_desc, "field 'mTopicDesView'", TextView.class);
    target.mTopicDesListView = Utils.findRequiredViewAsType(source, R.id.topic_des_list, "field 'mTopicDesListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'finishActivity'");
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that come right after one it has handled, so a quick
    // double tap calls finishActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopicDesBackgroudView = null;
    target.rlTop = null;
    target.mTopicDesTitleView = null;
    target.mTopicDesCountView = null;
    target.mTopicDesView = null;
    target.mTopicDesListView = null;

    // Removing the listener drops its captured reference to target, so the back button no longer
    // keeps the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
