/*
 * Holds the common reply envelope; data stays an Object, so callers convert it to the concrete
 * Resp type they expect.
 */
package com.talvovo.dy.bean.resp;

/**
 * Envelope of every reply: errCode 0 is success, data is the payload.
 */
public class BaseRespData {
    /**
     * Primitive int, so a reply missing errCode reads as 0, the success value.
     */
    private int errCode;
    private String errMsg;
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
