/*
 * Nests a single Serializable RecordMsg holding the details of one call record. The outer class
 * has no fields and only encloses RecordMsg. Every field, including the times and star ratings, is
 * a String, so callers must parse numbers themselves and handle null for absent values.
 */
package com.talvovo.dy.bean.resp;

import java.io.Serializable;

/**
 * Call record details.
 */
public class RecordListRespData {
    /**
     * Serializable so a RecordMsg can be handed on by Java serialization. All its fields are
     * Strings, which are serializable themselves.
     */
    public static class RecordMsg implements Serializable {
        private String service;
        /**
         * Unlike in GetRecordListRespData, start and last are strings here. Long.parseLong on
         * start throws NumberFormatException for null or non-digit text.
         */
        private String start;
        private String last;
        private String dial;
        private String dialNick;
        /**
         * Spelled dialphone with a lower-case p, so its accessors are getDialphone and
         * setDialphone, unlike getDialPhone in the other record classes.
         */
        private String dialphone;
        private String scene;
        private String area;
        private String comment;
        private String content;
        /**
         * The three star fields are strings. Integer.parseInt on "4" gives 4, while an empty
         * string throws NumberFormatException.
         */
        private String wholestar;
        private String fingerstar;
        private String servicestar;

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getLast() {
            return last;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public String getDial() {
            return dial;
        }

        public void setDial(String dial) {
            this.dial = dial;
        }

        public String getDialNick() {
            return dialNick;
        }

        public void setDialNick(String dialNick) {
            this.dialNick = dialNick;
        }

        public String getDialphone() {
            return dialphone;
        }

        public void setDialphone(String dialphone) {
            this.dialphone = dialphone;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getWholestar() {
            return wholestar;
        }

        public void setWholestar(String wholestar) {
            this.wholestar = wholestar;
        }

        public String getFingerstar() {
            return fingerstar;
        }

        public void setFingerstar(String fingerstar) {
            this.fingerstar = fingerstar;
        }

        public String getServicestar() {
            return servicestar;
        }

        public void setServicestar(String servicestar) {
            this.servicestar = servicestar;
        }
    }
}
