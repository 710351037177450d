/*
 * Holds free appointment slots grouped by day: a list of AppoList, each with a day string and its
 * list of Appo slots. Appo is nested directly in the outer class, not inside AppoList, and only
 * Appo is Serializable.
 */
package com.talvovo.dy.bean.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Free appointment slots by day.
 */
public class UserCanAppoListRespData {
    private ArrayList<AppoList> appoList;

    public ArrayList<AppoList> getAppoList() {
        return appoList;
    }

    public void setAppoList(ArrayList<AppoList> appoList) {
        this.appoList = appoList;
    }
    public static class AppoList {
        private String day;
        /**
         * Null until set, so a day without a slot list must be checked before iterating.
         */
        private ArrayList<Appo> appo;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public ArrayList<Appo> getAppo() {
            return appo;
        }

        public void setAppo(ArrayList<Appo> appo) {
            this.appo = appo;
        }
    }

    public static class Appo implements Serializable {
        /**
         * Primitive int, 0 when never set. No values are defined for it here.
         */
        private int state;
        /**
         * Start and end are kept as strings and are never compared, so the code does not check
         * that start comes before end.
         */
        private String startTimeslot;
        private String endTimeslot;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getStartTimeslot() {
            return startTimeslot;
        }

        public void setStartTimeslot(String startTimeslot) {
            this.startTimeslot = startTimeslot;
        }

        public String getEndTimeslot() {
            return endTimeslot;
        }

        public void setEndTimeslot(String endTimeslot) {
            this.endTimeslot = endTimeslot;
        }
    }
}
