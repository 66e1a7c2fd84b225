package org.android.agoo.xiaomi;

/*
 * Stand-in for a phone maker's push channel, which only exists on that maker's phones: registers
 * nothing.
 */
public class MiPushRegistar {
    public static void register(android.content.Context context, String appId, String appKey, boolean isOverseas) {
    }
}
