/*
 * Searches for users for the view. It reads the stored session key, sends it with the search term
 * through HTTPAccessUtils.searchUser, and hands the parsed SearchUserPojo to the listener. An
 * empty reply, a nonzero errCode and a transport error are all reported as null, so the listener
 * must handle null.
 */
package com.talvovo.dy.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.SearchUserPojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.inteface.ISearchActivity;

public class SearchPresenter {

    private ISearchActivity mView = null;

    /**
     * This constructor leaves mView null, while searchUser reads the view's context, so searchUser
     * needs the constructor that takes a view.
     */
    public SearchPresenter(){

    }

    public SearchPresenter(ISearchActivity view){

        mView = view;
    }

    public void searchUser(String key, final iSearchListener listener) {
        String sessionKey = UserManager.getUserSession(mView.getViewContext());
        // Without a session the search is not sent. A long toast asks the user to log in again,
        // and the listener is not called.
        if(TextUtils.isEmpty(sessionKey)){
            Toast.makeText(mView.getViewContext(), "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().searchUser(sessionKey, key, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                if(response == null || response.isEmpty()) {
                    listener.reportSearchResult(null);
                    return;
                }

                SearchUserPojo pojo = new Gson().fromJson(response, SearchUserPojo.class);
                // A nonzero errCode gives null, the same as a failed request.
                if(pojo.errCode == 0) {
                    listener.reportSearchResult(pojo);
                } else {
                    listener.reportSearchResult(null);
                    return;
                }
            }

            @Override
            public void onResponseFailed() {
                listener.reportSearchResult(null);
                return;
            }
        });
    }

    public interface iSearchListener {
        void reportSearchResult(SearchUserPojo pojo);
    }
}
