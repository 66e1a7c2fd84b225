package com.taobao.accs;

/*
 * Stand-in for the push channel (not served as the code calls it): registration answers with a
 * device token made on this device, and notification clicks reach the handler that was set.
 */
public class AccsClientConfig {
    public static final String DEFAULT_CONFIGTAG = "default";

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public AccsClientConfig build() {
            return config;
        }
    }
}
