/*
 * Updates the user's personal signature. It wraps the text in a ModifyDescReqData, sends it with
 * ComModel.modifyDesc, and reports true or false to the listener. The response body and the error
 * code and message are not passed on, so callers learn only whether the change worked.
 */
package com.talvovo.dy.presenter;

import android.content.Context;

import com.talvovo.dy.bean.req.ModifyDescReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.view.inteface.IPersonalSignatureInterface;

public class SetPersonalSignturePresenter{

    private IPersonalSignatureInterface mView;

    public SetPersonalSignturePresenter(IPersonalSignatureInterface view){

        mView = view;
    }

    /**
     * desc is sent as given, with no null or empty check here.
     */
    public void modifyPersonalSign(Context context, String desc, final ISetPersonalSignatureListener listener) {
        ModifyDescReqData data = new ModifyDescReqData();
        data.setDesc(desc);

        new ComModel().modifyDesc(context, data, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object response) {
                listener.modifyResult(true);
            }

            @Override
            public void onError(int code, String msg) {
                listener.modifyResult(false);
            }
        });
    }

    public interface ISetPersonalSignatureListener{
        void modifyResult(boolean modifyResult);
    }
}
