/*
 * Fetches the contact list for the stored session and passes the raw JSON body to an
 * IContactListener when its errCode is 0. It passes null for an empty body, a non-zero errCode or
 * a failed request. An empty session shows a re-login toast and returns without a listener call.
 */
package com.talvovo.dy.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.FriendsPojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.inteface.IContactActivityInterface;

public class ContactPresenter {
    private IContactActivityInterface mView = null;

    public ContactPresenter(IContactActivityInterface view){
        mView = view;
    }

    public void getContacts(IContactListener listener){
        Context viewContext = mView.getViewContext();
        String userSession = UserManager.getUserSession(viewContext);

        if(TextUtils.isEmpty(userSession)){
            Toast.makeText(viewContext,"登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().getContacts(userSession, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String body) {
                if (body == null || body.isEmpty()){
                    listener.reportContacts(null);
                    return;
                }

                Gson gson = new Gson();
                FriendsPojo pojo = gson.fromJson(body, FriendsPojo.class);
                // The body is parsed only to read errCode; the listener gets the original string,
                // not the FriendsPojo.
                if (pojo.errCode == 0){
                    listener.reportContacts(body);
                }else {
                    listener.reportContacts(null);
                }
            }

            @Override
            public void onResponseFailed() {
                listener.reportContacts(null);
            }
        });
    }

    public interface IContactListener{
        void reportContacts(String body);
    }
}
