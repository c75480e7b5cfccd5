/*
 * Holds a status-style response: error code, desc text, int timestamp and a data list whose
 * element type is left open as List<?>.
 */
package com.cyteren.MarryChat.bean;

import java.util.List;

public class ReportMomentResponse {

    private String desc;
    private int error;
    private int timestamp;
    /**
     * With List<?>, items can only be read back as Object, and setData accepts any list; the field
     * is null until set.
     */
    private List<?> data;

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public List<?> getData() {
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

    public void setData(List<?> data) {
        this.data = data;
    }
}
