/*
 * Turns channel addresses into playable URLs. resolvePlayUrl and loadLiveSources load a jar from
 * the app's files directory with DexClassLoader, create an HdpGet from it and call GetliveSources.
 * resolvePlayUrl then probes an HTTP result and drops it on a 4xx or 5xx status. httpGetter and
 * loadedName cache the last plugin so that repeated calls with the same name reuse it, and parser
 * keeps the last PlayUrlResolver so that stopAll can cancel both. The other methods fetch remote
 * text, build request headers from AppConfig rules, resolve p2p: addresses and decode stored room
 * URLs.
 */
package com.evretix.live.mobile.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanmetra.HdpGet;
import com.evretix.jni.DecodeKey;
import com.evretix.jni.EncodeKey;
import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.http.response.ResponseText;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.util.DeviceUtil;
import com.evretix.live.mobile.util.HttpUtil;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.SoMain;
import com.evretix.live.mobile.util.StringUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址解析插件调用类
 */
public class UrlPluginResolver {

    private static String TAG = "UrlPluginCaller";
    private HdpGet httpGetter = null;
    private String loadedName;
    /**
     * Set by parseUrl; stopAll cancels whichever resolver was created last.
     */
    public PlayUrlResolver parser;

    /**
     * Loads the fixed http43.jar afresh on every call, without the cache that resolvePlayUrl uses,
     * and passes an empty argument string. A missing jar, or a class that cannot be loaded or
     * instantiated, returns an empty string.
     */
    public String loadLiveSources(Context context, String urlPath) {
        String jarFullName = context.getFilesDir().getAbsolutePath() + "/http43.jar";
        File jarFile = new File(jarFullName);
        if (!jarFile.exists()) {
            return "";
        }
        // Optimized dex output goes to the app's private "dex" directory, and the app's class
        // loader is the parent, so the plugin class can resolve HdpGet.
        DexClassLoader cl = new DexClassLoader(jarFullName,
                context.getDir("dex", 0).getAbsolutePath(), null,
                context.getClassLoader());
        HdpGet getter = null;
        try {
            Class<?> libProviderClazz = cl.loadClass("com.lanmetra.Http43");
            if (libProviderClazz != null) {
                getter = (HdpGet) libProviderClazz.newInstance();
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (getter == null) {
            return "";
        }
        return getter.GetliveSources(context, urlPath, "");
    }

    /**
     * 解析url得到播放地址
     */
    public String resolvePlayUrl(Context context, String name,
                                 String urlPath) {
        String jarFullName = context.getFilesDir().getAbsolutePath() + "/" + name + ".jar";
        LogHdp.i(TAG, "load the local url parse jar: " + jarFullName);
        File jarFile = new File(jarFullName);
        // For "http90" the jar is recreated from the bundled asset on every call, before the
        // existence check and the load.
        if (name.equals("http90")) {
            try {
                jarFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            DeviceUtil.copyApkFromAssets(context, "http90.jar", jarFile.getAbsolutePath());
            LogHdp.printRedMsg("--load--http90-test加载测试-jar----- 本地->");
        }
        if (!jarFile.exists()) {
            return "";
        }
        String result = "";
        try {
            // A new class loader is made only when no plugin is cached or the name differs from
            // the cached one.
            if (httpGetter == null || !name.equals(loadedName)) {
                DexClassLoader cl = new DexClassLoader(jarFullName,
                        context.getDir("dex", 0).getAbsolutePath(), null,
                        context.getClassLoader());

                // The class name is "Http" plus the text after the first "p". For example,
                // "http47" splits into "htt" and "47", giving Http47. A name without "p" throws
                // ArrayIndexOutOfBoundsException, which is caught below, so the result stays
                // empty.
                httpGetter = (HdpGet) cl.loadClass(
                        "com.lanmetra.Http" + name.split("p")[1]).newInstance();
                loadedName = name;
            }
            String args = null;
            // For "http47" the key is built from a fixed address instead of urlPath. An empty key
            // skips the plugin call and leaves the result empty.
            if ("http47".equals(name)) {
                args = EncodeKey.GetKey("http://live.player.example/dli000/3gtv",
                        HDPApplication.getInstance());
            } else {
                args = EncodeKey.GetKey(urlPath, HDPApplication.getInstance());
            }
            if (!TextUtils.isEmpty(args)) {
                result = httpGetter.GetliveSources(context, urlPath, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogHdp.i(TAG, "getdexurl: " + result);
        // Any result containing "lb_error" is treated as a failure.
        if (result.contains("lb_error")) {
            result = "";
        }
        // HTTP results are probed with ServerManager's virtual headers. getResponseCode sends the
        // request, and a status beginning with 4 or 5, or any exception, empties the result.
        if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
            try {
                URL url = new URL(result);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                for (Map.Entry<String, String> entry : ServerManager.getInstance().getVirtualHeaders().entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
                String code = conn.getResponseCode() + "";
                if (code.startsWith("4") || code.startsWith("5")) {
                    result = "";
                }
            } catch (Exception e) {
                result = "";
                e.printStackTrace();
            }
        }
        // Results that are not HTTP skip the probe and are only URL-decoded.
        return URLDecoder.decode(result);
    }

    /**
     * 获取远程转换信息
     */
    public String fetchRemoteUrl(String urlPath) {
        String result = "";
        String url = String.format(AppConfig.playInfoUrl, "android", "hdp", urlPath);
        try {
            String httpResult = HttpUtil.executeHttpGet(url);
            ResponseText r = (new Gson()).fromJson(httpResult,
                    ResponseText.class);
            result = r.text;
        } catch (Exception e) {
            LogHdp.e("error", e.getMessage());
        }
        return result;
    }

    /**
     * 构建文件读取头
     */
    public Map<String, String> buildRequestHeaders(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<String, String>();
            headers.put("User-Mac", AppState.getInstance().getVersionTag());
            headers.put("User-Key", StringUtil.get_livekey());
            headers.put("User-Ver", AppConfig.modelUserAgent);
            //先拼装domain
            if (StringUtil.contains(AppConfig.domain, "|")) {
                //如果以|先分割，变成遍历，处理每一项
                String[] arr = AppConfig.domain.split("\\|");
                for (int i = 0; i < arr.length; i++) {
                    String item = arr[i];
                    if (StringUtil.contains(item, "@")) {
                        String[] refItem = item.split("@");
                        //分割@，如果url包含前半部分，则添加referer
                        if (StringUtil.contains(url, refItem[0])) {
                            headers.put("Referer", refItem[1]);
                        }
                    } else {
                        if (StringUtil.contains(url, item)) {
                            headers.put("Referer", url);
                        }
                    }
                }
            } else {
                if (StringUtil.contains(AppConfig.domain, "@")) {
                    //包含@，分割后判断url是否包含前半部分
                    String[] refItem = AppConfig.domain.split("@");
                    if (StringUtil.contains(url, refItem[0])) {
                        headers.put("Referer", refItem[1]);
                    }
                } else {
                    //直接判断url是否包含domain
                    if (StringUtil.contains(url, AppConfig.domain)) {
                        headers.put("Referer", url);
                    }
                }
            }

            if (AppConfig.headerValueX != null && AppConfig.headerValueX != "-") {
                //Cookie标记
                headers.put("Cookie", AppConfig.headerValueX);
            }
            //gslbHost不为"-"时，对包含其中任一项的请求添加Range头
            if (!"-".equals(AppConfig.gslbHost) && StringUtil.contains(AppConfig.gslbHost, "|")) {
                //如果gslbHost包含|符号，则需要分割，并循环
                String[] arr = AppConfig.gslbHost.split("\\|");
                // The first listed host that the url contains adds Range "bytes=" and ends the
                // loop; a gslbHost of "-" disables this rule entirely.
                for (int i = 0; i < arr.length; i++) {
                    String item = arr[i];
                    if (StringUtil.contains(url, item)) {
                        headers.put("Range", "bytes=");
                        break;
                    }
                }
            } else if (!"-".equals(AppConfig.gslbHost)) {
                //如果不包含|符号，则直接判断url是否包含
                if (StringUtil.contains(url, AppConfig.gslbHost)) {
                    headers.put("Range", "bytes=");
                }
            }

        }
        return headers;
    }

    /**
     * 终止所有相关线程(插件解析，url解析线程)
     *
     */
    public void stopAll() {
        // Either part may be absent; only the cached plugin and the latest parser are stopped.
        if (httpGetter != null) {
            httpGetter.StopGet();
        }
        if (parser != null) {
            parser.cancel();
        }

    }

    /**
     * 解析当前Url地址,并返回
     */
    public String parseUrl(String url) {
        // Each call replaces parser, so a later stopAll cancels this resolver rather than earlier
        // ones.
        parser = new PlayUrlResolver(url);
        return parser.resolveUrl();
    }

    public void release() {
    }

    /**
     * 处理p2p地址
     */
    public String handleP2pUrl(String url) {
        // SoMain is created lazily on the first p2p: address. If the conversion throws, the
        // original url is kept. A null or empty result becomes an empty string.
        if (url.startsWith("p2p:")) {
            try {
                if (SoMain.instance == null) {
                    SoMain.instance = SoMain.get(HDPApplication.getInstance());
                }
                url = SoMain.instance.getUrl(url);
            } catch (Exception ex) {
                LogHdp.e("error", ex.getMessage());
            }
        }
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public String decodeUrl(String roomUrl) {
        if (roomUrl == null)
            return null;
        if (!roomUrl.contains(":")) {
            roomUrl = URLDecoder.decode(DecodeKey.StringFromJni(roomUrl,
                    AppPreferences.getInstance().getUrlEncodeKeyTag()));
        }
        return roomUrl.trim();
    }

}
