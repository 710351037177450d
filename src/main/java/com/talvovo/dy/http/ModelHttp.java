/*
 * Posts the app's API requests through one shared AsyncHttpClient and reports each result through
 * a ProcessListener. postHttpClient adds the stored session and version code to the request and
 * turns its getters into form fields with getReq. It then posts to the URL Configure gives for the
 * key and parses the reply with fastjson into BaseRespData before calling onDone or onError.
 * getQQUnionId sends a GET to a fixed OAuth endpoint and passes the raw body on.
 */
package com.talvovo.dy.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.resp.BaseRespData;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.inteface.ProcessListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ComUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import org.apache.http.Header;

public class ModelHttp {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void postHttpClient(Context context, final String key,
			BaseReq req, final ProcessListener processListener) {
		// These are set on the caller's object before getReq reads it, so both go out as fields
		// and both stay on that object afterwards.
		req.setSession(UserManager.getUserSession(context));
		req.setVerCode(ComUtils.getVersionCode(context) + "");
		final RequestParams params = getReq(req, key);
		Log.e("http", "请求地址：" + Configure.getUrl(key) + "/n  请求参数："
				+ JSONObject.toJSONString(req));
		final String url = Configure.getUrl(key);
		// The timeout is set on the shared client, so every later request also uses 60 seconds.
		client.setTimeout(60000);
		client.post(url, params, new AsyncHttpResponseHandler() {
			/**
			 * 
			 * 请求成功回调
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String content = new String(responseBody, "UTF-8");
					Log.e("http", "请求地址：" + url + "/n  返回参数：" + content);
					BaseRespData mBaseRespData;
					// A body that is not valid JSON ends as onError(key, -1, "ERROR").
					try {
						mBaseRespData = JSON.parseObject(content,
								BaseRespData.class);
					} catch (RuntimeException e) {
						processListener.onError(key, -1, "ERROR");
						return;
					}
					// For these two keys the raw body goes to onDone whatever errCode holds.
					if (key.equals("/user/callp")||key.equals("/user/trynullity")) {
						if (mBaseRespData!=null) {
							processListener.onDone(key, content);
						}else {
							processListener.onError(key, -1, "ERROR");
						}
					} else {
						// Only errCode 0 counts as success, and data is passed on as a string, or
						// null when absent. For example, errCode 3 with errMsg "x" gives
						// onError(key, 3, "x"), and errCode 3 with no message gives onError(key,
						// -1, "ERROR").
						if (mBaseRespData != null
								&& mBaseRespData.getErrCode() == 0) {
							if (mBaseRespData.getData() != null)
								processListener.onDone(key, mBaseRespData
										.getData().toString());
							else {
								processListener.onDone(key, null);
							}
						} else if (mBaseRespData != null
								&& mBaseRespData.getErrMsg() != null) {
							processListener.onError(key,
									mBaseRespData.getErrCode(),
									mBaseRespData.getErrMsg());
						} else {
							processListener.onError(key, -1, "ERROR");
						}
					}
				} catch (UnsupportedEncodingException e) {
					processListener.onError(key, -1, "ERROR");
				}

			}

			/**
			 * 
			 * 请求失败回调
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Every failure is reported as -1 "ERROR".
				processListener.onError(key, -1, "ERROR");
			}
		});
	}

	/**
	 * Makes one field per declared getter: getUserName gives the field "userName", and a null
	 * value is sent as an empty string. The log field for "/user/feedBack2" and the header field
	 * for "/user/headerMod" are sent as files at the returned path. A getter that throws, or that
	 * cannot be invoked, is skipped without notice.
	 */
	private static RequestParams getReq(Object obj, String key) {
		RequestParams params = new RequestParams();
		for (Method method : obj.getClass().getDeclaredMethods()) {
			try {
				if (method.getName().startsWith("get")) {
					String name = method.getName();
					name = name.substring(name.indexOf("get") + 3);
					String n = name.toLowerCase().charAt(0)
							+ name.substring(1);
					if (n.equals("log")&&key.equals("/user/feedBack2")) {
						Object n_value = method.invoke(obj);
						params.put(n, new File(n_value.toString()));
					}else if (n.equals("header")&&key.equals("/user/headerMod")) {
						Object n_value = method.invoke(obj);
						params.put(n, new File(n_value.toString()));
					}else {
						Object n_value = method.invoke(obj);
						if (n_value == null)
							n_value = "";
						params.put(n, n_value);
					}
				}
			} catch (Exception e) {
			}
		}
		// getDeclaredMethods leaves out inherited methods, so BaseReq's own getters are read in a
		// second pass on the same object.
		if (!obj.getClass().equals(
				BaseReq.class)) {
			for (Method method : BaseReq.class.getDeclaredMethods()) {
				try {
					if (method.getName().startsWith("get")) {
						String name = method.getName();
						name = name.substring(name.indexOf("get") + 3);
						String n = name.toLowerCase().charAt(0)
								+ name.substring(1);
						if (n.equals("log")&&key.equals("/user/feedBack2")) {
							Object n_value = method.invoke(obj);
							params.put(n, new File(n_value.toString()));
						}else if (n.equals("header")&&key.equals("/user/headerMod")) {
							Object n_value = method.invoke(obj);
							params.put(n, new File(n_value.toString()));
						}else {
							Object n_value = method.invoke(obj);
							if (n_value == null)
								n_value = "";
							params.put(n, n_value);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return params;
	}

	public static void getQQUnionId(Context context, String access_token, final ProcessListener processListener) {
		RequestParams params = new RequestParams();
		params.put("access_token",access_token);
		params.put("unionid",1);
		final String url = "https://graph.qq.com/oauth2.0/me";
		client.setTimeout(60000);
		client.get(url, params, new AsyncHttpResponseHandler() {
			/**
			 *
			 * 请求成功回调
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				try {
					String content = new String(responseBody, "UTF-8");
					Log.e("http", "请求地址：" + url + "/n  返回参数：" + content);
					// The listener gets null as the key, and the body is not parsed.
					processListener.onDone(null, content);

				} catch (UnsupportedEncodingException e) {
					processListener.onError(null, -1, "ERROR");
				}

			}

			/**
			 *
			 * 请求失败回调
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				try {
					String content = new String(responseBody, "UTF-8");
				} catch (Exception e) {
				}
				processListener.onError(null, -1, "ERROR");
			}
		});
	}
}
