/*
 * Wraps four friend-relationship requests (add friend, delete friend, remove from blacklist, add
 * to blacklist) in one pattern. Each reads the stored session through the view's Context, stops
 * with a re-login toast if the session is empty, calls the matching HTTPAccessUtils method and
 * passes the outcome to an iSendAddRequestListener. The listener gets a single int: -1 for a
 * failed request or an empty body, otherwise the errCode parsed from the JSON body. Each non-empty
 * response is logged before parsing.
 */
package com.talvovo.dy.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.BasePojo;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.inteface.ISendAddRequestActivity;

public class AddFriendPresenter {
    /**
     * Supplies the Context for the session lookup and toasts; every method dereferences it first,
     * so it must be non-null.
     */
    private ISendAddRequestActivity mView = null;

    public AddFriendPresenter(ISendAddRequestActivity View){
        mView = View;
    }

    /**
     * Sends the friend request with the applicant's name and reason; the result arrives through
     * listener.sendAddRequest, the same callback the other three operations use.
     */
    public void addNewFirend(String targetUserId, String applyName, String applyReason, iSendAddRequestListener listener){
        Context viewContext = mView.getViewContext();
        String userSession = UserManager.getUserSession(viewContext);

        // With a null or empty session the method shows a toast and returns without calling the
        // listener, so the caller gets no result for this attempt.
        if(TextUtils.isEmpty(userSession)){
            Toast.makeText(viewContext,"登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().addNewFirend(userSession, targetUserId, applyName, applyReason, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String body) {
                // A null or empty body is treated like a transport failure and reported as -1.
                if (body == null || body.isEmpty()){
                    listener.sendAddRequest(-1);
                    return;
                }
                LogModel.getInstance(PersonPresenter.class).f("add friend:"+body);
                Gson gson = new Gson();
                // A body that is not valid JSON makes Gson throw here, before the listener is
                // reached.
                BasePojo pojo = gson.fromJson(body, BasePojo.class);
                // The server's errCode is passed on unchanged, in the same parameter as the local
                // -1.
                listener.sendAddRequest(pojo.errCode);
            }

            @Override
            public void onResponseFailed() {
                listener.sendAddRequest(-1);
            }
        });
    }

    /**
     * Removes a friend with the same session check, empty-body rule and -1 failure code as
     * addNewFirend.
     */
    public void deleteFriend(String targetUserId, iSendAddRequestListener listener){
        Context viewContext = mView.getViewContext();
        String userSession = UserManager.getUserSession(viewContext);

        if(TextUtils.isEmpty(userSession)){
            Toast.makeText(viewContext,"登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().deleteFriend(userSession, targetUserId, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String body) {
                if (body == null || body.isEmpty()){
                    listener.sendAddRequest(-1);
                    return;
                }
                LogModel.getInstance(PersonPresenter.class).f("delete friend:"+body);
                Gson gson = new Gson();
                BasePojo pojo = gson.fromJson(body, BasePojo.class);
                listener.sendAddRequest(pojo.errCode);
            }

            @Override
            public void onResponseFailed() {
                listener.sendAddRequest(-1);
            }
        });
    }

    /**
     * Takes the target off the blacklist using the same steps and result codes as addNewFirend.
     */
    public void  delBlack(String targetUserId, iSendAddRequestListener listener){
        Context viewContext = mView.getViewContext();
        String userSession = UserManager.getUserSession(viewContext);

        if(TextUtils.isEmpty(userSession)){
            Toast.makeText(viewContext,"登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().delblack(userSession, targetUserId, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String body) {
                if (body == null || body.isEmpty()){
                    listener.sendAddRequest(-1);
                    return;
                }
                LogModel.getInstance(PersonPresenter.class).f("get friend out of black:"+body);
                Gson gson = new Gson();
                BasePojo pojo = gson.fromJson(body, BasePojo.class);
                listener.sendAddRequest(pojo.errCode);
            }

            @Override
            public void onResponseFailed() {
                listener.sendAddRequest(-1);
            }
        });
    }

    /**
     * Puts the target on the blacklist; the flow and result codes match the other three methods.
     */
    public void addBlack(String targetUserId, iSendAddRequestListener listener){
        Context viewContext = mView.getViewContext();
        String userSession = UserManager.getUserSession(viewContext);

        if(TextUtils.isEmpty(userSession)){
            Toast.makeText(viewContext,"登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().addBlack(userSession, targetUserId, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String body) {
                if (body == null || body.isEmpty()){
                    listener.sendAddRequest(-1);
                    return;
                }
                LogModel.getInstance(PersonPresenter.class).f("pull friend to black:"+body);
                Gson gson = new Gson();
                BasePojo pojo = gson.fromJson(body, BasePojo.class);
                listener.sendAddRequest(pojo.errCode);
            }

            @Override
            public void onResponseFailed() {
                listener.sendAddRequest(-1);
            }
        });
    }

    /**
     * Shared result callback for all four operations: opResult is -1 for a local failure,
     * otherwise the server errCode.
     */
    public interface iSendAddRequestListener{
        void sendAddRequest(int opResult);
    }
}
