/*
 * Variant of BaseActivity whose action bar holds a back icon, a search EditText and a delete icon,
 * with the back icon finishing the page. It calls super in each lifecycle method, so registration,
 * analytics and BaseActivity's own dialog are still set up. It also declares its own dialog and
 * visibility flag and re-implements state handling and kick-out against them. loadActionBarLayout
 * must run before etSearch or ivDelete are used.
 */
package com.talvovo.dy.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.ui.Tips;
import com.talvovo.dy.view.ui.dialog.EasyProgressDialog;

/**
 *
 * 带搜索输入框ActionBar的基类Activity, 如果没有
 * 特殊要求, 可以直接使用本类
 */
public class BaseEditActivity
	extends BaseActivity
	implements IBaseActivityInterface
{
	/**
	 * Same tag string as BaseActivity, so log lines from both classes are filtered together.
	 */
	private static final String TAG = "BaseActivity";

	// 下面定义了各种控件(ImageView, TextView, etc), 主要是用于actionbar上的Module加载
	// 左边图标
	protected ImageView mActionBarIconView = null;
	// 是否可见
	private boolean mVisual = false;
	// 网络请求对话框
	protected EasyProgressDialog mProgressDialog = null;
	/**
	 * Both stay null until loadActionBarLayout finds them in the custom view; clearEdittext needs
	 * etSearch set.
	 */
	protected EditText etSearch;
	protected ImageView ivDelete = null;

	/**
	 * The mProgressDialog field here hides BaseActivity's field of the same name. This class's
	 * methods act on the dialog made in this line, while the inherited setCancelable acts on the
	 * one created by super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 显示请求对话框
		mProgressDialog = new EasyProgressDialog(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		VOHApplication app = (VOHApplication) getApplication();
		app.removeActivity(this);
	}

	@Override
	public void onResume() {
		// super handles the analytics call and BaseActivity's flag. This line sets this class's
		// own mVisual, whereas the inherited isVisual reads the base flag.
		super.onResume();

		mVisual = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		mVisual = false;
	}

	@Override
	public void finish() {
		super.finish();
		// 每个界面进入和退出都没有动画效果
		overridePendingTransition(0, 0);
	}
	
	/**
	 * 加载带搜索框的ActionBar(布局: activity_base_edit.xml)
	 */
	protected void loadActionBarLayout() {
		// 获取ActionBar
		ActionBar actionBar = getSupportActionBar();
		// With no action bar, etSearch, ivDelete and mActionBarIconView all remain null.
		if(actionBar == null){
			return ;
		}
		// 载入ActionBar layout
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The custom view is the search layout, so none of BaseActivity's title or right-icon
		// fields get set on this page.
		actionBar.setCustomView(R.layout.activity_base_edit);
		actionBar.setDisplayShowCustomEnabled(true);
		// 获取左边的Icon
		mActionBarIconView = (ImageView) actionBar.getCustomView().findViewById(R.id.iv_back);
		// 获取右边的垃圾桶
		ivDelete = (ImageView) actionBar.getCustomView().findViewById(R.id.iv_delete);
		// 获取里面的文本
		etSearch = (EditText) actionBar.getCustomView().findViewById(R.id.et_search);

		// Sets the same window flag as the base class but a different status bar color, and leaves
		// the action bar elevation unchanged.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.voh_title_1773b7));
		}
	}

	@Override
	public void onHomeClick(View v) {
		// Only the iv_back id forwards the click; the base class's actionbar_icon id is not
		// checked here.
		if(v.getId() == R.id.iv_back) {
			onActionbarIconClick();
		}
	}

	/**
	 * 清除editText中的内容
	 */
	public void clearEdittext(View view) {
		// The view argument is not read, so any view wired to this method clears the search text.
		etSearch.setText("");
	}
	
	@Override
	public VOHApplication getVOHApplication() {
		return (VOHApplication) getApplication();
	}

	// 网络状态发生变化的处理接口
	@Override
	public void reportInternetStateChange(int state){
		Log.e(TAG, "reportInternetStateChange:" + state);
		mVisual = false;
		// Same code mapping as BaseActivity, applied to the dialog and flag declared in this
		// class.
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
		case 8:
			LogModel.getInstance(BaseActivity.class).f("kick out; netease, kick out");
			reportKickout();
			ShockManager.shockOnce(this);
			break;
		case 9:
			mProgressDialog.show();
			UserManager.setConnectStatus(UserManager.CONNECT_ING);
			UserManager.setLoginStatus(UserManager.LOGIN_OUT);
			break;
		default:
			break;
		}
	}

	@Override
	public void reportKickout() {
		// Same lock-guarded check as the base class, but it logs the current login status before
		// returning early.
		synchronized (this) {
			if (UserManager.getLoginStatus() != UserManager.LOGIN_ED) {
				LogModel.getInstance(BaseActivity.class).f("Current LoginStatus:" + UserManager.getLoginStatus());
				return;
			}
			LogModel.getInstance(BaseActivity.class).f("Kick out; Timer do kick out");
			Tips.makeText(this, getString(R.string.kick_up), Tips.LENGTH_SHORT).show();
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
		if(message == null){
			return ;
		}
		Tips.makeText(this, message, Tips.LENGTH_SHORT).show();
	}

	/**
	 * 点击左边的返回图标时关闭页面
	 */
	@Override
	public void onActionbarIconClick() {
		// Goes through the finish override above, so closing from the back icon also runs without
		// an animation.
		finish();
	}

	
	/**
	 * Shows this class's dialog, not the one BaseActivity created.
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
	
	@Override
	public Context getViewContext() {
		return this;
	}
}
