/*
 * Runs in the background after a crash: saves the stack trace to the log, then prepares a Looper
 * so showErrorDialog can create and show its dialog on this thread, and loops to keep it
 * responsive.
 */
package com.evretix.live.mobile.base;

import android.os.Looper;

class CrashLogThread extends Thread {
	
	private final Throwable throwable;
	final CrashHandler handler;
	
	CrashLogThread(CrashHandler handler, Throwable throwable){
		this.handler = handler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		String log = handler.getStackTrace(throwable);
		// save crash log to file.
		handler.saveCrashLog(log);
		Looper.prepare();
		String dialogMessage = handler.extraInfo.toString() +"\n"+log;
		handler.showErrorDialog(handler.context,dialogMessage);
		Looper.loop();
	}
}
