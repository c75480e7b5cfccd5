/*
 * Holds a response of desc, error and timestamp plus a DataBean with three int fields, is_count,
 * is_send and is_shield; every method only stores or returns a field.
 */
package com.cyteren.MarryChat.bean;

public class IsShieldResponse {

    /**
     * Null until setData runs, so callers check it before reading the three fields.
     */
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

        /**
         * All three are plain ints that read 0 until set; nothing here limits them to 0 and 1 or
         * any other range.
         */
        private int is_count;
        private int is_send;
        private int is_shield;

        public int getIs_count() {
            return is_count;
        }

        public int getIs_send() {
            return is_send;
        }

        public int getIs_shield() {
            return is_shield;
        }

        public void setIs_count(int is_count) {
            this.is_count = is_count;
        }

        public void setIs_send(int is_send) {
            this.is_send = is_send;
        }

        public void setIs_shield(int is_shield) {
            this.is_shield = is_shield;
        }
    }
}
