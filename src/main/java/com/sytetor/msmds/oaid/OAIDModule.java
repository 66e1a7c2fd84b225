/*
 * Bridges device-id lookup to JavaScript: getOAID keeps the caller's callback, and below API 33 it
 * starts OAIDHelper with this module as the listener, which later reports back through onIdsValid.
 * onIdsValid answers the stored callback at most once and then clears it. The context sits in a
 * static field, so the context of the most recently constructed module is the one used.
 */
package com.sytetor.msmds.oaid;

import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class OAIDModule extends ReactContextBaseJavaModule implements OAIDHelper.AppIdsUpdater{
    private static ReactApplicationContext context;
    private Callback callback;

    public OAIDModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "OAIDModule";
    }

    @ReactMethod
    public void getOAID(Callback callback) {
        this.callback =callback;
        // Ids are requested only below API 33. From 33 up, onIdsValid runs at once and invokes the
        // callback with no arguments.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
          Log.d("getOAID", "onIdsValid: " + (this.callback != null));
          OAIDHelper helper = new OAIDHelper(this);
          helper.getDeviceIds(context);
        } else {
          onIdsValid(null);
        }
    }
    
    @Override
    public void onIdsValid(String oaid) {
        Log.d("getOAID", "onIdsValid: " + (this.callback !=null));
        if (this.callback !=null) {
          Log.d("onIdsValid", "onIdsValid-111: "+oaid);
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
              this.callback.invoke(oaid);
          } else {
              this.callback.invoke();
          }
          // Clearing the callback keeps a repeat onIdsValid from invoking a React Native callback
          // twice, which the bridge does not allow.
          this.callback = null;
        }
    }
    
}
