package com.cyteren.MarryChat.bean;

/**
 * Envelope only; callers read error and desc.
 */
public class SendCodeResponse {

    private Object data;
    private String desc;
    private int error;
    private int timestamp;

    public Object getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getError() {
        return error;
    }
}
