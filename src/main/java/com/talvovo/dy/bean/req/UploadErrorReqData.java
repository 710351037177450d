package com.talvovo.dy.bean.req;

/**
 * Request of /app/uploadError (the Qiniu keys of the error logs, joined by ",").
 */
public class UploadErrorReqData extends BaseReq {
    /**
     * The name says path, but the value is storage keys joined by commas, e.g. "a,b" for two logs.
     */
    private String logPath;

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }
}
