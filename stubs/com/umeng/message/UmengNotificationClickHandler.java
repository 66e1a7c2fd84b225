package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/*
 * Stand-in for the push channel (not served as the code calls it): registration answers with a
 * device token made on this device, and notification clicks reach the handler that was set.
 */
public class UmengNotificationClickHandler {

    /** Opens the app as its launcher icon would. */
    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openActivity(Context context, UMessage message) {
    }
}
