/*
 * Holds the paging values start and count for the order list; both are int, so a field never set
 * reads as 0, not null.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/orderlist.
 */
public class AppointOrderListReqData extends BaseReq {
    private int start;
    private int count;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
