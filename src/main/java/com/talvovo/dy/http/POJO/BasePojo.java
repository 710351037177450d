/*
 * A reply without errCode keeps 0 and so reads as success.
 */
package com.talvovo.dy.http.POJO;

import java.io.Serializable;

/**
 * 接口返回json的公共部分：errCode 0 为成功
 *
 */
public class BasePojo implements Serializable {
    public int errCode;
    public String errMsg;

    public int getErrCode() {
        return errCode;
    }
}
