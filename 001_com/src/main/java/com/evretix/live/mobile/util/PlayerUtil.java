package com.evretix.live.mobile.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 Peer to Peer Utilities.<br>
 There is everything needed to execute P2P commands.<br>
 <br>
 Warning: HTTP communication it is executed on same thread.
 Is suggested do not use on main thread.
 **/
public class PlayerUtil {
	public static  String p2pCmdUrl = "http://127.0.0.1:54521/cmd.xml?cmd=";
	public static boolean re = true;
	//先获取频道id
	public static String getChannelId(String url){
		 String channelId = "";

		 String parts[] = url.split("/");
	     if(parts.length >= 4) {
	         String fileName = parts[3];

	         parts = fileName.split("\\.");
	         // A file name without a dot is returned whole.
	         channelId = parts[0];
	     }

	     return channelId;
	}
	

	//p2p转play流
		public static String p2pToPlayAddr(String url) {
			String channelId = "";
			String p2pAddr = "";
			String playAddr = "";

			 String parts[] = url.split("/");
			 
			 for(int i=0;i<parts.length;i++){
				 // Logs every segment under a tag built from the segment count.
				 Log.d("=="+parts.length+"==", "arrayofString:"+"["+i+"]"+parts[i]);
			 }
		     if(parts.length >= 4) {
		         // parts[2] is the host-and-port part that follows "//".
		         p2pAddr = parts[2];
		         String fileName = parts[3];
		         channelId = fileName.split("\\.")[0];
		         playAddr = "http://127.0.0.1:54521/" + channelId
							+ ".ts";
		         // An optional fifth segment is sent as the link mode. The play address is
		         // returned only if the command request succeeds; otherwise the result is "".
		         if(sendHttpRequest(channelId,p2pAddr, "switch_chan", parts.length >= 5 ? parts[4]: ""))
					return playAddr;	
		     }
			return "";
		}

	
	private static boolean sendHttpRequest(String channelID,String p2pAddr, String command, String radioMode) {
        // Builds "...cmd=switch_chan&id=123&server=srv:90", plus "&link=tcp" when a mode is
        // present. Values are appended without URL encoding.
        String cmd_url = "http://127.0.0.1:54521/cmd.xml?cmd=";
        cmd_url = cmd_url + command;

        cmd_url += "&id=" + channelID;
        cmd_url += "&server=" + p2pAddr;
        if(radioMode.length() > 0) cmd_url += "&link=" + radioMode;

        return sendP2pCmd(cmd_url);
    }
	
	
	
	private static boolean sendP2pCmd(String url) {
		
		URL connection_url = null;
		try {
			connection_url = new URL(url);
		} catch (MalformedURLException e) {
			 Log.e("error",android.util.Log.getStackTraceString(e));
		}
		// A malformed URL reports failure without attempting a connection.
		if(connection_url==null) return false;
		
		HttpURLConnection urlconn = null;
		try {
			urlconn = (HttpURLConnection) connection_url.openConnection();
		} catch (IOException e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		if (urlconn == null) {
			return false;
		}
		urlconn.setAllowUserInteraction(false);
		
		InputStreamReader in;
		try {
			in = new InputStreamReader(urlconn.getInputStream());
			BufferedReader buff = new BufferedReader(in);
			String line = "";
			String temp;
			// The response body is joined without line breaks and only logged. Success depends on
			// reading it, not on its content.
			while ((temp = buff.readLine()) != null) {
				line += temp;
			}
			Log.d("P2P Utils", "P2P response: " + line);

			in.close();
			urlconn.disconnect();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
			urlconn.disconnect();
			return false;
		}
		
		return true;
	}
	
	public static boolean stopChannel(String channelId){
		// Returns the static re flag, which is true unless it is changed elsewhere.
		return re;
	}
	
	}
