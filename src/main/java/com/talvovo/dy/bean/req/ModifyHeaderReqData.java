package com.talvovo.dy.bean.req;

/**
 * Request of /user/headerMod (header is a file path, sent as a file).
 */
public class ModifyHeaderReqData extends BaseReq {
    /**
     * Must be a local file path. The file's contents are sent, not this string.
     */
    private String header;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
