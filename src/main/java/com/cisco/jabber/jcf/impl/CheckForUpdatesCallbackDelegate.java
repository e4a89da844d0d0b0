/*
 * Forwards update-check results to a CheckForUpdatesCallback given at construction, rejecting null
 * with a RuntimeException.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.CheckForUpdatesCallback;
import com.cisco.jabber.jcf.UnifiedCallback;

public class CheckForUpdatesCallbackDelegate implements CallbackDelegate {

  private CheckForUpdatesCallback callback = null;

  public CheckForUpdatesCallbackDelegate(UnifiedCallback argCallBack) {
    if (argCallBack == null) {
      throw new RuntimeException("CheckForUpdatesCallbackDelegate() - null callback");
    }
    callback = (CheckForUpdatesCallback)argCallBack;
  }

  public UnifiedCallback getCallBack() {
    return callback;
  }

  /**
   * All seven values pass through unchanged and in the same order, with no checking or conversion,
   * so for example a null downloadUrl reaches the callback as null.
   */
  public void OnUpdateChecked(boolean upgradeAvailable, boolean mandatory, int latestBuildNum, String latestVersion, String message, String downloadUrl, String upgradeRuleId) {
    callback.OnUpdateChecked(upgradeAvailable, mandatory, latestBuildNum, latestVersion, message, downloadUrl, upgradeRuleId);
  }

  public void OnUpdateCheckFailed() {
    callback.OnUpdateCheckFailed();
  }
}
