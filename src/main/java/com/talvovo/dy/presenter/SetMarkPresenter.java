/*
 * Changes the remark shown for a friend. It sends the user's stored session, the friend id and the
 * new mark through HTTPAccessUtils.modifyFriendMark, then reduces the reply to one boolean for the
 * listener. The result is true only when the reply parses with errCode 0; an empty reply, a
 * nonzero code or a failed request all give false.
 */
package com.talvovo.dy.presenter;

import com.google.gson.Gson;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.BasePojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.inteface.ISetMarkActivityInterface;

public class SetMarkPresenter {
    private ISetMarkActivityInterface mView;

    public SetMarkPresenter(ISetMarkActivityInterface view){

        mView = view;
    }

    public void modifyFriendMark(String friendId, String newMark, final ISetMarkListener listener) {
        // The session is read from UserManager through the view's context on each call, so the
        // view given to the constructor must be non-null.
        HTTPAccessUtils.createInstance().modifyFriendMark(UserManager.getUserSession(mView.getViewContext()),
                friendId,
                newMark,
                new HTTPAccessUtils.iResponseListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        if(response == null || response.isEmpty()) {
                            listener.modifyResult(false);
                            return;
                        }

                        BasePojo pojo = new Gson().fromJson(response, BasePojo.class);
                        if(pojo.errCode == 0) {
                            listener.modifyResult(true);
                        } else {
                            listener.modifyResult(false);
                        }
                    }

                    @Override
                    public void onResponseFailed() {
                        listener.modifyResult(false);
                    }
                });
    }

    public interface ISetMarkListener{
        void modifyResult(boolean modifyResult);
    }
}
