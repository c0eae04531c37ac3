package com.evretix.live.mobile.http.response;

/**
 * The message (message.txt) polled by HdpService. type 1: target is a channel number; type 2:
 * target is a URI to open. A repeated timestamp is not shown again.
 */
public class NotificationResponse {
    private long timestamp;
    private String message;
    private int type;
    private String target;

    public long getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
