package com.evretix.live.mobile.listener;

/**
 * Calls made through BaseModel's handler arrive on the thread that built the model. The second
 * form adds a result code.
 */
public interface ModelListener {
    void onUpdate(int type, Object data);
    void onUpdate(int type, int code, Object data);
}
