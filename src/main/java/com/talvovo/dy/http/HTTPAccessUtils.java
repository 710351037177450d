/*
 * Turns a Retrofit service proxy into callback-style calls for login, verification codes,
 * passwords, profile fields, feedback, records, friends, notices, videos and topics. Each request
 * method may check its arguments and report locally, builds a call from the shared proxy and
 * enqueues it. When a response arrives, ResponseBody2String reads it to text and the caller's
 * iResponseListener receives it, most often through onResponseSuccess even when the HTTP status is
 * an error. onResponseFailed covers transport failure, cancellation and local argument checks.
 * Instances come from createInstance, and Mgr.cancel and the requestVerifyCode callbacks lock on
 * that shared instance.
 */
package com.talvovo.dy.http;

import android.os.Environment;
import android.util.Log;

import com.talvovo.dy.http.inteface.iHttpAccess;
import com.talvovo.dy.model.LogModel;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Request methods return as soon as the call is enqueued; results come later through the listener,
 * so none of them blocks the caller waiting for the network. Most methods also write a request
 * line and a response or failure line through LogModel, and those lines are the main trace of what
 * was sent and received.
 */
public class HTTPAccessUtils {
    private static final String TAG = "HTTPAccessUtils";

    //单例
    private static HTTPAccessUtils gHttpAccessUtils = null;

    /**
     * Passed as the second argument of iHttpAccess.requestVerifyCode by requestVerifyCode. It is
     * the only difference between the code sent by that method and the one sent by
     * requestResetVerifyCode, since both go to the same service method.
     */
    private static final String REQUEST_VERIFY_CODE_REGISTER = "register";
    /**
     * Passed by requestResetVerifyCode in place of REQUEST_VERIFY_CODE_REGISTER, so the same
     * endpoint serves the password-reset flow instead of registration.
     */
    private static final String REQUEST_VERIFY_CODE_FORGET = "forget";

    /**
     * Retrofit proxy that every request method calls to build its Call. Only createInstance
     * assigns it, so an object made with the public constructor and used directly holds null here
     * and fails with NullPointerException on its first request.
     */
    private iHttpAccess mHttpAccessElement = null;

    /**
     * Does no setup; createInstance calls this and then fills in mHttpAccessElement, which a
     * caller using the constructor alone would have to provide.
     */
    public HTTPAccessUtils() {

    }

    /**
     * Builds the client, Retrofit and proxy on the first call and caches the result in
     * gHttpAccessUtils, so later calls skip the block and return the same object with its proxy.
     * Since every Mgr and every requestVerifyCode callback synchronizes on this object, sharing
     * one instance also means sharing one lock.
     */
    public static HTTPAccessUtils createInstance() {
        if (null == gHttpAccessUtils) {
            // Only the connect timeout is changed to 5 seconds; OkHttp's read and write timeouts
            // keep their library defaults of 10 seconds each, so a slow server can still hold a
            // call well beyond 5 seconds after connecting.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build();

            gHttpAccessUtils = new HTTPAccessUtils();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(com.talvovo.dy.common.Configure.BaseUrl + "/")
                    .build();
            // Creates the proxy after the instance is stored in gHttpAccessUtils; nothing reads
            // the field between these two steps within this method.
            gHttpAccessUtils.mHttpAccessElement = retrofit.create(iHttpAccess.class);
        }
        return gHttpAccessUtils;
    }

    /**
     * Reads a response into one String for the listeners. A null response gives "". A 2xx response
     * gives its body text, or null if there is no body. Any other status gives the error body
     * text, or null if there is none. A read failure gives "". For example, a 404 whose error body
     * is "not found" returns "not found", which callers then pass to onResponseSuccess.
     */
    private String ResponseBody2String(Response<ResponseBody> response) {
        if (null == response) return "";
        try {

            if (response.isSuccessful()) {
                // ResponseBody.string() reads the whole body and closes it, so a body can be read
                // only once; each callback calls this method once and passes the resulting String
                // around instead of touching the body again.
                return response.body() == null ? null : response.body().string();
            } else {
                // Error bodies are returned as text rather than turned into failures, which is why
                // HTTP error statuses reach listeners through onResponseSuccess; only the caller's
                // parsing of the text can tell them apart.
                return response.errorBody() == null ? null : response.errorBody().string();
            }

        } catch (IOException ie){
            // A read error is printed and swallowed, and the method then returns "" below, so the
            // caller sees an empty string rather than an exception.
            ie.printStackTrace();
        }
        return "";
    }

