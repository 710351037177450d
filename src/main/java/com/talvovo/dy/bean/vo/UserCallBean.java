/*
 * Serializable result of an accepted call: the record id, neteaseid, servicename and a nested
 * Center. getCenter returns null until a Center is set, so check it before reading serviceCenter.
 */
package com.talvovo.dy.bean.vo;

import java.io.Serializable;

/**
 * Call accepted by the server: record id and the agent to call.
 */
public class UserCallBean implements Serializable {
    /**
     * record is a String here, while DoCallYxMsg keeps record as an Integer, so values passed
     * between them need converting.
     */
    private String record;
    private String neteaseid;
    private String servicename;
    private Center center;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getNeteaseid() {
        return neteaseid;
    }

    public void setNeteaseid(String neteaseid) {
        this.neteaseid = neteaseid;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }
    /**
     * Static and Serializable, so it is written as part of the outer object.
     */
    public static class Center implements Serializable {
        private String serviceCenter;

        public String getServiceCenter() {
            return serviceCenter;
        }

        public void setServiceCenter(String serviceCenter) {
            this.serviceCenter = serviceCenter;
        }
    }
}
