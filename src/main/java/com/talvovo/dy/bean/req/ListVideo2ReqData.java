/*
 * Selects a page of videos by page number, a types value and words; the two ints read as 0 when
 * unset, words reads as null.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /video/listVideo2.
 */
public class ListVideo2ReqData extends BaseReq {
    private int page;
    private int types;
    private String words;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
