/*
 * Holds the error, desc and timestamp fields and one DataBean of settings. Accessors only store
 * and return values, so unset strings read as null and unset ints as 0.
 */
package com.cyteren.MarryChat.bean;

public class ConfigResponse {

    private DataBean data;
    private String desc;
    private int error;
    private int timestamp;

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public static class DataBean {

        private String ios_pay_error;
        /**
         * is_shared is an int, not a boolean, and 0 is also what it holds when never set.
         */
        private int is_shared;
        private String rz_app_id;
        /**
         * Both prices are Strings, not numbers, so any arithmetic or comparison needs the caller
         * to parse them and handle a null or malformed value first.
         */
        private String rz_o_price;
        private String rz_price;
        /**
         * Status and the price id below are ints, so an absent value reads as 0 and cannot be told
         * apart from a real 0.
         */
        private int rz_status;
        private int rz_vip_price_id;

        public String getIos_pay_error() {
            return ios_pay_error;
        }

        public int getIs_shared() {
            return is_shared;
        }

        public String getRz_app_id() {
            return rz_app_id;
        }

        public String getRz_o_price() {
            return rz_o_price;
        }

        public String getRz_price() {
            return rz_price;
        }

        public int getRz_status() {
            return rz_status;
        }

        public int getRz_vip_price_id() {
            return rz_vip_price_id;
        }

        public void setIos_pay_error(String ios_pay_error) {
            this.ios_pay_error = ios_pay_error;
        }

        public void setIs_shared(int is_shared) {
            this.is_shared = is_shared;
        }

        public void setRz_app_id(String rz_app_id) {
            this.rz_app_id = rz_app_id;
        }

        public void setRz_o_price(String rz_o_price) {
            this.rz_o_price = rz_o_price;
        }

        public void setRz_price(String rz_price) {
            this.rz_price = rz_price;
        }

        public void setRz_status(int rz_status) {
            this.rz_status = rz_status;
        }

        public void setRz_vip_price_id(int rz_vip_price_id) {
            this.rz_vip_price_id = rz_vip_price_id;
        }
    }
}
