package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): it serves plain placeholder ad views
 * and calls the listeners it is given.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
