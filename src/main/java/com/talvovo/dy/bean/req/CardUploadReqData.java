package com.talvovo.dy.bean.req;

/**
 * Request of /userCard/CardUpload (the Qiniu keys of both card photos).
 */
public class CardUploadReqData extends BaseReq {
    /**
     * These are storage keys, not file paths, so no file is sent here, unlike the header and
     * feedback requests.
     */
    private String card1;
    private String card2;

    public String getCard1() {
        return card1;
    }

    public void setCard1(String card1) {
        this.card1 = card1;
    }

    public String getCard2() {
        return card2;
    }

    public void setCard2(String card2) {
        this.card2 = card2;
    }
}
