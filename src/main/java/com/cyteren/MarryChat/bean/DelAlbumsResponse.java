/*
 * Holds error, desc and timestamp, with data as a list of DataBean instead of the single object
 * the other beans here carry.
 */
package com.cyteren.MarryChat.bean;

import java.util.List;

public class DelAlbumsResponse {

    private String desc;
    private int error;
    private int timestamp;
    private List<DataBean> data;

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public List<DataBean> getData() {
        return data;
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean has no fields, so list items carry no values and only the list's size can be read.
     */
    public static class DataBean {
    }
}
