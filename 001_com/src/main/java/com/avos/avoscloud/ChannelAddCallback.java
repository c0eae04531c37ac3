/*
 * Completion callback for subscribing to one channel; on success it adds the channel to the
 * installation's "channels" values and saves in the background.
 */
package com.avos.avoscloud;

import java.util.Arrays;

final class ChannelAddCallback extends AVCallback {
  final String channel;

  ChannelAddCallback(String channel) {
    this.channel = channel;
  }

  @Override
  public void done(AVException e) {
    if (e == null) {
      InstallationManager.getInstance().addValues("channels", Arrays.asList(new String[] {channel}));
      InstallationManager.getInstance().saveInBackground();
    } else if (AVConfig.isDebug()) {
      e.printStackTrace();
    }
  }
}
