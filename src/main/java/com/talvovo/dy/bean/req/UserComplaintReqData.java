/*
 * Holds one complaint: a contact and a description, and the record, scene, service and time it
 * concerns, all as strings.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/complaint.
 */
public class UserComplaintReqData extends BaseReq {
    private String contact;
    private String desc;
    private String record;
    private String scene;
    private String service;
    /**
     * time is a String; its format is not checked here, so the caller must supply what the server
     * expects.
     */
    private String time;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
