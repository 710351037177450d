/*
 * Wraps a nested Statis object holding three call statistics, all as strings.
 */
package com.talvovo.dy.bean.resp;

/**
 * Call statistics.
 */
public class UserStatisRespData {
    /**
     * Null until set, so getStatis() must be checked before its counts are read.
     */
    private Statis statis;

    public Statis getStatis() {
        return statis;
    }

    public void setStatis(Statis statis) {
        this.statis = statis;
    }
    public static class Statis {
        /**
         * Counts and length are strings, so "12" must be parsed to 12 before summing or comparing.
         * As text, "9" sorts after "12".
         */
        private String callCount;
        private String callLong;
        private String thoughtCount;

        public String getCallCount() {
            return callCount;
        }

        public void setCallCount(String callCount) {
            this.callCount = callCount;
        }

        public String getCallLong() {
            return callLong;
        }

        public void setCallLong(String callLong) {
            this.callLong = callLong;
        }

        public String getThoughtCount() {
            return thoughtCount;
        }

        public void setThoughtCount(String thoughtCount) {
            this.thoughtCount = thoughtCount;
        }
    }
}
