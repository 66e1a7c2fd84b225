package com.bytedance.apm.agent.instrumentation;

import okhttp3.OkHttpClient;

/*
 * Stand-in for the APM agent's OkHttp hook: builds the client with no monitoring added.
 */
public class OkHttp3Instrumentation {
    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
