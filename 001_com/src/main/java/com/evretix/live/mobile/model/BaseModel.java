/*
 * Base for data models that load data off the calling thread and report it to listeners. A
 * subclass stamps each request with setRequestIndicator, then runs a task that checks
 * isLastRequest so that results of superseded requests are dropped. The task stores results in the
 * per-type cache and calls postNotify or postNotifyWithArg. Those post a Message to ModelHandler,
 * which calls notifyListeners or notifyListenersWithArgs on the handler's thread. The tasks shown
 * put their data in the cache and post no payload beyond an empty Object array. release ends this
 * cycle by clearing listeners, handler and cache.
 */
package com.evretix.live.mobile.model;

import android.os.Message;

import com.evretix.live.mobile.http.HttpDataProvider;
import com.evretix.live.mobile.listener.ModelListener;
import com.evretix.live.mobile.util.LogHdp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desp Model基类
 * 
 */
public abstract class BaseModel {
    
    /**
     * Guarded by synchronizing on the list itself; release sets it to null.
     */
    private ArrayList<ModelListener> listeners;
    
    /**
     * Results keyed by data type. putCache, getCache and removeCache access it under its own lock.
     */
    private HashMap<Integer, Object> cache;
    
    protected HttpDataProvider provider;
    
    /**
     * Signature of the newest request, in the form type|time|conditions|, which isLastRequest
     * compares against.
     */
    protected StringBuffer lastIndicator;
    
    /**
     * Tasks set this to true while they run; every postNotify call resets it to false, including
     * calls that are skipped.
     */
    protected boolean loading;
    
    /**
     * When true, the next postNotify or postNotifyWithArg sends nothing and clears the flag, so
     * exactly one notification is dropped.
     */
    protected boolean skipNext;
    
    protected String tag;
    
    protected ModelHandler handler;

    /**
     * Data type of the latest dispatch. Subclasses and their tasks use it as both the cache key
     * and the message type.
     */
    protected int currentType;
    
    public BaseModel() {
        cache = new HashMap<Integer, Object>();
        listeners = new ArrayList<ModelListener>();
        provider = HttpDataProvider.getInstance();
        lastIndicator = new StringBuffer();
        loading = false;
        skipNext = false;
        tag = this.getClass().getSimpleName();
        // Handler() binds to the Looper of the constructing thread. Models must therefore be built
        // on a thread that has a Looper, and notifications are delivered on that thread.
        handler = new ModelHandler(this);
    }
    
    void notifyListenersWithArgs(int type, int code, Object data) {
        if (listeners == null) {
            return;
        }
        
        // The lock is held for the whole loop, so adds or removes from other threads wait until
        // every listener has been called.
        synchronized (listeners) {
            for (ModelListener listener : listeners) {
                listener.onUpdate(type, code, data);
            }
        }
    }
    
    void notifyListeners(int type, Object data) {
        if (listeners == null) {
            return;
        }

        synchronized (listeners) {
            for (ModelListener listener : listeners) {
                listener.onUpdate(type, data);
            }
        }
    }
    
    /**
     * Clears every cached type; subclasses override this to drop only their own types.
     */
    public void reset() {
        LogHdp.w(tag, "reset model data!");
        synchronized (cache) {
            cache.clear();
        }
        loading = false;
        skipNext = false;
    }
    
    public void addListener(ModelListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
    
    public void removeListener(ModelListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
    
    public void putCache(int type, Object data) {
        if (cache == null) {
            return;
        }

        synchronized (cache) {
            cache.put(type, data);
        }
    }
    
    public void removeCache(int type) {
        if (cache == null) {
            return;
        }

        synchronized (cache) {
            cache.remove(type);
        }
    }
    
    public Object getCache(int type) {
        if (cache == null) {
            return null;
        }

        synchronized (cache) {
            return cache.get(type);
        }
    }
    
    /**
     * True only when the key exists and maps to a non-null value.
     */
    public boolean hasCache(int type) {
        return cache != null && cache.containsKey(type) && cache.get(type) != null;
    }
    
    /**
     * Afterwards listeners and cache are null, so the notify methods and cache accessors become
     * no-ops or return null. postNotify also sends no message, because handler is null.
     */
    public void release() {
        synchronized (listeners) {
            listeners.clear();
            listeners = null;
        }
        if (handler != null) {
            handler = null;
        }
        if (cache != null) {
            cache.clear();
            cache = null;
        }
    }
    
    /**
     * Rebuilds the signature in the same format as setRequestIndicator and compares the text.
     * Example: after setRequestIndicator(100, 5000, "HD") the indicator is "100|5000|HD|". A task
     * built with time 5000 matches, while one from an earlier request with time 4000 gives
     * "100|4000|HD|" and returns false.
     */
    protected boolean isLastRequest(int type, long time, String... conditions) {
        StringBuilder sb = new StringBuilder();
        sb.append(type).append("|").append(time).append("|");
        if (conditions != null && conditions.length > 0) {
            for (String cond : conditions) {
                sb.append(cond).append("|");
            }
        }
        boolean equal = sb.toString().equals(lastIndicator.toString());
        if (!equal) {
            LogHdp.d(tag, "will drop the request which is not the last !");
            LogHdp.d(tag, "last request indicator: " + lastIndicator.toString());
            LogHdp.d(tag, "curr request indicator: " + sb.toString());
        }
        return equal;
    }
    
    /**
     * Replaces the previous signature, so any task started earlier fails isLastRequest from now
     * on. Call it before starting the task that checks against it.
     */
    protected void setRequestIndicator(int type, long time, String... conditions) {
        if (lastIndicator == null) {
            lastIndicator = new StringBuffer();
        } else if (lastIndicator.length() > 0) {
            lastIndicator.delete(0, lastIndicator.length());
        }
        lastIndicator.append(type).append("|").append(time).append("|");
        if (conditions != null && conditions.length > 0) {
            for (String cond : conditions) {
                lastIndicator.append(cond).append("|");
            }
        }
    }
    
    /**
     * Message fields: what marks the kind, arg1 holds the type, arg2 the result code, and obj the
     * varargs array, which is empty when no data is passed.
     */
    protected void postNotifyWithArg(int type, int code, Object... data){
        loading = false;
        if (skipNext) {
            skipNext = false;
            return;
        }
        if (handler != null) {
            Message message = new Message();
            message.what = ModelHandler.FLAG_UPDATE_WITH_ARG;
            message.arg1 = type;
            message.arg2 = code;
            message.obj = data;
            handler.sendMessage(message);
        }
    }
    
    /**
     * Same as postNotifyWithArg but without a result code; arg2 stays unset.
     */
    protected void postNotify(int type, Object... data){
        loading = false;
        if (skipNext) {
            skipNext = false;
            return;
        }
        if (handler != null) {
            Message message = new Message();
            message.what = ModelHandler.FLAG_UPDATE;
            message.arg1 = type;
            message.obj = data;
            handler.sendMessage(message);
        }
    }
}