    /**
     * Callback contract shared by all request methods. For most methods it receives exactly one
     * call per request, but the methods that report a null argument without returning can deliver
     * onResponseFailed and then a later network result for the same call.
     */
    public interface iResponseListener {
        /**
         * Fired from Retrofit's onFailure (no connection, timeout, cancellation) and from local
         * argument checks; the local checks run before the method returns, so in that case the
         * listener is called on the caller's own thread.
         */
        void onResponseFailed();    //handle no network connect while request
        /**
         * Receives the text from ResponseBody2String for any HTTP status, so the argument can be a
         * normal body, an error body, null when a body was absent, or "" after a read error;
         * implementations have to check these themselves.
         */
        void onResponseSuccess(String response);
    }

    /**
     * Cancel handle returned by doLoginRequest, doLoginOtherRequest and requestVerifyCode. It is
     * an inner class, so creating one needs an enclosing HTTPAccessUtils instance, which each of
     * those methods supplies as this.
     */
    public class Mgr {
        private HTTPAccessUtils mHttpAccess = null;
        private Call<ResponseBody> mCall = null;

        public Mgr(HTTPAccessUtils acc, Call<ResponseBody> c) {
            mHttpAccess = acc;
            mCall = c;
        }

        /**
         * Cancelling an in-flight call makes Retrofit report it through onFailure, so the listener
         * then receives onResponseFailed; if the response was already delivered, cancelling has no
         * visible effect.
         */
        public void cancel() {
            // Locks the owning HTTPAccessUtils, the same monitor the requestVerifyCode callbacks
            // hold while calling their listener, so a cancel and that listener dispatch cannot run
            // at the same moment.
            synchronized (mHttpAccess)
            {
                // isExecuted becomes true once enqueue has been called, and every Mgr built in
                // this class wraps a call that was already enqueued, so the check passes for them;
                // the null test covers a Mgr built with no call.
                if (mCall != null && mCall.isExecuted()) {
                    mCall.cancel();
                }
            }
        }
    }

    /**
     * Logs the phone number, sends phone, password and device info, and returns a Mgr so the
     * caller can cancel. A response with any status goes to onResponseSuccess with its text; only
     * onFailure reaches onResponseFailed.
     */
    public Mgr doLoginRequest(String userPhone, String userPassword, String deviceinfor, final iResponseListener listener) {
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doLoginRequest; user:" + userPhone);
        Call<ResponseBody> call = mHttpAccessElement.doLoginRequest(userPhone, userPassword, deviceinfor);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                // Only the status code is logged, not the body, so the password-login response
                // text never enters the LogModel log; a 401, for example, logs "code:401" while
                // the listener still gets the error body through onResponseSuccess.
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doLoginRequest response; code:" + response.code());
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // t.getMessage() can be null for some exceptions, and string concatenation then
                // writes the word "null" into the log line.
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doLoginRequest throwable:" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        // The call is already enqueued when the Mgr is built, so the response can arrive before
        // the caller ever uses the handle; cancel then has nothing left to stop.
        return new Mgr(this, call);
    }

    /**
     * Same flow as doLoginRequest with a login type and an external account and token, but no
     * request line is logged, and the response and failure lines reuse the doLoginRequest labels,
     * so log entries from the two methods cannot be told apart.
     */
    public Mgr doLoginOtherRequest(int type, String account, String token, String deviceinfor, final iResponseListener listener) {
        Call<ResponseBody> call = mHttpAccessElement.doLoginOtherRequest(type, account, token, deviceinfor);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doLoginRequest response; code:" + response.code());
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doLoginRequest throwable:" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return new Mgr(this, call);
    }

