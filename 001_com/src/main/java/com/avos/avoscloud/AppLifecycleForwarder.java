/*
 * Forwards network state events to the push connection held statically by AVPushManager: becoming
 * available or changing triggers a connect, and losing the network triggers a disconnect.
 */
package com.avos.avoscloud;

import android.content.Context;
import com.avos.push.listener.NetworkStateListener;

class AppLifecycleForwarder implements NetworkStateListener {
  final AVPushManager owner;

  AppLifecycleForwarder(AVPushManager owner) {
    this.owner = owner;
  }

  @Override
  public void onNetworkAvailable(Context context) {
    AVPushManager.connectionManager.connect();
  }

  @Override
  public void onNetworkChanged(Context context) {
    AVPushManager.connectionManager.connect();
  }

  @Override
  public void onNetworkLost(Context context) {
    AVPushManager.connectionManager.disconnect();
  }
}
