/*
 * Exposes show and hide to JS under the name "SplashScreen" and forwards both to the SplashScreen
 * class.
 */
package com.sytetor.msmds.screen;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Lets JS show and hide the native splash screen.
 */
public class SplashScreenModule extends ReactContextBaseJavaModule {

    public SplashScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SplashScreen";
    }

    @ReactMethod
    public void show() {
        // getCurrentActivity can be null, for instance before any activity is attached; show is
        // then skipped.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            SplashScreen.show(activity);
        }
    }

    @ReactMethod
    public void hide() {
        // Needs no activity, so it runs even when none is current.
        SplashScreen.hide();
    }
}
