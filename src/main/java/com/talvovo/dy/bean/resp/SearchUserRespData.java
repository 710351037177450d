/*
 * Holds an error code and a Data object with two UserMsg lists named accetate and blur. Either
 * list, or Data itself, stays null when not set.
 */
package com.talvovo.dy.bean.resp;

import com.talvovo.dy.bean.vo.UserMsg;
import java.util.List;

/**
 * User search (the whole body of /friend/query/): exact and fuzzy matches.
 */
public class SearchUserRespData {
    /**
     * Primitive int, so an absent code reads as 0.
     */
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
        private List<UserMsg> accetate;
        private List<UserMsg> blur;

        public List<UserMsg> getAccetate() {
            return accetate;
        }

        public void setAccetate(List<UserMsg> accetate) {
            this.accetate = accetate;
        }

        public List<UserMsg> getBlur() {
            return blur;
        }

        public void setBlur(List<UserMsg> blur) {
            this.blur = blur;
        }
    }
}
