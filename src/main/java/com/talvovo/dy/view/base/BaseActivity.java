/*
 * Base screen that each page can extend: it registers itself with the application in onCreate and
 * unregisters in onDestroy, so reportKickout can close every open page through finishAll. It pairs
 * onResume/onPause with the two analytics collectors and tracks visibility in between. It maps
 * network state codes to the progress dialog and to UserManager's connect and login status. It
 * also hides the soft keyboard when a touch lands outside the focused field. loadActionBarLayout
 * must run before setRightBtn, and mIsTeamChat must be set before it.
 */
package com.talvovo.dy.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.HandwriteActivity;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.ui.Tips;
import com.talvovo.dy.view.ui.dialog.EasyProgressDialog;
import com.talvovo.dy.view.video.VideoInfoActivity;

/**
 *
 * 基类Activity, 所有页面如果本接UI要求, 就实现本接口, 如果没有
 * 特殊要求, 可以直接使用本类
 * 所有可以Override的方法&函数都不是abstract的，因此可以不实现
 */
public abstract class BaseActivity
	extends AppCompatActivity
	implements IBaseActivityInterface
{
	/**
	 * Tag for the Log.e call in reportInternetStateChange.
	 */
	private static final String TAG = "BaseActivity";

	// ActionBar的rootview
	protected RelativeLayout rlActionbarRoot = null;
	// 下面定义了各种控件(ImageView, TextView, etc), 主要是用于actionbar上的Module加载
	// 左边图标
	protected ImageView mActionBarIconView = null;
	// 中间标题
	protected TextView mActionBarTitleView = null;
	// 右边图标
	protected ImageView mActionBarRightIcon = null;
	// 右边按钮
	protected TextView mActionBarRightBtn = null;
	// 是否可见
	private boolean mVisual = false;
	// 网络请求对话框
	protected EasyProgressDialog mProgressDialog = null;
	// 是否是团队聊天
	protected boolean mIsTeamChat = false;
	private long backFirst = 0L;

	/**
	 * The dialog made here is the one that reportInternetStateChange, showProgress and
	 * setCancelable use. Registering with the application is what lets finishAll reach this page.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 显示请求对话框
		mProgressDialog = new EasyProgressDialog(this);
		((VOHApplication) getApplication()).postActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Undoes the postActivity registration from onCreate, so finishAll does not touch a
		// destroyed page.
		VOHApplication app = (VOHApplication) getApplication();
		app.removeActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The resume/pause calls to both collectors must stay paired with the ones in onPause.
		FlowerCollector.onResume(this);
		MobclickAgent.onResume(this);
		// True only between onResume and onPause; reportInternetStateChange also clears it.
		mVisual = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
		MobclickAgent.onPause(this);
		mVisual = false;
	}
	
	// is visual?
	public boolean isVisual() {
		return mVisual;
	}
	
	/**
	 * Needs loadActionBarLayout to have run first; before that mActionBarRightBtn is null.
	 */
	public void setRightBtn(String name) {
		mActionBarRightBtn.setText(name);
		mActionBarRightBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void finish() {
		super.finish();
		// 每个界面进入和退出都没有动画效果
		overridePendingTransition(0, 0);
	}
	
	/**
	 * 加载基本的ActionBar(布局: actionbar_main.xml)
	 */
	protected void loadActionBarLayout() {
		// 获取ActionBar
		ActionBar actionBar = getSupportActionBar();
		// With no action bar in the theme, every action bar view field stays null.
		if(actionBar == null){
			return ;
		}
		// 载入ActionBar layout
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_main);

		// 获取主要的RelativeLayout
		rlActionbarRoot = (RelativeLayout)actionBar.getCustomView().findViewById(R.id.rl_actionbar_root);
		// 获取ActionBar上的Title
		mActionBarTitleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
		// 获取左边的Icon
		mActionBarIconView = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_icon);
		// 获取右边的Icon
		mActionBarRightIcon = (ImageView) actionBar.getCustomView().findViewById(R.id.actionbar_icon_right);
		// mIsTeamChat is read only here, so setting it after this call does not change the icon.
		if (mIsTeamChat) {
			mActionBarRightIcon.setImageResource(R.drawable.icon_scan_add);
		}else {
			mActionBarRightIcon.setImageResource(R.mipmap.handwrite_float_action);
		}
		// 获取右边的button
		mActionBarRightBtn = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_tvbtn_right);

		// Shows the activity's own title, such as its manifest label.
		mActionBarTitleView.setText(getTitle());

		// setStatusBarColor exists from API 21 and only takes effect with
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. Elevation 0 removes the action bar shadow.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.voh_black));
			getSupportActionBar().setElevation(0);
		}
	}
	
	/**
	 * ActionBar左边图标的点击回调, 默认不处理
	 */
	@Override
	public void onActionbarIconClick() {}
	
	/**
	 * Only a click whose view id is actionbar_icon reaches onActionbarIconClick; clicks from other
	 * views are ignored.
	 */
	public void onHomeClick(View v) {
		if(v.getId() == R.id.actionbar_icon) {
			onActionbarIconClick();
		}
	}
	
	@Override
	public VOHApplication getVOHApplication() {
		return (VOHApplication) getApplication();
	}

	// 网络状态发生变化的处理接口
	@Override
	public void reportInternetStateChange(int state){
		Log.e(TAG, "reportInternetStateChange:" + state);
		// Any state report clears the flag, so isVisual returns false until the next onResume.
		mVisual = false;
		// Codes not listed here, such as 4 or 5, do nothing. For example, 3 shows the dialog and
		// marks connecting, and a later 6 hides it and marks both connected and logged in.
		switch(state){
		case 1:
			mProgressDialog.cancel();
			break;
		case 2:
			mProgressDialog.cancel();
			Tips.makeText(this, getString(R.string.connect_broken), Tips.LENGTH_SHORT).show();
			UserManager.setConnectStatus(UserManager.CONNECT_BROKEN);
			break;
		case 3:
			mProgressDialog.show();
			UserManager.setConnectStatus(UserManager.CONNECT_ING);
			break;
		case 6:
			mProgressDialog.cancel();
			UserManager.setConnectStatus(UserManager.CONNECT_ED);
			UserManager.setLoginStatus(UserManager.LOGIN_ED);
			break;
		case 7:
		// Both codes take the kick-out path. The vibration runs even when reportKickout returns
		// early because the status is no longer LOGIN_ED.
		case 8:
			LogModel.getInstance(BaseActivity.class).f("kick out; netease, kick out");
			reportKickout();
			ShockManager.shockOnce(this);
			break;
		case 9:
			mProgressDialog.show();
			UserManager.setConnectStatus(UserManager.CONNECT_ING);
			// Unlike 3, this also sets LOGIN_OUT, so a 7 or 8 arriving now is ignored until a 6
			// restores LOGIN_ED.
			UserManager.setLoginStatus(UserManager.LOGIN_OUT);
			break;
		default:
			break;
		}
	}

	@Override
	public void reportKickout() {
		// The login-status check and the set to LOGIN_OUT at the end sit under one lock, so when both 7
		// and 8 arrive only the first call with status LOGIN_ED logs out; later calls return early. The
		// lock is this activity, so other activities are not held off.
		synchronized (this) {
			if (UserManager.getLoginStatus() != UserManager.LOGIN_ED) {
				return;
			}
			LogModel.getInstance(BaseActivity.class).f("Kick out; Timer do kick out");
			Tips.makeText(this, getString(R.string.kick_up), Tips.LENGTH_SHORT).show();
			// The token is dropped before finishAll closes the registered pages, this one
			// included. The login page is then started from this still-valid context.
			UserManager.ForgetToken(this);
			VOHApplication app = (VOHApplication) getApplication();
			app.finishAll();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			UserManager.setLoginStatus(UserManager.LOGIN_OUT);
		}
	}

	// 错误提示
	@Override
	public void reportErrorMessage(String message) {
		// A null message is skipped, but an empty string is still shown as a tip.
		if(message == null){
			return ;
		}
		Tips.makeText(this, message, Tips.LENGTH_SHORT).show();
	}

	
	/**
	 * The null check covers calls made before onCreate has created the dialog.
	 */
	public void showProgress(String text){
		if(mProgressDialog != null){
			mProgressDialog.setProgressDescript(text);
			mProgressDialog.show();
		}
	}
	
	public void cancalProgress(){
		if(mProgressDialog != null){
			mProgressDialog.cancel();
		}
	}
	
	/**
	 * There is no null check here, so this must only be called after onCreate.
	 */
	public void setCancelable(boolean cancelable) {
		mProgressDialog.setCancelable(cancelable);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The check runs only on ACTION_DOWN, and every event still goes on to super, so views
		// receive the touch as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}


	/**
	 * Returns true only if the focused view is an EditText or Button, this page is neither of the
	 * two excluded activities, and the touch lies strictly inside none of the view's bounds. For
	 * example, a view at (100,200) sized 300x50 covers x 100–400 and y 200–250, so a touch at
	 * (50,220) gives true and one at (150,220) gives false. A touch exactly on an edge counts as
	 * outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText || v instanceof Button) && !(this instanceof HandwriteActivity) && !(this instanceof VideoInfoActivity)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
		}
		return false;
	}


	/**
	 * Passes straight to super; BaseKeyActivity overrides this for double-press back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// 返回Activity的上下文
	@Override
	public Context getViewContext() {
		// The activity itself serves as the context for callers of the interface.
		return this;
	}
}
