package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): it serves plain placeholder ad views
 * and calls the listeners it is given.
 */
public class TTAdConfig {
    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
