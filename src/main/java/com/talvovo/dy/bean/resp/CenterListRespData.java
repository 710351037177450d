/*
 * Receives service centres as two lists, fav and whole, each made of CenterMsg items that in turn
 * hold ServiceList entries. CenterMsg and ServiceList are Serializable and the lists are
 * ArrayList, so a centre together with its service list can travel through an Intent or Bundle.
 * The outer class itself is not Serializable, so only the lists or single centres can be passed
 * that way.
 */
package com.talvovo.dy.bean.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Service centres: the favourites and all of them.
 */
public class CenterListRespData {
    /**
     * Null rather than empty when the reply has no fav key; check before iterating.
     */
    private ArrayList<CenterMsg> fav;
    /**
     * Also null when absent; nothing here compares it with fav or removes centres that appear in
     * both.
     */
    private ArrayList<CenterMsg> whole;

    public ArrayList<CenterMsg> getFav() {
        return fav;
    }

    public void setFav(ArrayList<CenterMsg> fav) {
        this.fav = fav;
    }

    public ArrayList<CenterMsg> getWhole() {
        return whole;
    }

    public void setWhole(ArrayList<CenterMsg> whole) {
        this.whole = whole;
    }
    /**
     * One centre; id is a String, matching the type of SetCallCenterReqData.center, so it can be
     * set there without conversion.
     */
    public static class CenterMsg implements Serializable {
        private String id;
        private String center_name;
        private String center_headerimg;
        private String center_phone;
        private String center_address;
        private String center_des;
        private String center_price_des;
        private String center_wordtime_des;
        private String center_keys;
        /**
         * The only int of the centre; a reply without it leaves 0.
         */
        private int center_max_once;
        /**
         * online is a String rather than a boolean, so it must be compared as text.
         */
        private String online;
        /**
         * The boolean accessors are getIsX and setIsX, so bean binding sees properties named
         * isDefine, isFav and isTop, matching the fields; with isX() getters it would see define,
         * fav and top instead.
         */
        private boolean isDefine;
        /**
         * isFav is a flag on each centre, held apart from whether the centre sits in the fav list;
         * changing one here does not change the other.
         */
        private boolean isFav;
        private boolean isTop;
        /**
         * Null when the centre has no servicelist; with a lower-case l, getServicelist and
         * setServicelist give the property name servicelist.
         */
        private ArrayList<ServiceList> servicelist;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCenter_name() {
            return center_name;
        }

        public void setCenter_name(String center_name) {
            this.center_name = center_name;
        }

        public String getCenter_headerimg() {
            return center_headerimg;
        }

        public void setCenter_headerimg(String center_headerimg) {
            this.center_headerimg = center_headerimg;
        }

        public String getCenter_phone() {
            return center_phone;
        }

        public void setCenter_phone(String center_phone) {
            this.center_phone = center_phone;
        }

        public String getCenter_address() {
            return center_address;
        }

        public void setCenter_address(String center_address) {
            this.center_address = center_address;
        }

        public String getCenter_des() {
            return center_des;
        }

        public void setCenter_des(String center_des) {
            this.center_des = center_des;
        }

        public String getCenter_price_des() {
            return center_price_des;
        }

        public void setCenter_price_des(String center_price_des) {
            this.center_price_des = center_price_des;
        }

        public String getCenter_wordtime_des() {
            return center_wordtime_des;
        }

        public void setCenter_wordtime_des(String center_wordtime_des) {
            this.center_wordtime_des = center_wordtime_des;
        }

        public String getCenter_keys() {
            return center_keys;
        }

        public void setCenter_keys(String center_keys) {
            this.center_keys = center_keys;
        }

        public int getCenter_max_once() {
            return center_max_once;
        }

        public void setCenter_max_once(int center_max_once) {
            this.center_max_once = center_max_once;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public boolean getIsDefine() {
            return isDefine;
        }

        public void setIsDefine(boolean isDefine) {
            this.isDefine = isDefine;
        }

        public boolean getIsFav() {
            return isFav;
        }

        public void setIsFav(boolean isFav) {
            this.isFav = isFav;
        }

        public boolean getIsTop() {
            return isTop;
        }

        public void setIsTop(boolean isTop) {
            this.isTop = isTop;
        }

        public ArrayList<ServiceList> getServicelist() {
            return servicelist;
        }

        public void setServicelist(ArrayList<ServiceList> servicelist) {
            this.servicelist = servicelist;
        }
        /**
         * One service entry of a centre: an int scoreWhole plus nick and description strings;
         * Serializable so it travels with its CenterMsg.
         */
        public static class ServiceList implements Serializable {
            /**
             * Primitive int, so a missing score reads as 0, the same as a real 0.
             */
            private int scoreWhole;
            private String serviceNick;
            private String serviceDes;

            public int getScoreWhole() {
                return scoreWhole;
            }

            public void setScoreWhole(int scoreWhole) {
                this.scoreWhole = scoreWhole;
            }

            public String getServiceNick() {
                return serviceNick;
            }

            public void setServiceNick(String serviceNick) {
                this.serviceNick = serviceNick;
            }

            public String getServiceDes() {
                return serviceDes;
            }

            public void setServiceDes(String serviceDes) {
                this.serviceDes = serviceDes;
            }
        }
    }
}
