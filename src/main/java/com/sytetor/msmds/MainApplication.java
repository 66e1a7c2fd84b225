/*
 * Application entry point. It builds the React Native host with the app's native packages and
 * counts started activities in refCount. It also starts the push and ad SDKs: PushHelper.preInit
 * runs on every launch, while the full push init depends on the stored "agree" flag. The static
 * fields share the instance, the last push action and the device token with the rest of the app.
 */
package com.sytetor.msmds;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.sytetor.msmds.amap.AMapGeolocationPackage;
import com.sytetor.msmds.invokenative.PushHelper;
import com.sytetor.msmds.oaid.OAIDPackage;
import com.sytetor.msmds.screen.SplashScreenReactPackage;
import com.sytetor.msmds.ttad.TTAdManagerHolder;
import com.sytetor.msmds.ttad.TTAdPackage;
import com.sytetor.msmds.vipvop.VipVopPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static MainApplication instance;
    /** Data of the last clicked push notification, handed to JS as "Upush_action". */
    public static String action;
    /** Number of started activities; 0 means the app is in the background or closed. */
    public static int refCount = 0;
    public static String mDeviceToken;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off, so the bundled JS is loaded and there is no dev menu or
            // packager connection.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each package adds its native modules or view managers to the bridge;
            // MainReactPackage supplies the core ones.
            return Arrays.asList(
                    new MainReactPackage(),
                    new VipVopPackage(),
                    new AMapGeolocationPackage(),
                    new SplashScreenReactPackage(),
                    new OAIDPackage(),
                    new TTAdPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started and stopped calls pair up for each activity, so the count stays above 0
                // while any activity is started. For example, opening B over A gives 2, and it
                // drops to 1 once A stops.
                refCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                refCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        PushHelper.preInit(this);
        // Push starts only after the user agreed to the privacy terms in SplashActivity.
        if (getSharedPreferences("userInfo", MODE_PRIVATE).getBoolean("agree", false)) {
            PushHelper.init(this);
        }
        // Runs whether or not the user has agreed; the holder's own flag skips any second init.
        TTAdManagerHolder.init(this);
    }
}
