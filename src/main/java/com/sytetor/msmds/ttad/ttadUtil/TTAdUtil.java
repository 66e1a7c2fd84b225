/*
 * Turns a string map into a React Native writable map and emits it under the given name through
 * the device event emitter, where JS listeners registered for that name receive it.
 */
package com.sytetor.msmds.ttad.ttadUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

public class TTAdUtil {

    /**
     * Sends the map to JS as a device event named eventName.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, Map<String, String> map) {
        WritableMap params = Arguments.createMap();
        // Every value crosses as a string, so JS gets each field as text; an empty map still emits
        // the event, with no fields.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
