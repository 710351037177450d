/*
 * Fetches the user's notice list and answers friend requests over HTTP for a notice screen,
 * turning each raw JSON reply into a NoticePojo. Both methods read the stored session first; when
 * it is empty they show a session-expired toast and return without calling the listener. Otherwise
 * the HTTP helper calls back with the raw text. Empty text, unparseable JSON, a nonzero errCode or
 * a transport failure all reach the listener as null, and only errCode 0 delivers the parsed
 * object. Only the notice fetch caches the raw reply in shared preferences.
 */
package com.talvovo.dy.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.NoticePojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.SharedPrefsUtil;
import com.talvovo.dy.view.inteface.INoticeActivity;

public class GetNoticesPresenter {
    /**
     * Receives the outcome of either request: the parsed reply on success, and null for every kind
     * of failure.
     */
    public interface iGetNoticesListener {
        void reportResult(NoticePojo pojo);
    }

    private INoticeActivity mView = null;

    public GetNoticesPresenter(INoticeActivity view) {
        mView = view;
    }

    /**
     * The view's context must be usable, because the session lookup, the toast and the preference
     * writes all go through it.
     */
    public void getNotices(final iGetNoticesListener listener) {
        String session = UserManager.getUserSession(mView.getViewContext());
        if (TextUtils.isEmpty(session)) {
            Toast.makeText(mView.getViewContext(), "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().getNotices(session,
                new HTTPAccessUtils.iResponseListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        if (null == response || response.isEmpty()) {
                            listener.reportResult(null);
                            // For an empty reply the cache write still happens, after the listener
                            // has already been told null.
                            SharedPrefsUtil.putValue(mView.getViewContext(), "user_info",
                                    "notice_key", response);
                            return;
                        }

                        // The raw text is cached before parsing, so a reply that then fails to
                        // parse or carries a nonzero errCode is still stored under notice_key.
                        SharedPrefsUtil.putValue(mView.getViewContext(), "user_info",
                                "notice_key", response);

                        Gson gson = new Gson();
                        NoticePojo pojo;
                        try {
                            pojo = gson.fromJson(response, NoticePojo.class);
                        } catch (JsonSyntaxException e) {
                            listener.reportResult(null);
                            return;
                        }
                        // errCode 0 is the only success value; any other code, for example 1, is
                        // reported as null even though it parsed.
                        if (pojo.errCode == 0) {
                            listener.reportResult(pojo);
                        } else {
                            listener.reportResult(null);
                        }
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.reportResult(null);
                    }
                });
    }

    /**
     * Sends the user's answer to another account's request. agree and msg pass unchanged to the
     * HTTP helper, and the reply follows the same NoticePojo rules as getNotices but is never
     * cached.
     */
    public void addFriendRequest(String account, int agree, String msg,
                                 final iGetNoticesListener listener) {
        // The progress indicator is shown before the session check, so an empty session dismisses
        // it before returning.
        mView.showProgress("正在发送请求...");
        String session = UserManager.getUserSession(mView.getViewContext());
        if (TextUtils.isEmpty(session)) {
            mView.cancalProgress();
            Toast.makeText(mView.getViewContext(), "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().responseOthersRequest(session, account, agree, msg,
                new HTTPAccessUtils.iResponseListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        // Progress is dismissed on a successful response; the failure path
                        // dismisses it too.
                        mView.cancalProgress();
                        if (null == response || response.isEmpty()) {
                            listener.reportResult(null);
                            return;
                        }
                        Gson gson = new Gson();
                        NoticePojo pojo;
                        try {
                            pojo = gson.fromJson(response, NoticePojo.class);
                        } catch (JsonSyntaxException e) {
                            listener.reportResult(null);
                            return;
                        }
                        if (pojo.errCode == 0) {
                            listener.reportResult(pojo);
                        } else {
                            listener.reportResult(null);
                        }
                    }

                    @Override
                    public void onResponseFailed() {
                        mView.cancalProgress();
                        listener.reportResult(null);
                    }
                });
    }
}
