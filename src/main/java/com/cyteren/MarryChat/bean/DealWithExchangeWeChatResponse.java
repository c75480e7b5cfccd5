/*
 * Carries a status-only response: error code, desc and int timestamp, plus a data object whose
 * class declares no fields.
 */
package com.cyteren.MarryChat.bean;

public class DealWithExchangeWeChatResponse {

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
     * Declares no fields, so an instance holds nothing; the only thing a caller can learn from it
     * is whether data is null.
     */
    public static class DataBean {
    }
}
