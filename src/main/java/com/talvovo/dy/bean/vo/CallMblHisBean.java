/*
 * Holds one entry of the local dial history: name, number, a long time and two display strings.
 */
package com.talvovo.dy.bean.vo;

/**
 * One dialled number of the local dial history.
 */
public class CallMblHisBean {
    private String name;
    private String mbl;
    /**
     * Set independently of callTime. Nothing here keeps the two consistent, so updating one leaves
     * the other unchanged.
     */
    private long time;
    private String callTime;
    private String callStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMbl() {
        return mbl;
    }

    public void setMbl(String mbl) {
        this.mbl = mbl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }
}
