/*
 * Lazily created single entry point that fetches a URL with query parameters and returns the
 * response body as a string. Each getData call builds a new HttpTask, so no client or connection
 * is shared between calls.
 */
package com.evretix.live.mobile.http;

import com.evretix.live.mobile.exception.RequestException;

import java.io.IOException;
import java.util.Map;

/**
 * @desp HTTP数据提供者，调用该类返回json格式的数据
 * 
 */
public class HttpDataProvider {
    private static String TAG = "HttpDataProvider";
    private static HttpDataProvider instance;
    @SuppressWarnings("unused")
	private static String defaultValue = "";
    
    private HttpDataProvider() {
    }
    
    public static HttpDataProvider getInstance() {
        if (instance == null) {
            instance = new HttpDataProvider();
        }
        
        return instance;
    }
    
    /**
     * Blocks on the network; RequestException and IOException come from requestGet.
     */
    public String getData(String url, Map<String, Object> params) throws RequestException, IOException {
        return new HttpTask().requestGet(url, params);
    }
}
