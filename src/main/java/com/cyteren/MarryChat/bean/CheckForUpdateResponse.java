/*
 * Holds the shared error, desc and timestamp fields plus one DataBean of build details. Every
 * accessor is a plain get or set with no validation. If data was never set, getData returns null,
 * so callers must check it before reading any field.
 */
package com.cyteren.MarryChat.bean;

public class CheckForUpdateResponse {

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
     * Payload with no behaviour of its own; is_force and is_update are plain ints rather than
     * booleans, so what they mean depends on the values a caller compares them against.
     */
    public static class DataBean {

        private int client;
        /**
         * Kept as a String; no URL parsing or check happens here, and it is null when never set.
         */
        private String dow_url;
        private int id;
        private int is_force;
        private int is_update;
        private String update_desc;
        /**
         * Version is a plain int and no comparison logic lives in this class; an unset version
         * reads as 0.
         */
        private int version;

        public int getClient() {
            return client;
        }

        public String getDow_url() {
            return dow_url;
        }

        public int getId() {
            return id;
        }

        public int getIs_force() {
            return is_force;
        }

        public int getIs_update() {
            return is_update;
        }

        public String getUpdate_desc() {
            return update_desc;
        }

        public int getVersion() {
            return version;
        }

        public void setClient(int client) {
            this.client = client;
        }

        public void setDow_url(String dow_url) {
            this.dow_url = dow_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public void setUpdate_desc(String update_desc) {
            this.update_desc = update_desc;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
