/*
 * Stand-in for the Changyan comment SDK's SubmitResp: the answer to a stored comment.
 */
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
}
