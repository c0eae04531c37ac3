/*
 * Stand-in for the Changyan comment SDK's Passport: the writer of a comment.
 */
package com.sohu.cyan.android.sdk.entity;

public class Passport {

	public String nickname;
}
