package com.cyteren.MarryChat.api;

/**
 * Second name for the one {@link ApiService}; getService() and getApi() return the same object.
 */
public class ApiClient {

    public static ApiService getService() {
        return ApiService.getInstance();
    }

    public static ApiService getApi() {
        return ApiService.getInstance();
    }
}
