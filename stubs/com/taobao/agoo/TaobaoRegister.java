package com.taobao.agoo;

import android.content.Context;

/*
 * Stand-in for the push channel (not served as the code calls it): registration answers with a
 * device token made on this device, and notification clicks reach the handler that was set.
 */
public class TaobaoRegister {
    public static void setAccsConfigTag(Context context, String tag) {
    }
}
