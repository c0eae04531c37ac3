/*
 * Stand-in for the Changyan comment SDK's CyanRequestListener: the answer to a topic load or a
 * comment submit.
 */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener {

	void onRequestSucceeded(Object response);

	void onRequestFailed(CyanException error);
}
