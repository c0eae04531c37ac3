/*
 * Stand-in for the Changyan comment SDK's CyanException (the SDK is not served by Maven
 * Central): a failed comment request, with its message in error_msg.
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

	public String error_msg;

	public CyanException(String message) {
		super(message);
		error_msg = message;
	}
}