    /**
     * Unlike the other methods, this one treats an empty result as a failure. The request line is
     * logged under the "doLoginRequest" label, while the response and failure lines use
     * "doLoginExRequest".
     */
    public void doLoginExRequest(String acc, final iResponseListener listener) {
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doLoginRequest");
        Call<ResponseBody> call = mHttpAccessElement.doLoginExRequest(acc);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doLoginExRequest response; code:" + response.code());
                if (listener != null) {
                    // For example, a 2xx response with no body gives null, and a read error gives
                    // ""; both go to onResponseFailed. A body of "{}" or an error body with any
                    // text goes to onResponseSuccess.
                    if (null == s || s.equals(""))
                        listener.onResponseFailed();
                    else
                        listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doLoginExRequest throwable:" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    /**
     * Sends account, video value and device info without checking any of them; the response body
     * itself is logged, not just the status code, and is then delivered to onResponseSuccess
     * whatever the status.
     */
    public void doCallRequest(String acc, String video, String deviceinfor, final iResponseListener listener) {
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest");
        Call<ResponseBody> call = mHttpAccessElement.doCallRequest(acc, video, deviceinfor);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest response;" + s);
                if (response.isSuccessful()) {
                }
                if (null != listener) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest throwable:" + t.getMessage());
                if (null != listener) {
                    listener.onResponseFailed();
                }
            }
        });

    }

    /**
     * Forwards eight strings positionally to iHttpAccess.doCallexRequest, so their order here must
     * match that interface method exactly. Log lines reuse the doCallRequest labels, so entries
     * from the two methods look the same.
     */
    public void doCallexRequest(String acc, String video, String deviceinfor, String l, String w, String name, String header, String token,final iResponseListener listener) {
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest");
        Call<ResponseBody> call = mHttpAccessElement.doCallexRequest(acc, video, deviceinfor, l,w,name,header,token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest response;" + s);
                if (response.isSuccessful()) {
                }
                if (null != listener) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest throwable:" + t.getMessage());
                if (null != listener) {
                    listener.onResponseFailed();
                }
            }
        });

    }

    /**
     * Sends package name and version with no checks. The response text goes both to logcat through
     * Log.e and to the LogModel log under the doCallRequest label, and then to onResponseSuccess.
     */
    public void checkersion(String packageName, String version, final iResponseListener listener) {
        Call<ResponseBody> call = mHttpAccessElement.checkersion(packageName, version);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                Log.e("版本更新","版本更新接口返回："+s);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest response;" + s);
                if (response.isSuccessful()) {
                }
                if (null != listener) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest throwable:" + t.getMessage());
                if (null != listener) {
                    listener.onResponseFailed();
                }
            }
        });

    }
    /**
     * Sends the current time in whole seconds as the only parameter; the response and failure
     * lines are logged under the doCallRequest labels.
     */
    public void getWorkingTime(final iResponseListener listener) {
        long tSeconds = System.currentTimeMillis();
        // Integer division truncates, so 5,999 ms becomes 5 seconds, not 6; the server sees the
        // time rounded down to the second.
        tSeconds = tSeconds/1000;
        Call<ResponseBody> call = mHttpAccessElement.getWorkingTime(tSeconds);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest response;" + s);
                if (null != listener) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest throwable:" + t.getMessage());
                if (null != listener) {
                    listener.onResponseFailed();
                }
            }
        });

    }

    /**
     * Asks for a registration code. A null or empty phone is rejected before any request is built.
     * Otherwise it returns a Mgr for the enqueued call, and both callbacks deliver to the listener
     * while holding the instance lock.
     */
    public Mgr requestVerifyCode(String userPhone, final iResponseListener listener) {
        if (null == userPhone || userPhone.length() == 0) {
            // This path calls the listener directly and synchronously, before the method returns,
            // and reports failure without contacting the server.
            listener.onResponseFailed();
            // Returns null rather than a Mgr, so callers must check the result before calling
            // cancel on it.
            return null;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("requestVerifyCode; phone:" + userPhone);
        Call<ResponseBody> call = mHttpAccessElement.requestVerifyCode(userPhone, REQUEST_VERIFY_CODE_REGISTER);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("requestVerifyCode response;" + s);
                // Holding the same monitor as Mgr.cancel means a cancel waits until this listener
                // call has finished; a slow listener therefore also delays any Mgr.cancel on this
                // instance.
                synchronized (HTTPAccessUtils.this) {
                    if (listener != null) {
                        listener.onResponseSuccess(s);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The failure path takes the lock before logging, so the log write also happens
                // under the instance monitor.
                synchronized (HTTPAccessUtils.this) {
                    LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("requestVerifyCode throwable:" + t.getMessage());
                    if (listener != null) {
                        listener.onResponseFailed();
                    }
                }
            }
        });

        return new Mgr(this, call);
    }

    //第二步验证
    public void verifyVerifyCode(String userPhone, String userVerify, final iResponseListener listener) {
        // Both the phone and the code must be non-null and non-empty; e.g. phone "123" with code
        // "" fails here without a request, and the listener is null-checked before being told.
        if (null == userPhone || userPhone.length() == 0 || null == userVerify || userVerify.length() == 0) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("verifyVerifyCode request; phone:" + userPhone);
        Call<ResponseBody> call = mHttpAccessElement.verifyVerifyCode(userPhone, userVerify);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("verifyVerifyCode response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("verifyVerifyCode throwable:" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

    }

    //第三步更新信息
    public void updateRegisterInfo(String phone, String verify, String pwd, final iResponseListener listener) {
        // With no listener nothing is sent at all, because there would be no one to receive the
        // result.
        if (listener == null) {
            return;
        }
        // Only null is rejected here; empty strings pass and are sent to the server as they are.
        if (null == phone || null == verify || null == pwd) {
            listener.onResponseFailed();
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("updateRegisterInfo request; phone:" + phone);
        // Sends phone, code and password in that order to iHttpAccess.updateRegisterInfo; the log
        // records only the phone.
        Call<ResponseBody> call = mHttpAccessElement.updateRegisterInfo(phone, verify, pwd);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("updateRegisterInfo response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("updateRegisterInfo throwable:" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //************************ for reset password *********************************
    //重新获取密码
    public void requestResetVerifyCode(String userPhone, final iResponseListener listener) {
        // Same flow as requestVerifyCode but with REQUEST_VERIFY_CODE_FORGET and no cancel handle.
        // A null or empty phone calls the listener directly and synchronously, and its callbacks
        // take no lock.
        if (null == userPhone || userPhone.length() == 0) {
            listener.onResponseFailed();
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("requestResetVerifyCode request; phone:" + userPhone);
        // Reuses the registration endpoint; only the "forget" constant selects the reset flow on
        // the server side.
        Call<ResponseBody> call = mHttpAccessElement.requestVerifyCode(userPhone, REQUEST_VERIFY_CODE_FORGET);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("requestResetVerifyCode response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("requestResetVerifyCode throwable:" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //第二步验证
    public void resetPasswordVerify(String phone, String verify, final iResponseListener listener) {
        // Only null phone or code is rejected; empty strings are sent. The listener is
        // null-checked before the local failure is reported.
        if (null == phone || null == verify) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify request; phone:" + phone);
        // The service method called is resetPassword, with only phone and code; no new password is
        // part of this step.
        Call<ResponseBody> call = mHttpAccessElement.resetPassword(phone, verify);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //点赞
    public void videoListheart(String session, final iResponseListener listener) {
        // Only a null session blocks the request. The log labels here are shared with
        // resetPasswordVerify.
        if (null == session) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        // The request line records no session value, and the session is the only parameter sent.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify request");
        Call<ResponseBody> call = mHttpAccessElement.videoListheart(session);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //获取中心列表
    public void getCenterList(final iResponseListener listener) {
        // Takes no parameters and performs no checks; the response and failure lines reuse the
        // doCallRequest labels.
        Call<ResponseBody> call = mHttpAccessElement.getCenterList();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest response;" + s);
                if (null != listener) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest throwable:" + t.getMessage());
                if (null != listener) {
                    listener.onResponseFailed();
                }
            }
        });

    }

    //订阅
    public void videoDing(String acc ,String commentId, final iResponseListener listener) {
        // Only acc is checked. A null commentId is passed through to the endpoint.
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        // The request, response and failure lines use the resetPasswordVerify labels, so in the
        // log these entries look like those from resetPasswordVerify.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify request");
        Call<ResponseBody> call = mHttpAccessElement.videoDing(acc,commentId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //场景
    public void scenes(final iResponseListener listener) {
        // Calls getScene with no parameters and no checks; no request line is written, and the
        // response and failure lines use the resetPasswordVerify labels.
        Call<ResponseBody> call = mHttpAccessElement.getScene();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //取消点赞
    public void videoDel(String session, String videoId, final iResponseListener listener) {
        // Both session and videoId must be non-null before the request is sent.
        if (null == session || null == videoId) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        // Calls iHttpAccess.videoCancelheart with the session and video id; the video id is the
        // only value written to the request line.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify request; video:" + videoId);
        Call<ResponseBody> call = mHttpAccessElement.videoCancelheart(session, videoId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("resetPasswordVerify throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    public void modifyPassword(String userPhone, String userVerify, String userPasswordOld, String userPasswordNew, final iResponseListener listener) {
        // All four values must be non-null; empty strings are still sent. Only the phone number is
        // written to the request log.
        if (null == userPhone || null == userVerify || null == userPasswordOld || null == userPasswordNew) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyPassword request; phone:" + userPhone);
        Call<ResponseBody> call = mHttpAccessElement.modifyPassword(userPhone, userVerify, userPasswordOld, userPasswordNew);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyPassword response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyPassword throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

    }

    //*************************** for lines *********************************
    public void lineRequest(String acc, String deviceinfor, final iResponseListener listener) {
        // Unlike linebackRequest, this method requires both acc and deviceinfor to be non-null
        // before sending.
        if (null == acc || null == deviceinfor) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        // The device info is logged under the "serId" label; the account value is not written to
        // the log.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("lineRequest request; serId:" + deviceinfor);
        Call<ResponseBody> call = mHttpAccessElement.lineRequest(acc, deviceinfor);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("lineRequest response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("lineRequest throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //*********************************** for lines end ************************
    //*********************************** for linesBack *************************
    public void linebackRequest(String acc, String deviceinfor, final iResponseListener listener) {
        // Only acc is checked, so a null deviceinfor is sent and appears as "null" in the request
        // log line below.
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("linebackRequest request; serId:" + deviceinfor);
        Call<ResponseBody> call = mHttpAccessElement.linebackRequest(acc, deviceinfor);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("linebackRequest response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("linebackRequest throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //************************************ for linesBack end *************************************
    //*********************** for checkSession start **********************
    public void checkSession(String acc, final iResponseListener listener) {
        // A null account is reported to the listener without any request; other values, including
        // "", are sent.
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("checkSession request");
        Call<ResponseBody> call = mHttpAccessElement.checkSession(acc);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                // Logs the status code rather than the body, like doLoginRequest, while the
                // listener still receives the body text.
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("checkSession response; code:" + response.code());
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("checkSession throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //*************************** checkSession end *************************
    //********************* for get addition info start **********************
    public void getAdditionInformation(String acc, final iResponseListener listener) {
        // Only a null account is rejected; the proxy method called is getAddition.
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getAdditionInformation request");
        Call<ResponseBody> call = mHttpAccessElement.getAddition(acc);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getAdditionInformation response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getAdditionInformation throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //***************** for get addition info end ***********************
    //***************** for modifyAdditionNick start ********************
    public void modifyAdditionNick(String acc, String name, final iResponseListener listener) {
        // Only acc is checked; a null name is sent and logs as "nick:null" because string
        // concatenation prints null that way.
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyAdditionNick request; nick:" + name);
        Call<ResponseBody> call = mHttpAccessElement.modifyAdditionNick(acc, name);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyAdditionNick response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyAdditionNick throwable;" + t.getMessage());
                if (listener != null) {

                    listener.onResponseFailed();
                }
            }
        });
    }

    //******************* for modifyAdditionNick end **********************
    //******************* for modifyAdditionAge start ********************
    public void modifyAdditionAge(String acc, long age, final iResponseListener listener) {
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyAdditionAge request; long:" + age);
        // The age is passed as a long unchanged; no range check is made here, so e.g. -1 is sent
        // as -1.
        Call<ResponseBody> call = mHttpAccessElement.modifyAdditionAge(acc, age);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyAdditionAge response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyAdditionAge throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //******************* for modifyAdditionAge end **********************
    //******************* for modifyAdditionSex start ********************
    public void modifyAdditionSex(String acc, int sex, final iResponseListener listener) {
        // Only acc is checked; the int value is forwarded unchanged and logged under the "female"
        // label.
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyAdditionSex request; female:" + sex);
        Call<ResponseBody> call = mHttpAccessElement.modifyAdditionSex(acc, sex);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyAdditionSex response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyAdditionSex throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //******************* for modifyAdditionSex end **********************
    //******************* for modifyArea start ***************************
    public void modifyArea(String acc, String area, final iResponseListener listener) {
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyArea request; area:" + area);
        // The area string is sent as given, including null, since only acc is checked above.
        Call<ResponseBody> call = mHttpAccessElement.modifyArea(acc, area);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyArea response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyArea throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //******************* modifyArea end **************************************
    //******************* for reportFeedback start ****************************
    public void reportFeedback(String acc, String feedbackNo, long time, String desc, final iResponseListener listener) {
        // Only acc is checked; the feedback number, time and description may be null and are
        // forwarded.
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportFeedback request; content:" + feedbackNo + ";times:" + time + ";desc:" + desc);
        // The time is converted with String.valueOf before sending, so 1234L goes out as the text
        // "1234".
        Call<ResponseBody> call = mHttpAccessElement.reportFeedback(acc, feedbackNo, String.valueOf(time), desc);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportFeedback response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportFeedback throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //******************* for reportFeedback end ******************************
    //******************* for reportFeedback2 start ******************************
    public void reportFeedback2(String acc, String write, String left, String videoused, final iResponseListener listener) {
        // Only acc is checked. Which service method is used depends on videoused, chosen below.
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportFeedback request; desc:" + write);
        Call<ResponseBody> call;
        // Without a file name, reportFeedback3 is called with acc and write only, so the left
        // value is not sent on this path. With a name, the file is attached and all four strings
        // go to reportFeedback2.
        if (null == videoused || videoused.length() == 0) {
            call = mHttpAccessElement.reportFeedback3(acc, write);
        } else {
            // Builds the log-file path under external storage, so videoused "abc" becomes
            // <external>/com.talvovo.dy/log/abc.txt.
            String rootDir = Environment.getExternalStorageDirectory() + "/";
            String dir = rootDir + "com.talvovo.dy/log/";
            String filePath = dir + videoused + ".txt";
            File file = new File(filePath);//定义上传的文件，filePath为文件路径
            // RequestBody.create with a File reads the file when the request is written, not here,
            // so a missing or unreadable file surfaces later as onFailure and onResponseFailed
            // rather than as an exception in this method.
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            call = mHttpAccessElement.reportFeedback2(acc, write, left, videoused, body);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportFeedback response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportFeedback throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //******************* for reportFeedback2 end **********************
    //******************* for headers Image upload start ***************
    public void uploadHeaderImg(String acc, String strImage, final iResponseListener listener) {
        // A null account is reported without a request; the image path itself is not checked
        // before a File is built from it.
        if (null == acc) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("uploadHeaderImg request; filename:" + strImage);
        File file = new File(strImage);
        // The media type is always image/png whatever the file holds, and the file is read only
        // when the request is sent, so read errors arrive through onFailure.
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        Call<ResponseBody> call = mHttpAccessElement.uploadHeaderImage(acc, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("uploadHeaderImg response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("uploadHeaderImg throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************* for headers Image upload end **********************
    //********************* for record report **********************
    public void reportRecordInfo(String session, String callTarge, long beg, long last, int account, String off, String off1, String off2, String off3, String off4, final iResponseListener listener) {
        // Only the session is checked; the remaining nine values are forwarded unchanged.
        if (null == session) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportRecordInfo request; serId:" + callTarge + ";last:" + beg + ";start:" + last + ";type:" + account + ";area:" + off);
        // The ten arguments are positional and must stay in the order iHttpAccess.reportRecord
        // declares; the two longs and the int are passed without conversion.
        Call<ResponseBody> call = mHttpAccessElement.reportRecord(session, callTarge, beg, last, account, off, off1, off2, off3, off4);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportRecordInfo response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportRecordInfo throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************* for get record List ********************************
    public Call<ResponseBody> getRecordList(String session, final iResponseListener listener) {
        // The failure is reported but the method does not return, so the request is still sent
        // with a null session; the listener can then also get onResponseSuccess or a second
        // onResponseFailed for the same call.
        if (null == session && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getRecordList request");
        Call<ResponseBody> call = mHttpAccessElement.getRecordList(session);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getRecordList response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getRecordList throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        // Returns the enqueued call itself rather than a Mgr, so callers cancel it directly and
        // take no instance lock.
        return call;
    }

    //********************* for report Evaluate ********************************
    public void reportEvaluate(String session, int recordId, int starLevel, String content, long time, final iResponseListener listener) {
        // Only the session is checked; the record id, star level, content and time are forwarded
        // unchanged.
        if (null == session) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportEvaluate request; recordId:" + recordId + ";starNum:" + starLevel + ";content:" + content + ";timestamp:" + time);
        // The time stays a long here, unlike reportFeedback, which converts it to a String before
        // sending.
        Call<ResponseBody> call = mHttpAccessElement.reportEvaluate(session, recordId, starLevel, content, time);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportEvaluate response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportEvaluate throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //******************************** for report Evaluate2 ************************
    public void reportEvaluate2(String session, String l, String callTarge, String off, String off1, String off2, final iResponseListener listener) {
        // Only the session is checked; no request line is logged, and the response and failure
        // lines share the reportEvaluate labels.
        if (null == session) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        Call<ResponseBody> call = mHttpAccessElement.reportEvaluate2(session, l, callTarge, off, off1, off2);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportEvaluate response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("reportEvaluate throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************* for search user ************************************
    public Call<ResponseBody> searchUser(String session, String userId, final iResponseListener listener) {
        // Checks userId, not session; after reporting a null userId the request is still sent, so
        // the listener can hear about the same call twice. A null session is sent unchecked.
        if (null == userId && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("searchUser request; userId:" + userId);
        Call<ResponseBody> call = mHttpAccessElement.searchUser(session, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("searchUser response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("searchUser throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        // Returned uncancelled and already enqueued, so cancelling it later stops delivery only if
        // the response has not yet arrived.
        return call;
    }

    //********************** for add firend **************************************
    public Call<ResponseBody> addNewFirend(String session, String serId, String mark, String desc, final iResponseListener listener) {
        // A null serId is reported but not stopped; the call below is still built and enqueued,
        // and no request line is logged for this method.
        if (null == serId && listener != null) {
            listener.onResponseFailed();
        }

        // Forwards session, target id, mark and description positionally to
        // iHttpAccess.addNewFirend.
        Call<ResponseBody> call = mHttpAccessElement.addNewFirend(session, serId, mark, desc);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("addNewFirend response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("addNewFirend throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return call;
    }

    //*********************** for delete firend *************************************
    public Call<ResponseBody> deleteFriend(String session, String userId, final iResponseListener listener) {
        // Same pattern as searchUser: a null userId triggers onResponseFailed, yet the delete
        // request is still sent.
        if (null == userId && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("deleteFriend request; userId:" + userId);
        Call<ResponseBody> call = mHttpAccessElement.deleteFriend(session, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("deleteFriend response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("deleteFriend throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return call;
    }

    //************************* for set callcenter ***************************************
    public void setCallCenter(String session, String imet, final iResponseListener listener) {
        // No checks at all; both values are sent as given, and the response and failure lines
        // reuse the doCallRequest labels.
        Call<ResponseBody> call = mHttpAccessElement.setCallCenter(session, imet);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest response;" + s);
                if (null != listener) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("doCallRequest throwable:" + t.getMessage());
                if (null != listener) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //************************* for delBlack ***************************************
    public Call<ResponseBody> delblack(String session, String userId, final iResponseListener listener) {
        // A null userId is reported without returning, so the request still goes out; the proxy
        // method called is delBlack.
        if (null == userId && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("delblack request; userId:" + userId);
        Call<ResponseBody> call = mHttpAccessElement.delBlack(session, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("delblack response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("delblack throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return call;
    }

    //***************** addBlack start *********************************
    public Call<ResponseBody> addBlack(String session, String userId, final iResponseListener listener) {
        // Same pattern as delblack: reports a null userId and then still sends the request,
        // returning the call for cancellation.
        if (null == userId && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("addBlack request; userId:" + userId);
        Call<ResponseBody> call = mHttpAccessElement.addBlack(session, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("addBlack response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("addBlack throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return call;
    }

    //***************** addBlack end ***********************************
    //***************** getNotices start *******************************
    public Call<ResponseBody> getNotices(String session, final iResponseListener listener) {
        // Reports a null session and continues, so a request carrying a null session is still
        // enqueued.
        if (null == session && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getNotices request");
        Call<ResponseBody> call = mHttpAccessElement.getNotices(session);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getNotices response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getNotices throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return call;
    }

    //**************** get notices end *******************************************
    //**************** post othersRequest start **********************************
    public Call<ResponseBody> responseOthersRequest(String session, String userId, int accept, String desc, final iResponseListener listener) {
        // Only the session is checked and the method does not return after reporting; the accept
        // flag is forwarded as an int unchanged.
        if (null == session && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("responseOthersRequest request; friendId:" + userId + ";option:" + accept + ";marks:" + desc);
        Call<ResponseBody> call = mHttpAccessElement.responseOthersRequest(session, userId, accept, desc);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("responseOthersRequest response; " + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("responseOthersRequest throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return call;
    }

    //**************** post othersRequest end ************************************
    //********************* for getContacts ***************************************
    public Call<ResponseBody> getContacts(String session, final iResponseListener listener) {
        // Reports a null session and still sends the request; the returned call is the only way to
        // cancel it.
        if (null == session && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getContacts request");
        Call<ResponseBody> call = mHttpAccessElement.getContacts(session);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getContacts response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getContacts throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return call;
    }

    //************************* getContacts end *******************************
    //********************** for get message list ****************************
    public Call<ResponseBody> getMessageList(String session, final iResponseListener listener) {
        // Reports a null session and still sends the request, so the listener can receive two
        // results for one call.
        if (null == session && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getMessageList request");
        Call<ResponseBody> call = mHttpAccessElement.getMessageList(session);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getMessageList response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getMessageList throwable; " + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return call;
    }

    // ********************* get message list end ******************************
    //********************** for get nearby list ********************************
    public Call<ResponseBody> getNearbyList(String session, String content, final iResponseListener listener) {
        // Reports a null session and continues; the content string is logged under the "ids" label
        // and sent unchanged.
        if (null == session && listener != null) {
            listener.onResponseFailed();
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getNearbyList request; ids:" + content);
        Call<ResponseBody> call = mHttpAccessElement.getNearbyList(session, content);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getNearbyList response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("getNearbyList throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });

        return call;
    }

    // *********************** get nearby list end *****************************
    //********************** for modify friend mark ***************************
    public void modifyFriendMark(String session, String userId, String friendMark, final iResponseListener listener) {
        // Only the session is checked; the user id and mark may be null and are still sent.
        if (null == session) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyFriendMark request; friendId:" + userId + ";mark:" + friendMark);
        Call<ResponseBody> call = mHttpAccessElement.modifyFriendMark(session, userId, friendMark);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyFriendMark response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyFriendMark throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    // ********************** modify friend mark end ***************************
    //********************** for modify personal sign ***************************
    public void modifyPersonalSign(String session, String content, final iResponseListener listener) {
        // Only the session is checked; a null content is sent as is and logs as "desc:null".
        if (null == session) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyPersonalSign request; desc:" + content);
        Call<ResponseBody> call = mHttpAccessElement.modifyPersonalSign(session, content);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyPersonalSign response;" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("modifyPersonalSign throwable;" + t.getMessage());
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************** modify personal sign end *****************************
    //********************** upload appointment Offine info ***********************
    public void uploadAppointmentOfflineInfo(String session, String appId, String targeId, long startTimestamp, String costId, String timeTag, String priceTag, final iResponseListener listener) {
        // Only the session is checked; the other six values are forwarded in the order
        // iHttpAccess.uploadAppointmentOfflineInfo declares.
        if (null == session) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        // This method writes nothing to the LogModel log, neither request, response nor failure.
        Call<ResponseBody> call = mHttpAccessElement.uploadAppointmentOfflineInfo(session, appId, targeId, startTimestamp, costId, timeTag, priceTag);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    // *********************** upload appointment get current list ********************
    public void getAppointListInfo(String session, int page, int size, final iResponseListener listener) {
        // Only the session is checked; page and size go to the server unchanged, with no range
        // checks here.
        if (null == session) {
            if (listener != null) {
                listener.onResponseFailed();
            }
            return;
        }

        // Like uploadAppointmentOfflineInfo, no LogModel lines are written for this call.
        Call<ResponseBody> call = mHttpAccessElement.getAppointListInfo(session, page, size);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    // ********************** get appointment list info end ***************************
    //*********************** update link machine net work *************************
    public void updateLinkMachine(String imet, int net, final iResponseListener listener) {
        // No checks; the request and response are logged, but failures are not, so a network error
        // leaves only the request line in the log.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[updateLinkMachine]imet:" + imet + ", net:" + net);
        Call<ResponseBody> call = mHttpAccessElement.updateLinkMachine(imet, net);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[updateLinkMachine response]:" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    // ********************** update link machine end *******************************
    //********************** for list video ***************************************
    public void listPushVideo(final iResponseListener listener) {
        // Takes no parameters; failures reach the listener but are not logged.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[listPushVideo]");
        Call<ResponseBody> call = mHttpAccessElement.getListVideo();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[listPushVideo response]:" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************** list video end ***************************************
    //********************** for list topic ***************************************
    public void listPushTopic(final iResponseListener listener) {
        // Same shape as listPushVideo, calling getListTopic; failures are not logged.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[listPushTopic]");
        Call<ResponseBody> call = mHttpAccessElement.getListTopic();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[listPushTopic response]:" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************** list topic end ***************************************
    //********************** for get video item info by id *************************
    public void getVideoInfoById(String session, int videoId, final iResponseListener listener) {
        // The session is not checked and may be sent as null; the request line records neither
        // session nor video id.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[getVideoInfoById]");
        Call<ResponseBody> call = mHttpAccessElement.getVideoItem(session, videoId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[getVideoInfoById response]:" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************* get video item info by id end *************************
    //********************* for get topic info by Id ******************************
    public void getTopicInfoById(int topicId, final iResponseListener listener) {
        // Sends only the topic id, which is appended to the request log line; failures go to the
        // listener without a log entry.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[getTopicInfoById]" + topicId);
        Call<ResponseBody> call = mHttpAccessElement.getTopicItem(topicId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[getTopicInfoById response]:" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************* get topic info by Id end ****************************
    //********************* for submit comments ***********************************
    public void submitCommentWords(String session, int videoId, String content, final iResponseListener listener) {
        // No checks; the comment text and video id are written to the log before sending, and
        // failures are not logged.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[submitCommentWords]:message:" + content + "; video:" + videoId);
        Call<ResponseBody> call = mHttpAccessElement.subWords(session, videoId, content);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[submitCommentWords]:" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************* submit comments end *******************************
    //********************* submitHeartVideo **********************************
    public void submitHeartVideo(String session, int videoId, final iResponseListener listener) {
        // No checks; only the video id is logged for the request, and failures reach the listener
        // without being logged.
        LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[submitHeartVideo]:videoId" + videoId);
        Call<ResponseBody> call = mHttpAccessElement.subHeart(session, videoId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String s = ResponseBody2String(response);
                LogModel.getInstance(HTTPAccessUtils.class).saveErrorLog("[submitHeartVideo]:" + s);
                if (listener != null) {
                    listener.onResponseSuccess(s);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    listener.onResponseFailed();
                }
            }
        });
    }

    //********************* submitHeartVideo end ******************************
}
