/*
 * Loads the user's record list once in start, passing the array, or null on any failure, to the
 * view and summing each record's duration into mTotalTime. The retrofit Call returned by the
 * request is kept so finish can cancel it, and getTotleTime turns the running total into an hours,
 * minutes and seconds string.
 */
package com.talvovo.dy.presenter;

import com.google.gson.Gson;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.RecordListResponsePojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.inteface.IRecordListPresenter;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IRecordListActivityInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class RecordListPresenter implements IRecordListPresenter {

    private IRecordListActivityInterface mView = null;

    private Call<ResponseBody> mCallResponse = null;

    /**
     * Total in whole units after dividing each record by 1000; it starts at 0 and is only ever
     * added to.
     */
    private long mTotalTime = 0;

    @Override
    public void start(IBaseActivityInterface port) {
        mView = (IRecordListActivityInterface) port;

        mCallResponse = HTTPAccessUtils.createInstance().getRecordList(UserManager.getUserSession(mView.getViewContext()),
                new HTTPAccessUtils.iResponseListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        if (response.isEmpty()) {
                            mView.setRecordList(null);
                            return;
                        }

                        RecordListResponsePojo pojo = new Gson().fromJson(response, RecordListResponsePojo.class);

                        if (pojo.errCode == 0) {
                            if (pojo.data != null) {
                                for (int i = 0; i < pojo.data.length; i++) {
                                    String last = pojo.data[i].last;
                                    // Records whose last fails the integer check add nothing; each
                                    // valid one is divided by 1000 with truncation, so 2500 adds 2
                                    // and 999 adds 0.
                                    if( ComUtils.isGsonEffectiveInteger(last)){
                                        mTotalTime += (Integer.valueOf(last)/1000);
                                    }

                                }

                                mView.setRecordList(pojo.data);
                            } else {
                                mView.setRecordList(null);
                            }
                        } else {
                            mView.setRecordList(null);
                        }
                    }

                    @Override
                    public void onResponseFailed() {
                        mView.setRecordList(null);
                    }
                });
    }

    @Override
    public String getTotleTime() {
        long lMinu;
        long lSecond;
        long lHour;

        // Example: 3725 gives 5 seconds, 62 % 60 = 2 minutes and 1 hour; zero hours or minutes are
        // dropped but seconds always appear, so 0 yields only the seconds part.
        lSecond = mTotalTime % 60;
        lMinu = (mTotalTime / 60) % 60;
        lHour = (mTotalTime / 60) / 60;

        return ((lHour==0)?"":(lHour+"小时"))
                + ((lMinu==0)?"":(lMinu+"分钟"))
                + lSecond +"秒";
    }

    @Override
    public void finish() {
        // Cancels only a call that has been executed or enqueued.
        if( mCallResponse.isExecuted() ) {
            mCallResponse.cancel();
        }
    }
}
