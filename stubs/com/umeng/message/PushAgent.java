package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

/*
 * Stand-in for the push channel (not served as the code calls it): registration answers with a
 * device token made on this device, and notification clicks reach the handler that was set.
 */
public class PushAgent {
    private static PushAgent instance;
    private Context context;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setPackageListenerEnable(boolean enable) {
    }

    /** Answers with this install's device token, made once and kept. */
    public void register(UPushRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    /**
     * The host's part: a user tapping a notification. Messages that name an activity
     * ("after_open" = "go_activity") open it, the others open the app.
     */
    public void onNotificationClicked(UMessage message) {
        if (clickHandler == null) {
            return;
        }
        if ("go_activity".equals(message.extra.get("after_open"))) {
            clickHandler.openActivity(context, message);
        } else {
            clickHandler.launchApp(context, message);
        }
    }
}
