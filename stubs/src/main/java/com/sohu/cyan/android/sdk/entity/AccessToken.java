/*
 * Stand-in for the Changyan comment SDK's AccessToken: the token that anonymous comments carry.
 */
package com.sohu.cyan.android.sdk.entity;

public class AccessToken {

	public String access_token;
}
