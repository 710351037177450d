/*
 * Butterknife binding for MainActivity: the constructor finds each required view in source, stores
 * most of them in the activity's fields and attaches debounced click listeners that forward to a
 * handful of handler methods. Several views share one handler and pass the clicked view so the
 * handler can tell them apart; pay_money and the five drawer items are bound only as click
 * sources, with no field. unbind clears the 16 fields, removes the 15 listeners and can run only
 * once.
 */
package com.talvovo.dy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;

/**
 * Binds the toolbar, drawer and tab views of MainActivity and routes their clicks to its handlers.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind throws.
   */
  protected T target;

  /**
   * Each view field here keeps a clicked view so unbind can detach its listener, including the six
   * views that have no field in the activity.
   */
  private View viewPersonHeaderImg;
  private View viewToolbarTopic;
  private View viewToolbarFound;
  private View viewToolbarPeople;
  private View viewToolbarMsg;
  private View viewTvWithoutObstacle;
  private View viewTvCallService;
  private View viewTvImCall3;
  private View viewTvAppointmentOffline;
  private View viewPayMoney;
  private View viewItemFeedback;
  private View viewItemCollect;
  private View viewItemSetting;
  private View viewItemPreTranslate;
  private View viewItemScan;

  /**
   * Must run on the main thread. Any missing id throws IllegalStateException naming the field or
   * method from its description string, so the layout must contain all of these ids. target is
   * final because all 15 listeners capture it.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.person_header_img, "field 'person_header_img' and method 'selectLeftMenuItem'");
    // castView throws when the view found is not a SimpleDraweeView.
    target.person_header_img = Utils.castView(view, R.id.person_header_img, "field 'person_header_img'", SimpleDraweeView.class);
    viewPersonHeaderImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The header image shares selectLeftMenuItem with the five drawer items; the view passed
        // in is what tells them apart.
        target.selectLeftMenuItem(p0);
      }
    });
    target.person_nick = Utils.findRequiredViewAsType(source, R.id.person_nick, "field 'person_nick'", TextView.class);
    // The topic and found tabs share onToolbarTagChecked, while the people and message tabs share
    // onToolbarTagChecked2.
    view = Utils.findRequiredView(source, R.id.toolbar_topic, "field 'toolbarTopicButton' and method 'onToolbarTagChecked'");
    target.toolbarTopicButton = Utils.castView(view, R.id.toolbar_topic, "field 'toolbarTopicButton'", RadioButton.class);
    viewToolbarTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarTagChecked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_found, "field 'toolbarFoundButton' and method 'onToolbarTagChecked'");
    target.toolbarFoundButton = Utils.castView(view, R.id.toolbar_found, "field 'toolbarFoundButton'", RadioButton.class);
    viewToolbarFound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarTagChecked(p0);
      }
    });
    // Views bound without a click handler are plain lookups.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.leftMenu = Utils.findRequiredViewAsType(source, R.id.left_menu, "field 'leftMenu'", LinearLayout.class);
    target.toolbarVideo = Utils.findRequiredViewAsType(source, R.id.toolbar_video, "field 'toolbarVideo'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_people, "field 'toolbarPeople' and method 'onToolbarTagChecked2'");
    target.toolbarPeople = Utils.castView(view, R.id.toolbar_people, "field 'toolbarPeople'", RadioButton.class);
    viewToolbarPeople = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarTagChecked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_msg, "field 'toolbarMsg' and method 'onToolbarTagChecked2'");
    target.toolbarMsg = Utils.castView(view, R.id.toolbar_msg, "field 'toolbarMsg'", RadioButton.class);
    viewToolbarMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarTagChecked2(p0);
      }
    });
    target.toolbarIm = Utils.findRequiredViewAsType(source, R.id.toolbar_im, "field 'toolbarIm'", FrameLayout.class);
    // Four radio buttons, from tv_without_obstacle to tv_appointment_offline, all forward to
    // callServiceClick with the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_without_obstacle, "field 'tvWithoutObstacle' and method 'callServiceClick'");
    target.tvWithoutObstacle = Utils.castView(view, R.id.tv_without_obstacle, "field 'tvWithoutObstacle'", RadioButton.class);
    viewTvWithoutObstacle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callServiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_service, "field 'tvCallService' and method 'callServiceClick'");
    target.tvCallService = Utils.castView(view, R.id.tv_call_service, "field 'tvCallService'", RadioButton.class);
    viewTvCallService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callServiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_im_call_3, "field 'tvImCall3' and method 'callServiceClick'");
    target.tvImCall3 = Utils.castView(view, R.id.tv_im_call_3, "field 'tvImCall3'", RadioButton.class);
    viewTvImCall3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callServiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_appointment_offline, "field 'tvAppointmentOffline' and method 'callServiceClick'");
    target.tvAppointmentOffline = Utils.castView(view, R.id.tv_appointment_offline, "field 'tvAppointmentOffline'", RadioButton.class);
    viewTvAppointmentOffline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callServiceClick(p0);
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // pay_money has no field in the activity, only this click binding, and its handler takes no
    // view.
    view = Utils.findRequiredView(source, R.id.pay_money, "method 'gotoPayMoney'");
    viewPayMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPayMoney();
      }
    });
    // Each of the five drawer items binds only a click listener that calls selectLeftMenuItem with
    // itself.
    view = Utils.findRequiredView(source, R.id.item_feedback, "method 'selectLeftMenuItem'");
    viewItemFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLeftMenuItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_collect, "method 'selectLeftMenuItem'");
    viewItemCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLeftMenuItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_setting, "method 'selectLeftMenuItem'");
    viewItemSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLeftMenuItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_pre_translate, "method 'selectLeftMenuItem'");
    viewItemPreTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLeftMenuItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_scan, "method 'selectLeftMenuItem'");
    viewItemScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLeftMenuItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity must not use any of these views.
    target.person_header_img = null;
    target.person_nick = null;
    target.toolbarTopicButton = null;
    target.toolbarFoundButton = null;
    target.toolBar = null;
    target.toolbarTitle = null;
    target.leftMenu = null;
    target.toolbarVideo = null;
    target.toolbarPeople = null;
    target.toolbarMsg = null;
    target.toolbarIm = null;
    target.tvWithoutObstacle = null;
    target.tvCallService = null;
    target.tvImCall3 = null;
    target.tvAppointmentOffline = null;
    target.drawerLayout = null;

    // Detaching each listener removes its hold on the activity through the captured target.
    viewPersonHeaderImg.setOnClickListener(null);
    viewPersonHeaderImg = null;
    viewToolbarTopic.setOnClickListener(null);
    viewToolbarTopic = null;
    viewToolbarFound.setOnClickListener(null);
    viewToolbarFound = null;
    viewToolbarPeople.setOnClickListener(null);
    viewToolbarPeople = null;
    viewToolbarMsg.setOnClickListener(null);
    viewToolbarMsg = null;
    viewTvWithoutObstacle.setOnClickListener(null);
    viewTvWithoutObstacle = null;
    viewTvCallService.setOnClickListener(null);
    viewTvCallService = null;
    viewTvImCall3.setOnClickListener(null);
    viewTvImCall3 = null;
    viewTvAppointmentOffline.setOnClickListener(null);
    viewTvAppointmentOffline = null;
    viewPayMoney.setOnClickListener(null);
    viewPayMoney = null;
    viewItemFeedback.setOnClickListener(null);
    viewItemFeedback = null;
    viewItemCollect.setOnClickListener(null);
    viewItemCollect = null;
    viewItemSetting.setOnClickListener(null);
    viewItemSetting = null;
    viewItemPreTranslate.setOnClickListener(null);
    viewItemPreTranslate = null;
    viewItemScan.setOnClickListener(null);
    viewItemScan = null;

    // Cleared last so the guard above rejects a second call.
    this.target = null;
  }
}
