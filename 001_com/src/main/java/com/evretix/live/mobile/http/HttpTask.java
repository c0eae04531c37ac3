/*
 * Performs blocking HTTP GET and POST requests and returns the response body as a string. Each
 * request builds its URL with buildUrl, creates a fresh client with a 15 s connect timeout and a
 * 10 s read timeout, and shuts that client's connection manager down once the body is read. A
 * status other than 200 becomes a RequestException carrying the code. Every failure, checked or
 * not, leaves through rethrowUnchecked, so callers can receive RequestException or IOException
 * even though these methods declare none.
 */
package com.evretix.live.mobile.http;

import com.evretix.live.mobile.exception.RequestException;
import com.evretix.live.mobile.util.JsonUtil;
import com.evretix.live.mobile.util.LogHdp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * @desp HTTP请求的任务类，负责和HTTP服务器通信
 * 
 */
public class HttpTask {
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int SO_TIMEOUT = 10 * 1000;
    private static final String TAG = "HttpTask";

    /**
     * Builds a new client per request with the timeouts above; the caller must shut down its
     * connection manager when done.
     */
    private HttpClient createClient() {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        return new DefaultHttpClient(httpParams);
    }

    /**
     * Appends params as key=value pairs joined by &. Each value is passed through toString and
     * URL-encoded, keys are not encoded, and pair order follows the map's iteration order.
     * Example: base "/list" with {a=1, b="x y"} gives "/list?a=1&b=x+y". Null or empty params
     * return the base unchanged.
     */
    private String buildUrl(String configUrl, Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return configUrl;
        }
        StringBuilder builderUrl = new StringBuilder(configUrl);

        // A "?" is added only when the base does not already end with one, so a base of "/list?"
        // is not doubled.
        if (!"?".equals(builderUrl.substring(builderUrl.length() - 1))) {
            builderUrl.append("?");
        }

        Iterator<String> iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            builderUrl.append(key).append("=")
                    .append(URLEncoder.encode(params.get(key).toString()))
                    .append("&");
        }

        // drop the trailing "&"
        String urlStr = null;
        try {
            urlStr = new String(builderUrl.substring(0, builderUrl.length() - 1).getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlStr;
    }

    /**
     * Fetches through requestGet, logs the raw body and converts it to clazz with
     * JsonUtil.fromJson. Request failures propagate from requestGet before any parsing happens.
     */
    public <T> T requestJson(String configUrl, Map<String, Object> params, Class<T> clazz) {
        String jsonResult = requestGet(configUrl, params);
        LogHdp.i(TAG, "json result is : " + jsonResult);
        return JsonUtil.fromJson(jsonResult, clazz);
    }

    public String requestGet(String configUrl, Map<String, Object> params) {
        HttpClient client = null;
        try {
            // A null map becomes empty, so buildUrl returns configUrl unchanged.
            String requestUrl = buildUrl(configUrl, (params == null) ? new HashMap<String, Object>() : params);
            LogHdp.i(TAG, "requestUrl " + requestUrl);
            HttpGet httpGet = new HttpGet(requestUrl);

            client = createClient();
            HttpResponse response;
            response = client.execute(httpGet);
            int code = response.getStatusLine().getStatusCode();
            // On a status other than 200 the client is shut down first, then the exception is
            // thrown. The catch below shuts down again and rethrows this same RequestException.
            if (code != HttpStatus.SC_OK) {
                client.getConnectionManager().shutdown();
                LogHdp.d(TAG, "request get error code: " + code);
                throw new RequestException(code, "request error code " + code);
            }
            // The body is read before shutdown, because shutting down releases the connection the
            // entity is read from.
            String result = EntityUtils.toString(response.getEntity());
            client.getConnectionManager().shutdown();
            return result;
        } catch (Throwable e) {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
            throw HttpTask.<RuntimeException>rethrowUnchecked(e);
        }
    }
    
    /**
     * Sends each param twice: in the URL query built by buildUrl and again as a UTF-8 form-encoded
     * body. Each value is cast to String, so a non-String value throws ClassCastException, which
     * is rethrown like any other failure.
     */
    public String requestPost(String configUrl, Map<String, Object> params) {
        try {
            params = (params == null) ? new HashMap<String, Object>() : params;

            String requestUrl = buildUrl(configUrl, params);
            LogHdp.i(TAG, requestUrl);
            HttpPost httpPost = new HttpPost(requestUrl);

            List<NameValuePair> param = new ArrayList<NameValuePair>();

            Iterator<String> it = params.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next();
                param.add(new BasicNameValuePair(key, (String) params.get(key)));
            }

            httpPost.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
            HttpClient client = createClient();
            HttpResponse response = client.execute(httpPost);
            int code = response.getStatusLine().getStatusCode();
            if (code != HttpStatus.SC_OK) {
                client.getConnectionManager().shutdown();
                throw new RequestException(code, "request error code " + code);
            }
            String result = EntityUtils.toString(response.getEntity());
            client.getConnectionManager().shutdown();
            return result;
        } catch (Throwable e) {
            throw HttpTask.<RuntimeException>rethrowUnchecked(e);
        }
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
