/*
 * Stand-in for iFlytek's InitListener: the start result of a recognizer, 0 when it started.
 */
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
