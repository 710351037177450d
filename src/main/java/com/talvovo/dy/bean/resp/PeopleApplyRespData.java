package com.talvovo.dy.bean.resp;

import com.talvovo.dy.bean.vo.UserMsg;
import java.util.List;

/**
 * Friend requests (the whole body of /friend/applylist/).
 */
public class PeopleApplyRespData {
    /**
     * Null until set; the setter accepts any List and keeps it itself.
     */
    private List<UserMsg> data;

    public List<UserMsg> getData() {
        return data;
    }

    public void setData(List<UserMsg> data) {
        this.data = data;
    }
}
