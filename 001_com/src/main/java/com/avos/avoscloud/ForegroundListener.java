/*
 * Reacts to a shutdown notification by disconnecting the push connection held statically by
 * AVPushManager.
 */
package com.avos.avoscloud;

import android.content.Context;
import com.avos.push.listener.ShutdownListener;

class ForegroundListener implements ShutdownListener {
  final AVPushManager owner;

  ForegroundListener(AVPushManager owner) {
    this.owner = owner;
  }

  @Override
  public void onShutdown(Context context) {
    AVPushManager.connectionManager.disconnect();
  }
}
