/*
 * Listed in MainApplication's package list, so the bridge gets an OAIDModule and no view managers.
 */
package com.sytetor.msmds.oaid;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers OAIDModule; no views.
 */
public class OAIDPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is made each time the bridge asks, bound to that React context.
        return Collections.singletonList(new OAIDModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
