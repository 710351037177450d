package com.talvovo.dy.bean.req;

/**
 * Base of every request: ModelHttp sends each getX() of the request class and of this class
 * as form field x, so session and verCode go with every request.
 */
public class BaseReq {
    /**
     * Every subclass inherits these two fields. A request whose session was never set goes out
     * with a null session.
     */
    private String session;
    private String verCode;

    /**
     * Form field names come from getter names, so renaming a getter renames the field the server
     * receives.
     */
    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
