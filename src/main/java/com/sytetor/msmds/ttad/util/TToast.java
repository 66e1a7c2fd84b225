/*
 * Shows short messages as toasts, keeping the last created Toast in a static field so calls
 * without a context can reuse it; reset drops it, after which context-less calls only log.
 */
package com.sytetor.msmds.ttad.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toast 工具：无 context 时复用上一个 Toast，没有则只打印日志。
 */
public final class TToast {
    private static Toast sToast;

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast t = getToast(context);
        if (t != null) {
            t.setDuration(duration);
            t.setText(String.valueOf(msg));
            t.show();
        }else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }

    private static Toast getToast(Context context) {
        if (context == null) {
            return sToast;
        }

        // Each call with a context builds a fresh Toast on the application context, so the cached
        // Toast does not hold onto an activity.
        sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return sToast;
    }

    public static void reset() {
        sToast = null;
    }

}
