/*
 * Unchecked exception that carries a BaseResult, so a handler can read the server's error code and
 * description from it.
 */
package com.cyteren.MarryChat.core.http;

public class ApiException extends RuntimeException{
    private BaseResult result;

    public ApiException(BaseResult result){
        this.result = result;
    }

    public BaseResult getResult() {
        return result;
    }
}
