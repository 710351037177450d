/*
 * Base screen class that gives each subclass a title bar, a back action needing a double tap on
 * some screens, a loading dialog and toasts run through one Handler, and connection-state and
 * kick-out handling. UI work requested through showLoading, closeLoading, showToastText or
 * runCallFunctionInHandler becomes a Message, and the handler turns it back into dialog, toast or
 * call() work. Subclasses call setContentView and then one addTitle variant before using the title
 * helpers, since those helpers read the view fields it fills. The backFirst timestamp is shared by
 * every back path, so taps on the title button and the hardware key count toward the same
 * double-tap window.
 */
package com.talvovo.dy.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.iflytek.sunflower.FlowerCollector;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.activity.tswy.TswyChatActivity;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.ui.Tips;
import com.talvovo.dy.view.ui.dialog.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Subclasses must implement call, which receives work posted through runCallFunctionInHandler, and
 * onClick, which handles the right-hand title area and any other views that use this activity as
 * listener.
 */
public abstract class BaseActivity2 extends FragmentActivity implements OnClickListener,
		IBaseActivityInterface {

	/**
	 * This constant is OR'ed into the window flags in onCreate with the same value as mask, so
	 * only that bit changes.
	 */
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	protected View rlTitle;
	protected TextView tvTitle;
	protected TextView tvRight;
	protected View llBack;
	protected View llRight;
	protected ImageView ivIcon;

	protected LoadingDialog loadingDialog;

	/**
	 * True between onResume and onPause, and reportInternetStateChange also clears it on every
	 * call.
	 */
	private boolean mVisual = false;
	/**
	 * Time in milliseconds of the last tap that showed the "tap again" toast; it starts at 0, so
	 * the first tap always gives a gap above 3000 and shows the toast rather than finishing.
	 */
	private long backFirst = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is locked to portrait and, on KitKat and later, the status bar is made
		// translucent, which is why the title bar helpers add the status bar height to their
		// layouts.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
		((VOHApplication) this.getApplication()).postActivity(this);
		getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
	}
	
	/**
	 * 设置状态栏沉浸状态
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        // The flag is changed on the attribute object and only takes effect once setAttributes
        // passes it back to the window.
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	/**
	 * Must run after setContentView with a layout that has all six title ids and whose rlTitle
	 * sits in a LinearLayout, or the cast of its layout params fails.
	 */
	public void addTitle(final Context context, String title) {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		llBack = findViewById(R.id.llBack);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		rlTitle = (View) findViewById(R.id.rlTitle);
		llRight = (View) findViewById(R.id.llRight);

		LinearLayout.LayoutParams titleLayout = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
		// Height is status bar plus 44dp, so with a 63 px status bar and dip2Px giving 132 px the
		// bar becomes 195 px and its content clears the translucent status bar.
		titleLayout.height = (int) (getStatusBarHeight() + ComUtils.dip2Px(context, 44));
		
		tvTitle.setText(title);
		llBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The passed context is checked here, not this activity. For chat and main screens
				// a first tap at t=10000 shows the toast and stores 10000; a tap at 12500 (gap
				// 2500) finishes, while one at 13500 (gap 3500) shows the toast again and restarts
				// the window.
				if (context instanceof TswyChatActivity) {
					if((System.currentTimeMillis() - backFirst) > 3000){
						backFirst = System.currentTimeMillis();
	                    Toast.makeText(context, "再次点击退出聊天", Toast.LENGTH_LONG).show();
	                }else{
	                	finish();
	                }
				} else if( context instanceof MainActivity2 ){
					if((System.currentTimeMillis() - backFirst) > 3000){
						Toast.makeText(context, "再次点击退出APP", Toast.LENGTH_LONG).show();
						backFirst = System.currentTimeMillis();
	                }else{
	                	finish();
	                }
				} else {
					finish();
				}
			}
		});
		llRight.setOnClickListener(this);
	}
	
	/**
	 * relativelayout布局，状态栏
	 */
	public void addTitle2(final Context context, int title) {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		llBack = findViewById(R.id.llBack);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		rlTitle = (View) findViewById(R.id.rlTitle);
		llRight = (View) findViewById(R.id.llRight);
	
		RelativeLayout.LayoutParams titleLayout = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
		titleLayout.height = (int) (getStatusBarHeight() + ComUtils.dip2Px(context, 44));
		
		tvTitle.setText(title);
		llBack.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				if (context instanceof TswyChatActivity) {
					if((System.currentTimeMillis() - backFirst) > 3000){
						backFirst = System.currentTimeMillis();
	                    Toast.makeText(context, "再次点击退出聊天", Toast.LENGTH_LONG).show();
	                }else{
	                	finish();
	                }
				} else if( context instanceof MainActivity2 ){
					if((System.currentTimeMillis() - backFirst) > 3000){
						Toast.makeText(context, "再次点击退出APP", Toast.LENGTH_LONG).show();
						backFirst = System.currentTimeMillis();
	                }else{
	                	finish();
	                }
				} else {
					finish();
				}
			}
		});
		llRight.setOnClickListener(this);
	}
	
	/**
	 * framelayout布局，状态栏
	 */
	public void addTitle3(final Context context, String title) {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		llBack = findViewById(R.id.llBack);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		rlTitle = (View) findViewById(R.id.rlTitle);
		llRight = (View) findViewById(R.id.llRight);
	
		FrameLayout.LayoutParams titleLayout = (FrameLayout.LayoutParams) rlTitle.getLayoutParams();
		titleLayout.height = (int) (getStatusBarHeight() + ComUtils.dip2Px(context, 44));
		
		tvTitle.setText(title);
		llBack.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				if (context instanceof TswyChatActivity) {
					if((System.currentTimeMillis() - backFirst) > 3000){
						backFirst = System.currentTimeMillis();
	                    Toast.makeText(context, "再次点击退出聊天", Toast.LENGTH_LONG).show();
	                }else{
	                	finish();
	                }
				} else if( context instanceof MainActivity2 ){
					if((System.currentTimeMillis() - backFirst) > 3000){
						Toast.makeText(context, "再次点击退出APP", Toast.LENGTH_LONG).show();
						backFirst = System.currentTimeMillis();
	                }else{
	                	finish();
	                }
				} else {
					finish();
				}
			}
		});
		llRight.setOnClickListener(this);
	}
	/**
	 * 不调整状态栏高度
	 */
	
	public void addTitle4(final Context context, String title) {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		llBack = findViewById(R.id.llBack);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		rlTitle = (View) findViewById(R.id.rlTitle);
		llRight = (View) findViewById(R.id.llRight);
		
		tvTitle.setText(title);
		llBack.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				if (context instanceof TswyChatActivity) {
					if((System.currentTimeMillis() - backFirst) > 3000){
						backFirst = System.currentTimeMillis();
	                    Toast.makeText(context, "再次点击退出聊天", Toast.LENGTH_LONG).show();
	                }else{
	                	finish();
	                }
				} else if( context instanceof MainActivity2 ){
					if((System.currentTimeMillis() - backFirst) > 3000){
						Toast.makeText(context, "再次点击退出APP", Toast.LENGTH_LONG).show();
						backFirst = System.currentTimeMillis();
	                }else{
	                	finish();
	                }
				} else {
					finish();
				}
			}
		});
		llRight.setOnClickListener(this);
	}
	
	/**
	 * Only sets text; tvTitle is null until one of the addTitle variants has run.
	 */
	public void addWebViewTitle(String title){
		tvTitle.setText(title);
	}
	
	public void backGone(){
		llBack.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the icon in the right-hand area and hides the text there, so the area shows either the
	 * icon or the text from textVisible, not both.
	 */
	public void iconVisible( int res ) {
		ivIcon.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.GONE);
		llRight.setVisibility(View.VISIBLE);
		
		ivIcon.setBackgroundResource(res);
	}
	
	public void textVisible( int res ) {
		ivIcon.setVisibility(View.GONE);
		tvRight.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);
		
		tvRight.setText(res);
	}

	public void textVisibleString( String text ) {
		ivIcon.setVisibility(View.GONE);
		tvRight.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);

		tvRight.setText(text);
	}
	
	/**
	 * Reads the platform status_bar_height dimension; when the lookup finds no resource it returns
	 * id 0, and the method then returns 0 so title bars get no extra height.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0)
			result = getResources().getDimensionPixelSize(resourceId);
		return result;
	}

	/**
	 * Both loading calls only post a message; the dialog is created or closed later in
	 * handleMessage.
	 */
	public void showLoading()
	{
		sendMessageToHanler(StaticValues.SHOW_LOADING);
	}
	
	public void closeLoading()
	{
		sendMessageToHanler(StaticValues.CLOSE_LOADING);
	}

	/**
	 * At most one dialog exists at a time: a second show while loadingDialog is non-null does
	 * nothing.
	 */
	private void showBaseLoading() {
		if (loadingDialog != null) {
			return;
		}
		loadingDialog = new LoadingDialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.show();
		
		// Window size and gravity are set after show(), on the dialog's own window, so the dialog
		// fills the screen with no decor padding.
		Window dialogWindow = loadingDialog.getWindow(); 
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.CENTER); //横向，纵向居中
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();   
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度屏幕自适应   
		lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度屏幕自适应   
		dialogWindow.setAttributes(lp);
		 
		loadingDialog.setCancelable(true);

		// A back press cancels the dialog; clearing the field here lets the next showLoading build
		// a new one.
		loadingDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (loadingDialog == null) {
					return;
				}
				loadingDialog.dismiss();
				loadingDialog.cancel();
				loadingDialog = null;
			}
		});

	}

	/**
	 * Calling close with no dialog open is a no-op, so extra close calls are harmless.
	 */
	private void closeBaseLoading() {
		if (loadingDialog == null) {
			return;
		}
		loadingDialog.dismiss();
		loadingDialog.cancel();
		loadingDialog = null;
	}

	/**
	 * functionId travels in arg1 and the params array in obj; with no varargs the array is empty
	 * rather than null, so handleMessage takes the branch that passes it.
	 */
	public void runCallFunctionInHandler(int functionId, Object... params)
	{
		sendMessageToHanler(StaticValues.CALL_FUNCTION, params, functionId);
	}

	public abstract void call(int functionId, Object... params);
	
	/**
	 * The one dispatch point for all messages built by sendMessageToHanler; what values not
	 * matched below are ignored.
	 */
	protected Handler handler = new Handler() {
		private boolean runInGroupFlag = false;

		@Override
		public void handleMessage(Message message) {
			if (message.what == StaticValues.CALL_FUNCTION) {
				// A null obj only comes from messages built without an object, and then call gets
				// no parameters.
				if (message.obj == null) {
					call(message.arg1);
				} else {
					call(message.arg1, (Object[]) message.obj);
				}
			}
			else if (message.what == StaticValues.SHOW_TOAST_TEXT) {
				String string = (String) message.obj;
				// Null or empty text is dropped, so showToastText("") shows nothing.
				if (string != null && !string.equals("")) {
					Toast.makeText(BaseActivity2.this, string, Toast.LENGTH_SHORT).show();
				}
			}
			else if (message.what == StaticValues.SHOW_LOADING) {
				showBaseLoading();
			}
			else if (message.what == StaticValues.CLOSE_LOADING) {
				closeBaseLoading();
			}
		}
	};

	public void showToastText(String string) {
		sendMessageToHanler(StaticValues.SHOW_TOAST_TEXT, string);
	}

	/**
	 * Each overload takes a pooled Message from the handler, fills only the fields given and sends
	 * it to that handler.
	 */
	public void sendMessageToHanler(int what, int arg) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.arg1 = arg;
		message.sendToTarget();
	}
	
	public void sendMessageToHanler(int what) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.sendToTarget();
	}
	
	public void sendMessageToHanler(int what, Object obj) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}
	
	public void sendMessageToHanler(int what, Object obj, int arg) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.arg1 = arg;
		message.sendToTarget();
	}
	
	@Override
	public void cancalProgress()
	{

	}
	
	@Override
	public void showProgress(String title)
	{
		
	}
	
	/**
	 * Lets callers check whether the screen is in the resumed state.
	 */
	public boolean isVisual()
	{
		return mVisual;
	}

	/**
	 * Both analytics agents get matching onResume/onPause calls here, so every subclass is tracked
	 * without extra code.
	 */
	@Override
	public void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		MobclickAgent.onResume(this);
		mVisual = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
		MobclickAgent.onPause(this);
		mVisual = false;
	}

	@Override
	public VOHApplication getVOHApplication() {
		return (VOHApplication) this.getApplication();
	}

	@Override
	public Context getViewContext() {
		return this;
	}
	
	/**
	 * State 1 and 6 close loading, 6 also marks connected and logged in; 2 closes loading, shows a
	 * broken-connection tip and marks broken; 3 and 9 show loading and mark connecting, 9 also
	 * marks logged out; 7 and 8 run the kick-out path; all other values do nothing.
	 */
	@Override
	public void reportInternetStateChange(int state)
	{
		mVisual  = false;
		switch (state)
		{
		case 1:
			closeLoading();
			break;
		case 2:
			closeLoading();
			Tips.makeText(this, this.getString(R.string.connect_broken), Toast.LENGTH_SHORT).show();
			UserManager.setConnectStatus(UserManager.CONNECT_BROKEN);
			break;
		case 3:
			showLoading();
			UserManager.setConnectStatus(UserManager.CONNECT_ING);
			break;
		case 6:
			closeLoading();
			UserManager.setConnectStatus(UserManager.CONNECT_ED);
			UserManager.setLoginStatus(UserManager.LOGIN_ED);
			break;
		case 7:
		case 8:
			LogModel.getInstance(BaseActivity.class).f("kick out; netease, kick out");
			reportKickout();
			// After the kick-out logic the device is shaken once through ShockManager.
			ShockManager.shockOnce(this);
			break;
		case 9:
			showLoading();
			UserManager.setConnectStatus(UserManager.CONNECT_ING);
			UserManager.setLoginStatus(UserManager.LOGIN_OUT);
			break;
		default:
			break;
		}
	}
	
	@Override
	public abstract void onClick(View v);
	
	/**
	 * The lock serializes calls on this activity, and the login check makes kick-out run only
	 * while logged in; since the status is set to LOGIN_OUT at the end, a repeat call from state 7
	 * and then 8 returns early.
	 */
	@Override
	public void reportKickout()
	{
		synchronized (this)
		{
			if (UserManager.getLoginStatus() != UserManager.LOGIN_ED)
			{
				return;
			}
			// Order matters: call state and the token are cleared and all registered screens
			// finished before the login screen is started.
			AVChatKit.remove();
			LogModel.getInstance(BaseActivity.class).f("Kick out; Timer do kick out");
	 		Tips.makeText(this, this.getString(R.string.kick_up), Toast.LENGTH_SHORT).show();
			UserManager.ForgetToken(this);
			((VOHApplication)getApplication()).finishAll();
			Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
			UserManager.setLoginStatus(UserManager.LOGIN_OUT);
		}
	}
	
	@Override
	public void reportErrorMessage(String error)
	{
		if (error != null)
		{
			Tips.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Unlike the other back paths, the main screen finishes at once here; only the chat screen
	 * needs the second tap within 3000 ms.
	 */
	@Override
	public void onActionbarIconClick() {
		if (this instanceof TswyChatActivity) {
			if((System.currentTimeMillis() - backFirst) > 3000){
				backFirst = System.currentTimeMillis();
                Toast.makeText(this, "再次点击退出聊天", Toast.LENGTH_LONG).show();
            }else{
            	finish();
            }
		} else {
			finish();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled and consumed by returning true; every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	if (this instanceof TswyChatActivity) {
        		if((System.currentTimeMillis() - backFirst) > 3000){
    				Toast.makeText(this, "再次点击退出聊天", Toast.LENGTH_LONG).show();
                    backFirst = System.currentTimeMillis();
                }else{
                	finish();
                }
			} else if( this instanceof MainActivity2 ){
				if((System.currentTimeMillis() - backFirst) > 3000){
					Toast.makeText(this, "再次点击退出APP", Toast.LENGTH_LONG).show();
					backFirst = System.currentTimeMillis();
                }else{
                	finish();
                }
			} else {
				finish();
			}           
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Empty or null title and text fall back to the app name; the same share page URL, built from
	 * Configure.BaseUrl and videoId, is used for title link, link and site link.
	 */
	public void showShare(String videoId, String title, String text) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		if (title != null && title.length() > 0) {
			oks.setTitle(title);
		} else {
			oks.setTitle(getString(R.string.app_name));
		}

		oks.setTitleUrl(Configure.BaseUrl + "/share/shareVideo.html?videoId=" + videoId);

		oks.setText(text);
		if (text != null && text.length() > 0) {
			oks.setText(text);
			oks.setComment(text);
		} else {
			oks.setText(getString(R.string.app_name));
			oks.setComment(getString(R.string.app_name));
		}
		// The image is the launcher icon written to external storage; when storage is not mounted
		// the path is null.
		String path = saveToFile();
		oks.setImagePath(path);

		oks.setUrl(Configure.BaseUrl + "/share/shareVideo.html?videoId=" + videoId);

		oks.setSite(getString(R.string.app_name));

		oks.setSiteUrl(Configure.BaseUrl + "/share/shareVideo.html?videoId=" + videoId);

		// 启动分享GUI

		oks.show(this);
	}
	
	/**
	 * The bitmap is decoded from application resources, written to disk, then recycled, so it must
	 * not be used after this returns.
	 */
	public String saveToFile() {
		VOHApplication globalContext = VOHApplication.getInstance();
		Bitmap bitmap = BitmapFactory.decodeResource(globalContext.getResources(), R.mipmap.ic_launcher);
		String path = saveBitmap2file(bitmap);
		if (bitmap != null && !bitmap.isRecycled()) {  
			bitmap.recycle();
		}
		return path;
	}
	
	public String saveBitmap2file(Bitmap b) {
		// Returns null at once unless external storage reports MEDIA_MOUNTED.
		boolean isSdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String sdpath = null;
		if (isSdCardExist) {
			sdpath = Environment.getExternalStorageDirectory().toString();
		}
		if (sdpath == null)
			return null;

		String path = null;
		FileOutputStream fileOutputStream = null;
		try {
			File file = new File(sdpath + "/voh");
			if (!file.exists()) {
				file.mkdirs();
			}
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			// The file name is fixed, so each call overwrites the same logo.png; the path is set
			// before the stream opens and is returned even if writing then throws.
			path = sdpath + "/voh" + "/logo" + ".png";
			fileOutputStream = new FileOutputStream(path);
			// Quality 100 has no effect on PNG output, which is lossless.
			b.compress(format, 100, fileOutputStream);
		} catch ( Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed in finally so it is released even when compress throws;
				// errors while closing are ignored.
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e2) {
			}
		}
		return path;
	}
	
	/**
	 * Logs in to the NIMClient AuthService with the account and token kept by UserManager; only
	 * success has an effect, starting AVChatKit, while failure codes and exceptions are ignored.
	 */
	public void yxLogin(Context context) {
		// 登录
		String account = UserManager.getNimId(context);
		String token = UserManager.getNimToken(context);
		LoginInfo info = new LoginInfo(account, token);
		RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				AVChatKit.init();
			}

			@Override
			public void onFailed(int code) {
			}

			@Override
			public void onException(Throwable exception) {
			}

		};
		// 登录
		NIMClient.getService(AuthService.class).login(info).setCallback(callback);
	}
}
