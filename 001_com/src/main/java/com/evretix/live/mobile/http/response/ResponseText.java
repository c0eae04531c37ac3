package com.evretix.live.mobile.http.response;

/**
 * Holder for a response made of a single text field.
 */
public class ResponseText {
    public String text;
}
