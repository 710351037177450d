/*
 * Loads the list of nearby users for a given user-center id through HTTPAccessUtils, using the
 * stored session. The result goes to a caller-supplied listener rather than to the view, and the
 * view is used only for its context and for a toast.
 */
package com.talvovo.dy.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.NearbyPojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.inteface.IUserNearbyActivityInterface;

public class UserNearbyPresenter {

    /**
     * Receives the parsed list, or null when the body is empty, the errCode is non-zero or the
     * request fails.
     */
    public interface iUserNearbyListener {
        void reportUserNearbyList(NearbyPojo nearbyPojo);
    }

    private IUserNearbyActivityInterface mView = null;

    public UserNearbyPresenter(IUserNearbyActivityInterface view) {
        mView = view;
    }

    public void getUserNearbyList(String userCenterId, iUserNearbyListener listener) {
        String userSession = UserManager.getUserSession(mView.getViewContext());
        // With no session, a long toast is shown and the listener is never called.
        if (TextUtils.isEmpty(userSession)) {
            Toast.makeText(mView.getViewContext(), "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }
        HTTPAccessUtils.createInstance().getNearbyList(userSession, userCenterId, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String responseString) {
                if (responseString == null || responseString.isEmpty()) {
                    listener.reportUserNearbyList(null);
                    return;
                }
                // Gson maps the body to NearbyPojo, and only an errCode of 0 counts as success.
                NearbyPojo nearbyPojo = new Gson().fromJson(responseString, NearbyPojo.class);
                if (nearbyPojo.errCode != 0) {
                    listener.reportUserNearbyList(null);
                    return;
                }

                listener.reportUserNearbyList(nearbyPojo);
            }

            @Override
            public void onResponseFailed() {
                listener.reportUserNearbyList(null);
            }
        });
    }
}
