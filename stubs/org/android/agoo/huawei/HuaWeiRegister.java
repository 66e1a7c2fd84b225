package org.android.agoo.huawei;

/*
 * Stand-in for a phone maker's push channel, which only exists on that maker's phones: registers
 * nothing.
 */
public class HuaWeiRegister {
    public static void register(android.app.Application application) {
    }
}
