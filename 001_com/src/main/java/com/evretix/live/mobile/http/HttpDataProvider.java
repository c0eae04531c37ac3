package com.evretix.live.mobile.http;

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
    
    /**
     * Lazily created instance with no state of its own.
     */
    public static HttpDataProvider getInstance() {
        if (instance == null) {
            instance = new HttpDataProvider();
        }
        
        return instance;
    }
    
    /**
     * Blocks on the network and can throw RequestException or IOException undeclared, as
     * requestGet does.
     */
    public String getData(String url, Map<String, Object> params) {
        return new HttpTask().requestGet(url, params);
    }
}
