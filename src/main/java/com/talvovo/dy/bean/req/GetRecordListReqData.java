/*
 * Carries one page number; as an int it reads as 0 when never set.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /record/getRecordList.
 */
public class GetRecordListReqData extends BaseReq {
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
