package com.sytetor.msmds.nativeInfo;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Channel and version of the installed app.
 */
public class NativeInfo {

    /** ID of the channel entry that packaging writes into the APK Signing Block. */
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    public static final String DEFAULT_CHANNEL = "official";

    /**
     * The channel written into this APK's signing block, or DEFAULT_CHANNEL when it has none.
     */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        String channel = apk == null ? null : PayloadReader.getString(new File(apk), CHANNEL_BLOCK_ID);
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
