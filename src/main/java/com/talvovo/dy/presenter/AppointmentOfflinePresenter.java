/*
 * Collects the fields of an offline appointment into an AppointReqData, sends them through
 * ComModel.appoint and reports the outcome to an IAppointmentOfflineListener. The listener gets
 * the literal "success" on success and null on error; the server's result object, error code and
 * message are not passed on. An empty stored session ends the call with a re-login toast and no
 * listener call.
 */
package com.talvovo.dy.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvovo.dy.bean.req.AppointReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;

public class AppointmentOfflinePresenter {
    private IAppoitnmentOfflineInterface mView = null;

    public AppointmentOfflinePresenter(IAppoitnmentOfflineInterface View){
        mView = View;
    }

    public void uploadAppointmentOfflineInfo(Context context, String name, String contact, long appointTime, String addr, String present, String service, IAppointmentOfflineListener listener){
        Context viewContext = mView.getViewContext();
        String userSession = UserManager.getUserSession(viewContext);

        if(TextUtils.isEmpty(userSession)){
            Toast.makeText(viewContext,"登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        // Parameter names differ from the request fields: service goes into content, present into
        // last and appointTime into appoint.
        AppointReqData data = new AppointReqData();
        data.setName(name);
        data.setContact(contact);
        data.setContent(service);
        data.setAppoint(appointTime);
        data.setAddr(addr);
        data.setLast(present);
        new ComModel().appoint(context, data, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object result) {
                listener.reportResult("success");
            }

            @Override
            public void onError(int code, String errorMsg) {
                listener.reportResult(null);
            }
        });
    }

    public interface IAppointmentOfflineListener{
        void reportResult(String result);
    }
}
