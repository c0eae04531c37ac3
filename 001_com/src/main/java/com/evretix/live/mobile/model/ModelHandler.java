/*
 * Handler that turns model Messages into listener calls on the thread it was created on. It holds
 * the model through a WeakReference, so queued messages do not keep a model alive, and once the
 * model is collected its messages are dropped. The what field selects the call: 100 passes type
 * and data, and 101 also passes arg2 as the code.
 */
package com.evretix.live.mobile.model;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @desp 处理模块数据的Handler对象
 * 
 */
class ModelHandler extends Handler {

    private WeakReference<BaseModel> modelRef;
    
    public static final int FLAG_UPDATE = 100;
    public static final int FLAG_UPDATE_WITH_ARG = 101;
    
    public ModelHandler(BaseModel model) {
        modelRef = new WeakReference<BaseModel>(model);
    }
    
    @Override
    public void handleMessage(Message msg) {
        BaseModel model = modelRef.get();
        if (model == null) {
            return;
        }

        switch (msg.what) {
            case FLAG_UPDATE:
                model.notifyListeners(msg.arg1, msg.obj);
                break;
            case FLAG_UPDATE_WITH_ARG:
                model.notifyListenersWithArgs(msg.arg1, msg.arg2, msg.obj);
                break;
            default:
                break;
        }
    }
}
