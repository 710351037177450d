package com.talvovo.dy.bean.vo;

/**
 * Custom notification 4 during a call: the new remaining seconds.
 */
public class CallImMsg4Bean {
    /**
     * New remaining time in seconds, for example 300 is 5 minutes; 0 if never set.
     */
    private int expand;

    public int getExpand() {
        return expand;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }
}
