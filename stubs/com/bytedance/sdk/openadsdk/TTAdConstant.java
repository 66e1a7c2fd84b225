package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): it serves plain placeholder ad views
 * and calls the listeners it is given.
 */
public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
