package org.android.agoo.vivo;

/*
 * Stand-in for a phone maker's push channel, which only exists on that maker's phones: registers
 * nothing.
 */
public class VivoRegister {
    public static void register(android.content.Context context) {
    }
}
