/*
 * Packages a callback with its result and error so the completion can be posted as a Runnable; run
 * hands both to internalDone0.
 */
package com.avos.avoscloud;

class DoneCallbackRunner implements Runnable {
  final CallbackBase callback;
  final Object result;
  final AVException error;

  DoneCallbackRunner(CallbackBase callback, Object result, AVException error) {
    this.callback = callback;
    this.result = result;
    this.error = error;
  }

  @Override
  public void run() {
    this.callback.internalDone0(this.result, this.error);
  }
}
