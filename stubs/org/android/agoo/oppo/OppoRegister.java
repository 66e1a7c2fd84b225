package org.android.agoo.oppo;

/*
 * Stand-in for a phone maker's push channel, which only exists on that maker's phones: registers
 * nothing.
 */
public class OppoRegister {
    public static void register(android.content.Context context, String appKey, String appSecret) {
    }
}
