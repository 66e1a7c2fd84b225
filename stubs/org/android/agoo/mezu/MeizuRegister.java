package org.android.agoo.mezu;

/*
 * Stand-in for a phone maker's push channel, which only exists on that maker's phones: registers
 * nothing.
 */
public class MeizuRegister {
    public static void register(android.content.Context context, String appId, String appKey) {
    }
}
