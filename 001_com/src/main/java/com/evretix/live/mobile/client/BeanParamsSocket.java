/*
 * Serializable holder for a socket message. The type and id fields default to -1, code defaults to
 * 0 and the strings default to empty; toString prints only type, code and content.
 */
package com.evretix.live.mobile.client;

import java.io.Serializable;

public class BeanParamsSocket implements Serializable {
	public int type = -1;
	public int id = -1;
	public int code = 0;
	public String apkUrl = "";
	public String contentMsg = "";
	public String content = "";
	
	
	@Override
	public String toString() {
		return "BeanParamsSocket [type=" + type + ", code=" + code
				+ ", content=" + content + "]";
	}

}
