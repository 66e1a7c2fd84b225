/*
 * Chooses ad identifiers by build type, once, when the class loads. isApkInDebug checks the
 * application's debuggable flag, and each static identifier takes its TEST_ string when that flag
 * is set and its RELEASE_ string otherwise.
 */
package com.sytetor.msmds.ttad.config;

import android.content.pm.ApplicationInfo;

import com.sytetor.msmds.MainApplication;

public class Const {

    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = MainApplication.getInstance().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Any exception while reading the flag counts as a release build, so the constants
            // still initialise.
            return false;
        }
    }

    //TODO 在注册平台申请的应用id
    public static final String UNICORN_APP_ID = isApkInDebug() ? "TEST_APP_ID" : "RELEASE_APP_ID";

    //TODO 在注册平台申请的广告位
    public static final String UNICORN_SPLASH_ADCODE = isApkInDebug() ? "TEST_SPLASH_ADCODE" : "RELEASE_SPLASH_ADCODE";

    public static final String UNICORN_NATIVE_ADCODE = isApkInDebug() ? "TEST_NATIVE_ADCODE" : "RELEASE_NATIVE_ADCODE";

    public static final String UNICORN_BANNER_ADCODE = isApkInDebug() ? "TEST_BANNER_ADCODE" : "RELEASE_BANNER_ADCODE";

    public static final String UNICORN_REWARD_ADCODE = isApkInDebug() ? "TEST_REWARD_ADCODE" : "RELEASE_REWARD_ADCODE";
}
