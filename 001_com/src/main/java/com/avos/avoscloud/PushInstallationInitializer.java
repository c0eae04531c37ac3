/*
 * Runnable that, while holding AVPushManager.connectionLock, makes sure the installation has been
 * saved once, records that in a persisted settings flag, then asks the owner to start the
 * connection. Any exception along the way is logged rather than propagated.
 */
package com.avos.avoscloud;

class PushInstallationInitializer implements Runnable {
  final AVPushManager owner;

  PushInstallationInitializer(AVPushManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Holding the lock keeps this save-then-connect sequence from interleaving with other code
    // synchronized on the same object.
    synchronized (AVPushManager.connectionLock) {
      try {
        InstallationManager installationManager = InstallationManager.getInstance();
        String installationId = installationManager.getInstallationId();
        SettingsStore settings = SettingsStore.getInstance();
        // The flag stops the installation being saved again on later runs; it is set only after a
        // successful save or a failure with code 137.
        if (!settings.getBoolean("AV_PUSH_SERVICE_SETTINGS_KEY", "INSTALLATION_SAVED")) {
          try {
            AVLogger.log(AVPushManager.TAG, "Start to connect to push server with installationId " + installationId);
            installationManager.save();
            settings.putBoolean("AV_PUSH_SERVICE_SETTINGS_KEY", "INSTALLATION_SAVED", Boolean.valueOf(true));
          } catch (AVException ex) {
            AVLogger.logError(AVPushManager.TAG, "Save installationId Failed", ex);
            AVLogger.log(AVPushManager.TAG, String.valueOf(ex.getCode()));
            // error code 137 still counts as a saved installation
            if (ex.getCode() == 137) {
              AVLogger.log(AVPushManager.TAG, "error Code 137");
              settings.putBoolean("AV_PUSH_SERVICE_SETTINGS_KEY", "INSTALLATION_SAVED", Boolean.valueOf(true));
            }
          }
        }
        // Reached whether or not the save succeeded, so a failed save still leads to a connection
        // attempt.
        this.owner.startConnection();
      } catch (Exception e) {
        AVLogger.logError(AVPushManager.TAG,
            "Exception when init connection, looks like you have not called AVOSCloud.initialized yet",
            e);
        e.printStackTrace();
      }
    }
  }
}
