/*
 * Shared constants for the mobile client: string action names used for broadcasts and command
 * keys, and int codes for request, confirmation and scan states. Callers compare against these
 * values directly, so changing a value changes what every user of the constant matches on.
 */
package com.evretix.live.mobile.client;

public interface CmdActionKey {
	//手动输入IP时添加IP的广播地址
	String WLAN_ADD = "WLAN_SHARED_ADD_NEW_IP";
	
	//无线搜索结束
	String WLAN_FINISH = "WLAN_SHARED_ADD_FINISH";

	// 功能界面发送搜索广播用来同时更新所有页面的搜索
	String PRO_TO_TV = "FUNCTION_FRAGMENT_SEND_BRODCAS_TO_PRO_TO_TV";

	// 切源到刷新程序单
	String CHANGE_SOURCE_TO_REFRESH = "CHANGE_SOURCE_TO_REFRESH";

	// 切源到关闭的
	String CHANGE_SOURCE_TO_CLOSE = "CHANGE_SOURCE_TO_CLOSE";
	
	//本地文件刷新界面
	String REFRESH_MAIN_GRID = "REFRESH_MAIN_GRID";
	
	String FLAG_CONFIRM_CLIENT="can_ok"; // 客户端回发命令确认服务端收到
    int FLAG_GET_NEW_MSG=4; //向服务端请求获取新信息
    
    int SCAN_CONFIRM_OK_SERVER=999;//扫一扫确认服务器收到链接
    
    int SCAN_BEGIN = 81; // 开始搜索
    int SCAN_END = 82; // 搜索完毕
    int SCAN_HAVE_DEVICE = 83; // 扫描到TV端
    
    /**
     * Key command strings: each PRAMS_KEY value is the same text as its constant's name.
     */
    String PRAMS_KEY_CENTER="PRAMS_KEY_CENTER";
    String PRAMS_KEY_HOME="PRAMS_KEY_HOME";
    String PRAMS_KEY_MENU="PRAMS_KEY_MENU";
    String PRAMS_KEY_LEFT="PRAMS_KEY_LEFT";
    String PRAMS_KEY_RIGHT="PRAMS_KEY_RIGHT";
    String PRAMS_KEY_TOP="PRAMS_KEY_TOP";
    String PRAMS_KEY_DOWN="PRAMS_KEY_DOWN";
    String PRAMS_KEY_POWER_ON="PRAMS_KEY_POWER_ON";
    String PRAMS_KEY_POWER_OFF="PRAMS_KEY_POWER_OFF";
    String DANMU_ON="ON_DANMU";
    String DANMU_OFF="OFF_DANMU";   
    
	
}
