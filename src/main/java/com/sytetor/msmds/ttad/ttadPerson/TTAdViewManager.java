/*
 * Registers TTAdView as a feed-mode ad view. Each instance picks one of three slot ids at random,
 * requests one ad with fixed sizes, and loads once the codeId prop is set.
 */
package com.sytetor.msmds.ttad.ttadPerson;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TTAdViewManager extends ViewGroupManager<TTAdView> {

  @Nonnull
  @Override
  protected TTAdView createViewInstance(@Nonnull ThemedReactContext reactContext) {
    String[] codeIds = {
      "929202320",
      "929202254",
      "929202586"
    };
    // The index is 0 to 2 because Math.random() stays below 1; for example, 0.5 * 3 = 1.5 gives 1.
    String codeId = codeIds[(int) (Math.random()*codeIds.length)];


    HashMap<String, Integer> map= new HashMap<>();
    map.put("adCount",1);
    // Same keys as the banner manager, but EVASV is 280 here, and the type 0 below selects the
    // feed request.
    map.put("EVASV",280 );
    map.put("EVASV1",0);
    map.put("EVASI",640);
    map.put("EVASI1",320);

    return new TTAdView(reactContext,codeId,map,0);
  }

  @ReactProp(name = "source")
  public void setWidth(TTAdView adView, @Nullable ReadableMap rm) {
    if (rm!=null && rm.hasKey("width")) {
      int adWidth = rm.getInt("width");
      Log.i("TTAdViewManager", "createViewInstance2: "+adWidth);
      // Only sets a minimum width; the ad request width stays 280.
      adView.setMinimumWidth(adWidth);
    }
  }
  @ReactProp(name = "codeId")
  public void setCodeId(TTAdView adView, @Nullable  String codeId) {
    Log.i("TTAdViewManager", "setCodeId: "+codeId);
    // Every codeId prop update triggers a new request; null falls back to the random id.
    adView.setCodeId(codeId);
  }
  @Nonnull
  @Override
  public String getName() {
    return "TTAdView";
  }
}
