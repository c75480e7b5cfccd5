/*
 * Generic envelope for a server response: an error code, a timestamp, a description and a typed
 * payload, each a plain get/set field that Gson fills by reflection.
 */
package com.cyteren.MarryChat.core.http;

public class BaseResult<T> {

    /**
     * JsonResponseBodyConverter compares the parsed error with the literal 0, not with this
     * constant, so changing this value alone does not change which responses are treated as
     * success.
     */
    public static final int CODE_OK = 0;

    /**
     * 未登录
     */
    public static final int CODE_ERROR_NOT_LOGGED_IN = -1009;
    /**
     * 未认证
     */
    public static final int CODE_ERROR_NOT_CERTIFIED = -1010;

    /**
     * 未认证个人信息
     */
    public static final int CODE_ERROR_NOT_FILLED_PERSONAL_INFORMATION = -1011;

    /**
     * 被截胡次数用完
     */
    public static final int CODE_ERROR_BECK_OUT_OF_TIMES = -1050;

    public static final int CODE_ERROR_OTHER = -2000;

    /**
     * Zero means success; any other value makes JsonResponseBodyConverter throw ApiException
     * before the payload is parsed, and a body with no error field leaves this at 0.
     */
    private int error;
    private int timestamp;
    private String desc;
    private T    data;

    public T getData() {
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

    public void setData(T data) {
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
}
