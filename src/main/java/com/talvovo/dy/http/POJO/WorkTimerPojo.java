/*
 * Work-time reply: data holds a list of WorkTimeData entries and a working flag, each with a
 * public field plus a getter and a setter.
 */
package com.talvovo.dy.http.POJO;

import java.util.List;

public class WorkTimerPojo extends BasePojo {
    public Data data;

    public class Data{
        public List<WorkTimeData> wt;
        public boolean isworking;//true为客服上班 false为客服下班

        public List<WorkTimeData> getWt() {
            return wt;
        }

        public void setWt(List<WorkTimeData> wt) {
            this.wt = wt;
        }

        public boolean isworking() {
            return isworking;
        }

        public void setIsworking(boolean isworking) {
            this.isworking = isworking;
        }
    }
}
