/*
 * Holds the error code and a Data object with a single wt2 string. errCode is a primitive int, so
 * a missing code reads 0, the same as the in-service value.
 */
package com.talvovo.dy.bean.resp;

/**
 * Service hours (the whole body of /machine/worktime/): errCode 0 is in service hours.
 */
public class WorktimeRespData {
    private int errCode;
    private Data data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    public static class Data {
        private String wt2;

        public String getWt2() {
            return wt2;
        }

        public void setWt2(String wt2) {
            this.wt2 = wt2;
        }
    }
}
