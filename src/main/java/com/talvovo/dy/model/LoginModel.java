/*
 * Logs a user in through ComModel, either with a user name and token or with a third-party
 * identity, and copies the returned profile into UserManager before telling the caller the
 * outcome. Both login paths build a request object and send it. On success they parse the string
 * reply with fastjson into LoginResponsePojo, store the optional fields only when present, store
 * the remaining fields unconditionally, and register the NIM id as the JPush alias. Results reach
 * the caller only through iLoginListener, and a null listener makes either call return before any
 * request is sent.
 */
package com.talvovo.dy.model;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.TencentLoginReqData;
import com.talvovo.dy.bean.req.UserLoginReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.LoginResponsePojo;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.util.ComUtils;

public class LoginModel {

	private static final String TAG = "LoginModel";

	private Context mContext = null;

	/**
	 * Public and read only by cancelLogin, which skips the cancel while it is still null.
	 */
	public HTTPAccessUtils.Mgr mLoginManager = null;

	/**
	 * Single callback for every outcome: on failure msg is a readable error text, on success it is
	 * the server's errMsg.
	 */
	public interface iLoginListener {
		public void loginResult(boolean isSuccess, String msg);
	}

	public LoginModel(Context context) {
		mContext = context;

	}

	/**
	 * With a null listener nothing is sent and nothing is reported. An empty or null user or token
	 * fails at once without a request, for example user "" gives loginResult(false,
	 * report_login_param_empty).
	 */
	public void doLogin(String user, String token, final iLoginListener listener) {
		Log.i(TAG, "doLogin, user:" + user);
		if (listener == null)
			return;
		if (user == null || token == null || user.length() == 0 || token.length() == 0) {
			listener.loginResult(false, mContext.getString(R.string.report_login_param_empty));
		} else {
			UserLoginReqData reqData = new UserLoginReqData();

			reqData.setUser(user);
			reqData.setToken(token);
			// The device IMEI from ComUtils travels with the credentials in the same request.
			reqData.setImei(ComUtils.getPhoneImei(mContext));
			new ComModel().userLogin(mContext, reqData, new OnLoadComBackListener() {

				@Override
				public void onSuccess(Object t) {
					// The cast assumes ComModel hands over the raw JSON reply as a String.
					LoginResponsePojo responseGson = JSONObject.parseObject((String) t, LoginResponsePojo.class);

					// Optional text fields are written only when isGsonEffective accepts them, so
					// a field absent from the reply keeps the value already stored.
					if (ComUtils.isGsonEffective(responseGson.getUserNick()))
						UserManager.setNickName(mContext, responseGson.getUserNick());
					if (ComUtils.isGsonEffective(responseGson.getNimId()))
						UserManager.setNimId(mContext, responseGson.getNimId());

					if (ComUtils.isGsonEffective(responseGson.getNimToken()))
						UserManager.setNimToken(mContext, responseGson.getNimToken());

					if (ComUtils.isGsonEffective(responseGson.getDesc()))
						UserManager.setPersonSign(mContext, responseGson.getDesc());

					if (ComUtils.isGsonEffective(responseGson.getKeys()))
						UserManager.setUserKeys(mContext, responseGson.getKeys());

					// 个人信息参数设置
					if (ComUtils.isGsonEffective(responseGson.getUserArea())) {
						UserManager.setArea(mContext, responseGson.getUserArea());
					}
					// Sex and age go through the integer check because they are parsed with
					// Integer.valueOf and Long.valueOf, which would throw NumberFormatException on
					// a non-numeric value.
					if (ComUtils.isGsonEffectiveInteger(responseGson.getUserSex())) {
						UserManager.setSex(mContext, Integer.valueOf(responseGson.getUserSex()));
					}
					if (ComUtils.isGsonEffectiveInteger(responseGson.getUserAge())) {
						UserManager.setAge(mContext, Long.valueOf(responseGson.getUserAge()));
					}
					if (ComUtils.isGsonEffective(responseGson.getUserHeader2())) {
						UserManager.setHeaderImg(mContext, responseGson.getUserHeader2());
					}

					// These fields are written without a check, so whatever the getter returns for
					// a missing value replaces the stored one.
					UserManager.setUserCenterId(mContext, responseGson.getUserCenterId());
					UserManager.setIsVip(mContext, responseGson.getIsVip());
					UserManager.setUserSession(mContext, responseGson.getSession());
					UserManager.setCallMyName(mContext, responseGson.getDialRealName());

					UserManager.setCardAuth(mContext, responseGson.getCardAuth());

					UserManager.setIsNeedBind(mContext, responseGson.isNeedBind());
					// The alias is set before the caller is notified; doLoginOther does the
					// reverse.
					JPushInterface.setAliasAndTags(mContext, responseGson.getNimId(), null, null);

					listener.loginResult(true, responseGson.errMsg);
				}

				@Override
				public void onError(int error, String msg) {
					// 23: the phone number is not registered
					if (error == 23) {
						listener.loginResult(false, mContext.getResources().getString(R.string.error_phone_un_register));
					} else {
						// Any code other than 23 passes the server's own message through
						// unchanged.
						listener.loginResult(false, msg);
					}
				}
			});

		}

	}

