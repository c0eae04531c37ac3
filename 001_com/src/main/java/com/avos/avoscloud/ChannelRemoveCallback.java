/*
 * Completion callback for unsubscribing from one channel; on success it removes the channel from
 * the installation's "channels" values and saves in the background.
 */
package com.avos.avoscloud;

final class ChannelRemoveCallback extends AVCallback {
  final String channel;

  ChannelRemoveCallback(String channel) {
    this.channel = channel;
  }

  @Override
  public void done(AVException e) {
    if (e == null) {
      InstallationManager.getInstance().removeValue("channels", channel);
      InstallationManager.getInstance().saveInBackground();
    } else if (AVConfig.isDebug()) {
      e.printStackTrace();
    }
  }
}
