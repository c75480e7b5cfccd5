/*
 * Holds error, desc and timestamp plus one DataBean. The payload repeats rz fields that
 * ConfigResponse also has and adds rz_self; accessors only get and set, with no checks.
 */
package com.cyteren.MarryChat.bean;

public class DestroyUserResponse {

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

    /**
     * Plain payload: unset Strings read as null and unset ints as 0.
     */
    public static class DataBean {

        private String rz_app_id;
        /**
         * Price is a String, so a caller must parse it and handle null before doing any
         * arithmetic.
         */
        private String rz_price;
        /**
         * rz_self is an int, not a boolean; no range is enforced here.
         */
        private int rz_self;
        private int rz_status;
        private int rz_vip_price_id;

        public String getRz_app_id() {
            return rz_app_id;
        }

        public String getRz_price() {
            return rz_price;
        }

        public int getRz_self() {
            return rz_self;
        }

        public int getRz_status() {
            return rz_status;
        }

        public int getRz_vip_price_id() {
            return rz_vip_price_id;
        }

        public void setRz_app_id(String rz_app_id) {
            this.rz_app_id = rz_app_id;
        }

        public void setRz_price(String rz_price) {
            this.rz_price = rz_price;
        }

        public void setRz_self(int rz_self) {
            this.rz_self = rz_self;
        }

        public void setRz_status(int rz_status) {
            this.rz_status = rz_status;
        }

        public void setRz_vip_price_id(int rz_vip_price_id) {
            this.rz_vip_price_id = rz_vip_price_id;
        }
    }
}
