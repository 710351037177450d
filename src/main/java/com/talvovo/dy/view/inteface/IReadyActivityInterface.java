/*
 * Extends the base view with work-time reports, a call-out result with error code and message,
 * busy, reject and accept outcomes, and access to the hosting Activity. reportTime and reportTime2
 * share one signature.
 */
package com.talvovo.dy.view.inteface;

import android.app.Activity;

import com.talvovo.dy.bean.resp.WorktimeRespData;
import com.talvovo.dy.http.POJO.WorkTimerPojo;

/**
 * 确认通话
 */

public interface IReadyActivityInterface extends IBaseActivityInterface {
    void reportWorkingTime(WorkTimerPojo timer);

    void reportTime(int errorcode, WorktimeRespData.Data wtPojo, String errormsg);

    void reportTime2(int errorcode, WorktimeRespData.Data wtPojo, String errormsg);

    void reportCallout(int errorcode, String errormsg);

    Activity getActivity();

    void onBusy();

    void onReject();

    void onAccept();
}
