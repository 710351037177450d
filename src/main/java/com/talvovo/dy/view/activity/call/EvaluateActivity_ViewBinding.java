/*
 * Connects the views in EvaluateActivity's layout to the activity's fields and click methods. The
 * constructor looks up each required view in the source view, stores it in the target, and gives
 * the submit button and the complaint icon click listeners that call submit() and toushu(). unbind
 * reverses all of this and can run only once per binding.
 */
package com.talvovo.dy.view.activity.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovo.dy.R;
import com.talvovo.dy.view.ui.ScoreLinearLayout;

public class EvaluateActivity_ViewBinding<T extends EvaluateActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so that unbind can detach their listeners later.
   */
  private View submitClickView;

  private View toushuClickView;

  @UiThread
  public EvaluateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent from the layout or the view is
    // not of the expected type, naming the field in the error message.
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tvUserNick, "field 'tvUserNick'", TextView.class);
    View view;
    // The submit button fills a field and also gets a click method, so it is looked up once and
    // then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    submitClickView = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after an accepted one,
    // which limits duplicate submit requests from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'tvAll'", TextView.class);
    target.tvSY = Utils.findRequiredViewAsType(source, R.id.tvSY, "field 'tvSY'", TextView.class);
    target.tvFW = Utils.findRequiredViewAsType(source, R.id.tvFW, "field 'tvFW'", TextView.class);
    target.sllAll = Utils.findRequiredViewAsType(source, R.id.sllAll, "field 'sllAll'", ScoreLinearLayout.class);
    target.sllSY = Utils.findRequiredViewAsType(source, R.id.sllSY, "field 'sllSY'", ScoreLinearLayout.class);
    target.sllFW = Utils.findRequiredViewAsType(source, R.id.sllFW, "field 'sllFW'", ScoreLinearLayout.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'etDesc'", EditText.class);
    // The complaint icon has no field in the activity, only a click method, so it is found but
    // never cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.ivTs, "method 'toushu'");
    toushuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toushu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUserNick = null;
    target.tvSubmit = null;
    target.tvAll = null;
    target.tvSY = null;
    target.tvFW = null;
    target.sllAll = null;
    target.sllSY = null;
    target.sllFW = null;
    target.etDesc = null;

    // Detaching the listeners drops their references to the target activity.
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    toushuClickView.setOnClickListener(null);
    toushuClickView = null;

    this.target = null;
  }
}
