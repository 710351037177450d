/*
 * Holds the list of the user's appointments, each an AppoList with id, time, description and an
 * int state. No validation or ordering is applied.
 */
package com.talvovo.dy.bean.resp;

import java.util.ArrayList;

/**
 * My appointments.
 */
public class OrderListRespData {
    /**
     * Null until set rather than empty, so callers must check before iterating.
     */
    private ArrayList<AppoList> appoList;

    public ArrayList<AppoList> getAppoList() {
        return appoList;
    }

    public void setAppoList(ArrayList<AppoList> appoList) {
        this.appoList = appoList;
    }
    /**
     * A separate class from UserCanAppoListRespData.AppoList despite the same name. Imports must
     * name the right enclosing class.
     */
    public static class AppoList {
        private String appoId;
        private String appoTime;
        private String appoDesc;
        /**
         * An int that defaults to 0 when absent. This class gives its values no meaning.
         */
        private int appoState;

        public String getAppoId() {
            return appoId;
        }

        public void setAppoId(String appoId) {
            this.appoId = appoId;
        }

        public String getAppoTime() {
            return appoTime;
        }

        public void setAppoTime(String appoTime) {
            this.appoTime = appoTime;
        }

        public String getAppoDesc() {
            return appoDesc;
        }

        public void setAppoDesc(String appoDesc) {
            this.appoDesc = appoDesc;
        }

        public int getAppoState() {
            return appoState;
        }

        public void setAppoState(int appoState) {
            this.appoState = appoState;
        }
    }
}
