/*
 * Registered in MainApplication's package list, it supplies the React view managers for the native
 * ad view, the ad view and the banner ad. JS renders these views by the names the managers report.
 */
package com.sytetor.msmds.ttad;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.sytetor.msmds.ttad.nativeAdView.RNTNativeAdViewManager;
import com.sytetor.msmds.ttad.ttadPerson.TTAdBannerViewManager;
import com.sytetor.msmds.ttad.ttadPerson.TTAdViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the three ad view managers; no modules.
 */
public class TTAdPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A fresh set of managers is built for each React context.
        return Arrays.asList(new RNTNativeAdViewManager(), new TTAdViewManager(), new TTAdBannerViewManager());
    }
}
