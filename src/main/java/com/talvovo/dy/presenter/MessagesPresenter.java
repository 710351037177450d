/*
 * Fetches the notice list for the stored session and, whatever the outcome, makes one no-argument
 * call to the listener, so the listener learns only that the request ended. With no session it
 * shows a long toast and never calls the listener.
 */
package com.talvovo.dy.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.NoticePojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.inteface.IMessageActivityInterface;

public class MessagesPresenter{


    private IMessageActivityInterface mView = null;


    public MessagesPresenter(IMessageActivityInterface port) {
        mView = port;
    }

    public void getMessageList(final  iMessagesListener listener){
        final String userSession = UserManager.getUserSession(mView.getViewContext());


        if (TextUtils.isEmpty(userSession)) {
            Toast.makeText(mView.getViewContext(), "登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        HTTPAccessUtils.createInstance().getMessageList(userSession, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                // A null or empty body skips parsing and goes straight to the listener.
                if (null == response || response.isEmpty()) {
                    listener.reportMessageList();
                    return;
                }

                NoticePojo noticePojo;
                // Gson throws JsonParseException or a subclass on malformed JSON; catching it
                // turns a bad body into the same single listener call.
                try {
                    noticePojo = new Gson().fromJson(response, NoticePojo.class);
                } catch (JsonParseException e) {
                    listener.reportMessageList();
                    return;
                }

                // Both branches make the same call, so the error code does not change what the
                // listener sees; malformed JSON also ends in a single call.
                if (noticePojo.errCode == 0)
                    listener.reportMessageList();
                else
                    listener.reportMessageList();
            }

            @Override
            public void onResponseFailed() {
                listener.reportMessageList();
            }
        });
    }


    /**
     * Its single method carries no data, so it only marks completion.
     */
    public interface iMessagesListener{
        void reportMessageList();
    }


}
