/*
 * Collects the name, contact, content, address and last values of an appointment request, plus the
 * appoint value, on top of the session fields from BaseReq.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/appoint.
 */
public class AppointReqData extends BaseReq {
    private String name;
    private String contact;
    private String content;
    private String addr;
    private String last;
    /**
     * The only numeric field here; as a long it reads as 0 when unset, while the String fields
     * read as null.
     */
    private long appoint;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public long getAppoint() {
        return appoint;
    }

    public void setAppoint(long appoint) {
        this.appoint = appoint;
    }
}
