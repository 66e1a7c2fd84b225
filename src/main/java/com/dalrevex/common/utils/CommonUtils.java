/*
 * Keeps the SDK's app-wide settings in one shared object. The setters store the app key, SDK
 * version, pid and debug flag, while init fills mid from SharedPreferences. getMid returns null
 * until init has run with a Context.
 */
package com.dalrevex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's app-wide values: app key, SDK version, pid, a mid made once per install, and debug.
 */
public class CommonUtils {

    /**
     * Built eagerly, so every getInstance call returns this same object and all callers share its
     * fields.
     */
    private static final CommonUtils INSTANCE = new CommonUtils();

    private String appKey;
    private String sdkVersion;
    private String pid;
    private String mid;
    private boolean debug;

    public static CommonUtils getInstance() {
        return INSTANCE;
    }

    /** Reads this install's mid, making and keeping one on first use. */
    public void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("union_sdk", Context.MODE_PRIVATE);
        mid = prefs.getString("mid", null);
        // Only the first init on an install finds no stored mid; later launches and repeated init
        // calls read back the same saved value.
        if (mid == null) {
            mid = UUID.randomUUID().toString();
            prefs.edit().putString("mid", mid).apply();
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMid() {
        return mid;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
