/*
 * Requests one page of appointment orders, given by a start offset and a count, and hands the
 * parsed AppointListPojo to an IAppointmentListListener, or null when the request reports an
 * error. The stored session is only checked for emptiness here; an empty one shows a re-login
 * toast and returns without calling the listener.
 */
package com.talvovo.dy.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.bean.req.AppointOrderListReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.POJO.AppointListPojo;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.inteface.IAppointListInterface;

public class AppointListPresenter {
    private IAppointListInterface mView = null;

    public AppointListPresenter(IAppointListInterface View){
        mView = View;
    }

    /**
     * The session check uses the view's Context, while the request is sent with the context
     * argument, so both must be valid.
     */
    public void getAppointListData(Context context, int start, int count, IAppointmentListListener listener){
        Context viewContext = mView.getViewContext();
        String userSession = UserManager.getUserSession(viewContext);

        if(TextUtils.isEmpty(userSession)){
            Toast.makeText(viewContext,"登录已失效，请重新登录", Toast.LENGTH_LONG).show();
            return;
        }

        AppointOrderListReqData appointOrderListReqData = new AppointOrderListReqData();
        appointOrderListReqData.setStart(start);
        appointOrderListReqData.setCount(count);
        new ComModel().appointOrderList(context, appointOrderListReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object result) {
                // The success result is cast to String before fastjson parses it, so a result that
                // is not a String throws ClassCastException instead of reaching the listener.
                AppointListPojo pojo = JSONObject.parseObject((String)result, AppointListPojo.class);
                listener.reportResult(pojo);
            }

            @Override
            public void onError(int code, String errorMsg) {
                listener.reportResult(null);
            }
        });
    }


    public interface IAppointmentListListener{
        void reportResult(AppointListPojo result);
    }
}
