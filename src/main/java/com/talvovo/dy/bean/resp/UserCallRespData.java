/*
 * Holds the error code, error message and UserCallBean payload of a call reply. Because the class
 * is Serializable, serializing it succeeds only if the UserCallBean in data is serializable too.
 */
package com.talvovo.dy.bean.resp;

import com.talvovo.dy.bean.vo.UserCallBean;
import java.io.Serializable;

/**
 * Reply of a call request (the whole body of /user/callp).
 */
public class UserCallRespData implements Serializable {
    /**
     * Primitive int, defaulting to 0 when never set.
     */
    private int errCode;
    private String errMsg;
    private UserCallBean data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public UserCallBean getData() {
        return data;
    }

    public void setData(UserCallBean data) {
        this.data = data;
    }
}
