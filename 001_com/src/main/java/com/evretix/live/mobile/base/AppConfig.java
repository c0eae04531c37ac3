/*
 * Holds the app's endpoint URLs, format templates, header values and user-agent strings as public
 * static fields that other classes read directly. The fields are not final, so any class can
 * replace a value at runtime, and every later reader sees the new value. Some entries are
 * String.format templates whose %s placeholders the caller fills. One entry is a file name that
 * locates the cached home loop-ad JSON, which AppState reads back when its in-memory list is
 * empty.
 */
package com.evretix.live.mobile.base;

import android.os.Build;

public class AppConfig {
	public static String ipLookupUrl = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";

	public static String stopChannelUrl = "http://203.0.113.10/tv/stop_channel_b.txt";
	public static String sampleVideoUrl = "http://220.167.116.14/105/50/65/letv-uts/14/ver_00_22-311294160-avc-130573-aac-32001-3599960-77157098-52bf7616eff7db495bd20bf77a582fc8-1425507628181_mp4/ver_00_22_287_287_1_244588_70000108_0.ts?appid=1000&b=1024&bf=89&buss=0&cde=1023&cdeid=90d8feca306b3b4477ad628057733d94&cdekey=81b3281bc47b131eacef1ea856ed8092&cdetm=1467170520&cips=203.0.113.20&crypt=2aa7f2e1140&errc=0&fcheck=0&from=geturl&geo=CN-23-323-1&gn=1009&its=0&key=9164b26b125cbbad00ec10201b006fc5&keyitem=GOw_33YJAAbXYE-cnQwpfLlv_b2zAkYctFVqe5bsXQpaGNn3T1-vhw..&lb_src_streamid=lb_error_1000&mltag=0&mmsid=21160000&nkey=d25fa4ba7cad8a7c09740796613404c2&nkey2=b8c6f1c93cc705033dd3f1b6348e4321&nlh=4096&nlt=60&ntm=1467181200&p2p=1&payff=0&platid=10&playid=1&proxy=2101603470,236096644,1032384068&qos=3&source=vod&splatid=10&tag=live&termid=3&tm=1467170240&tss=tvts&uid=3405803796.rp&uip=203.0.113.20&ver=live_3&video_type=mp4&vrtmcd=101";
	public static String nativeLibUrl = "http://files.cdnhost.example/vt/422/libarm.so";
	public static String updateCheckUrl = "http://203.0.113.10/apk_api/itv_update_m.php";
	public static String updatePackageUrl = "http://203.0.113.10/apk_api/itv_m_v5.zip";
	public static String updateInfoUrl = "http://203.0.113.10/mobile/update.txt";

	public static String loginUrl = "http://down.livebox.example/app_m_login.php";
	public static String registerUrl = "http://www.livebox.example/member.php?mod=reg123";
	/**
	 * Format template; its single %s takes a user id.
	 */
	public static String avatarUrl = "http://www.livebox.example/uc_server/avatar.php?uid=%s";

	public static String emptyUrl = "";
	public static String messageUrl = "http://box.livebox.example/message.txt";
	public static String crashReportUrl = "http://crash-report.example/logerror_v2.php";
	public static String advUrl = "http://box.livebox.example/adv.txt";
	/**
	 * Folder of the on-demand lists playtv.txt, letvmovie.txt and hottv.txt (OnDemandLoader).
	 */
	public static String onDemandUrl = "http://content.example/";
	/**
	 * Format template; its single %s takes the user id, as in avatarUrl.
	 */
	public static String myLiveUrl = "http://www.livebox.example/mylive/json_m_v2.php?uid=%s";
	public static String appInfoUrl = "http://down.livebox.example/app_m.json";

	/**
	 * AppState.loadLoopAdsFromFile passes this name to openFileInput, so the file lives in the
	 * app's private files directory; renaming it makes an existing cache unreachable.
	 */
	public static String homeLoopAdsFileName = "home_loop_ads.json";

	/**
	 * A prefix rather than a template: it ends with key=, so callers append the key value to it.
	 */
	public static String tvBackUrl = "http://live.livebox.example/tvback.php?key=";
	/**
	 * Two %s placeholders: the EPG id and "today" or "tomorrow" (AsyncEpgLoader).
	 */
	public static String epgUrl = "http://live.livebox.example/epg/%s_%s.json";

	public static String emptyText = "";
	public static String separator = "-";

	public static String extraInfo = "";
	public static String extraInfoU = "";
	public static String referer = "";
	public static String zeroValue = "0";
	public static String headerValueX = "";
	public static String headerValueY = "";
	public static String nullMarker = "-";
	public static String nullMarkerA = "-";

	/**
	 * Built once, when AppConfig is first loaded, with the device model inside the parentheses; a
	 * model X1 gives StreamApp (X1).
	 */
	public static String modelUserAgent = "StreamApp (" + Build.MODEL + ")";

	/**
	 * Has no scheme, so a caller building a full URL from it must add one.
	 */
	public static String gslbHost = "live.gslb.letv.com/gslb";
	public static String defaultUserAgent = "Mozilla/5.0 (Linux; U; Android 4.0; en-us; Nexus One Build/ERD62; iPad; CPU iPad OS 7_0_0 like Mac OS X) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";
	/**
	 * Three %s placeholders, filled in order with platform, source and url; the url value lands
	 * inside a query string.
	 */
	public static String playInfoUrl = "http://api.buding.tv/v2/base/playlink/get_playinfo?platform=%s&source=%s&url=%s";

	public static String domain = "livebox.example";
}
