/*
 * Connects PersonActivity's six bound fields to their views and their tap handlers, and undoes
 * this in unbind. The constructor looks up each id in the source view, casts it to the field's
 * type, stores it in the activity and keeps the view so its listener can be removed later. Each
 * listener forwards taps to the matching @OnClick method of the target. unbind may be called only
 * once, because it clears the target reference it checks.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.view.ui.PersonItemLayout;

public class PersonActivity_ViewBinding<T extends PersonActivity> implements Unbinder {
  protected T target;

  private View viewHeaderImg;

  private View viewNick;

  private View viewSignature;

  private View viewSex;

  private View viewAge;

  private View viewArea;

  @UiThread
  public PersonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, using this description in the
    // message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.person_header_img, "field 'mHeaderImage' and method 'onHeaderModify'");
    target.mHeaderImage = Utils.castView(view, R.id.person_header_img, "field 'mHeaderImage'", SimpleDraweeView.class);
    viewHeaderImg = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_item_nick, "field 'mPersonNickView' and method 'nickItemModify'");
    target.mPersonNickView = Utils.castView(view, R.id.person_item_nick, "field 'mPersonNickView'", PersonItemLayout.class);
    viewNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nickItemModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_message_display, "field 'mPersonMsgDisPlayView' and method 'modifyPersonSignature'");
    target.mPersonMsgDisPlayView = Utils.castView(view, R.id.person_message_display, "field 'mPersonMsgDisPlayView'", PersonItemLayout.class);
    viewSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPersonSignature();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_item_sex, "field 'mPersonSexView' and method 'sexItemModify'");
    target.mPersonSexView = Utils.castView(view, R.id.person_item_sex, "field 'mPersonSexView'", PersonItemLayout.class);
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexItemModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_item_age, "field 'mPersonAgeView' and method 'ageItemModify'");
    target.mPersonAgeView = Utils.castView(view, R.id.person_item_age, "field 'mPersonAgeView'", PersonItemLayout.class);
    viewAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ageItemModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_item_area, "field 'mPersonAreaView' and method 'areaItemModify'");
    target.mPersonAreaView = Utils.castView(view, R.id.person_item_area, "field 'mPersonAreaView'", PersonItemLayout.class);
    viewArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.areaItemModify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks bindings that were already removed, so a second call fails here
    // instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderImage = null;
    target.mPersonNickView = null;
    target.mPersonMsgDisPlayView = null;
    target.mPersonSexView = null;
    target.mPersonAgeView = null;
    target.mPersonAreaView = null;

    // The views were kept separately because the target's fields are already null at this point;
    // removing the listeners releases their references to the target.
    viewHeaderImg.setOnClickListener(null);
    viewHeaderImg = null;
    viewNick.setOnClickListener(null);
    viewNick = null;
    viewSignature.setOnClickListener(null);
    viewSignature = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewAge.setOnClickListener(null);
    viewAge = null;
    viewArea.setOnClickListener(null);
    viewArea = null;

    this.target = null;
  }
}
