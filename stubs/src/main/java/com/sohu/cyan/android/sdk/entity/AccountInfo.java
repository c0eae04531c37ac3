/*
 * Stand-in for the Changyan comment SDK's AccountInfo: the app's own user, given to the SDK to
 * log in (isv_refer_id is the app's user id).
 */
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {

	public String isv_refer_id;
	public String nickname;
}
