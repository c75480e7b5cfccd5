/*
 * Holds an error code, a description, an int timestamp and one nested DataBean with content, an id
 * and a var string. Getters and setters only store and return values; nothing is checked, copied
 * or derived.
 */
package com.cyteren.MarryChat.bean;

public class AboutUsResponse {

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
     * Nested payload whose fields stay null or 0 until a setter runs, so a caller reading
     * getContent or getVar must handle null.
     */
    public static class DataBean {

        private String content;
        private int id;
        private String var;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getVar() {
            return var;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setVar(String varX) {
            this.var = varX;
        }
    }
}
