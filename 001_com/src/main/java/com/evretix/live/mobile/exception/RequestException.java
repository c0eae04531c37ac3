/*
 * Checked exception for failed network requests that keeps a status code alongside the message.
 */
package com.evretix.live.mobile.exception;

/**
 * @desp 网络请求各种异常
 *
 */
public class RequestException extends Exception{

    /**
     * Set by the thrower; HttpTask passes the HTTP status code when it is not 200.
     */
    private int code;
    
    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }
    
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
