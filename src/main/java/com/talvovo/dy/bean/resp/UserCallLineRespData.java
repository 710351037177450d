/*
 * Wraps a single queue string inside a nested Data. data is null until set, so
 * getData().getQueue() throws NullPointerException when it is absent.
 */
package com.talvovo.dy.bean.resp;

/**
 * Queue state of a call request (errCode 29).
 */
public class UserCallLineRespData {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    public static class Data {
        private String queue;

        public String getQueue() {
            return queue;
        }

        public void setQueue(String queue) {
            this.queue = queue;
        }
    }
}
