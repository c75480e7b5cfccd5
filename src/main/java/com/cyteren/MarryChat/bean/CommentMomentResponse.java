/*
 * Holds a response made of a status part (error code, desc text, int timestamp) and one DataBean
 * payload, all set and read through plain accessors with no checks. The nested DataBean carries a
 * single comment record's ids, its text and an int creation time.
 */
package com.cyteren.MarryChat.bean;

public class CommentMomentResponse {

    /**
     * Stays null until setData is called, and getData returns this same reference, so callers must
     * check for null before reading the payload.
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
         * In this payload com_id, uid and comment_id are Strings while id and to_uid are ints, so
         * matching them against int ids needs an explicit conversion.
         */
        private String com_id;
        private String uid;
        private String comment_id;
        private String cont;
        private int create_time;
        private int id;
        private int to_uid;

        public String getCom_id() {
            return com_id;
        }

        public String getUid() {
            return uid;
        }

        public String getComment_id() {
            return comment_id;
        }

        public String getCont() {
            return cont;
        }

        public int getCreate_time() {
            return create_time;
        }

        public int getId() {
            return id;
        }

        public int getTo_uid() {
            return to_uid;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public void setCont(String cont) {
            this.cont = cont;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTo_uid(int to_uid) {
            this.to_uid = to_uid;
        }
    }
}
