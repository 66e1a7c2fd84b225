/*
 * Receives whether a checked app is installed on the device.
 */
package com.dalrevex.sdk.callback;

public interface CheckInstallCallback {
    void isInstalled(boolean installed);
}
