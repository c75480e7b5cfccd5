/*
 * Holds a response with error code, desc text, int timestamp and a payload whose only value is the
 * int ky_count, each read and written through plain accessors.
 */
package com.cyteren.MarryChat.bean;

public class ExchangeShareResponse {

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
         * A primitive int, so it reads 0 when never set and cannot tell an absent count from a
         * real zero.
         */
        private int ky_count;

        public int getKy_count() {
            return ky_count;
        }

        public void setKy_count(int ky_count) {
            this.ky_count = ky_count;
        }
    }
}