	/**
	 * Third-party login: only the listener is checked, and the other arguments are sent as given,
	 * nulls included. Reply handling matches doLogin field for field.
	 */
	public void doLoginOther(int type, String unionId, String openid,String nickName, String headerImg, final iLoginListener listener){
		if (listener == null)
			return;

		TencentLoginReqData tencentLoginReqData=new TencentLoginReqData();
		tencentLoginReqData.setType(type);
		tencentLoginReqData.setUnionId(unionId);
		tencentLoginReqData.setNick(nickName);
		tencentLoginReqData.setOpenid(openid);
		tencentLoginReqData.setHeader(headerImg);

		new ComModel().tencentLogin(mContext, tencentLoginReqData, new OnLoadComBackListener() {
			@Override
			public void onSuccess(Object t) {
				LoginResponsePojo responseGson = JSONObject.parseObject((String) t, LoginResponsePojo.class);

				if (ComUtils.isGsonEffective(responseGson.getUserNick()))
					UserManager.setNickName(mContext, responseGson.getUserNick());
				if (ComUtils.isGsonEffective(responseGson.getNimId()))
					UserManager.setNimId(mContext, responseGson.getNimId());

				if (ComUtils.isGsonEffective(responseGson.getNimToken()))
					UserManager.setNimToken(mContext, responseGson.getNimToken());

				if (ComUtils.isGsonEffective(responseGson.getDesc()))
					UserManager.setPersonSign(mContext, responseGson.getDesc());

				if (ComUtils.isGsonEffective(responseGson.getKeys()))
					UserManager.setUserKeys(mContext, responseGson.getKeys());

				// 个人信息参数设置
				if (ComUtils.isGsonEffective(responseGson.getUserArea())) {
					UserManager.setArea(mContext, responseGson.getUserArea());
				}
				if (ComUtils.isGsonEffectiveInteger(responseGson.getUserSex())) {
					UserManager.setSex(mContext, Integer.valueOf(responseGson.getUserSex()));
				}
				if (ComUtils.isGsonEffectiveInteger(responseGson.getUserAge())) {
					UserManager.setAge(mContext, Long.valueOf(responseGson.getUserAge()));
				}
				if (ComUtils.isGsonEffective(responseGson.getUserHeader2())) {
					UserManager.setHeaderImg(mContext, responseGson.getUserHeader2());
				}

				UserManager.setUserCenterId(mContext, responseGson.getUserCenterId());
				UserManager.setIsVip(mContext, responseGson.getIsVip());
				UserManager.setUserSession(mContext, responseGson.getSession());
				UserManager.setCallMyName(mContext, responseGson.getDialRealName());

				UserManager.setCardAuth(mContext, responseGson.getCardAuth());

				UserManager.setIsNeedBind(mContext, responseGson.isNeedBind());

				// Here the caller hears success before the push alias is registered.
				listener.loginResult(true, responseGson.errMsg);
				JPushInterface.setAliasAndTags(mContext, responseGson.getNimId(), null, null);
			}

			@Override
			public void onError(int error, String msg) {
				// 23: the phone number is not registered
				if (error == 23) {
					listener.loginResult(false, mContext.getResources().getString(R.string.error_phone_un_register));
				} else {
					// Same error mapping as doLogin, including the special text for code 23.
					listener.loginResult(false, msg);
				}
			}
		});
	}

	/**
	 * Has an effect only once mLoginManager has been set from outside.
	 */
	public void cancelLogin() {
		if (mLoginManager != null)
			mLoginManager.cancel();

	}

	/**
	 * Runs the same argument checks as doLogin. For non-empty arguments it returns without sending
	 * a request or calling the listener.
	 */
	public void doLoginEx(String user, String token, final iLoginListener listener) {
		Log.i(TAG, "doLoginEx, user:" + user);
		if (listener == null)
			return;
		if (user == null || token == null || user.length() == 0 || token.length() == 0) {
			listener.loginResult(false, mContext.getString(R.string.report_login_param_empty));
		}
	}

}
