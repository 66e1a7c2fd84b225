/*
 * Registers TTAdBannerView, a banner-mode TTAdView. Each instance picks one of three slot ids at
 * random, asks for one ad with fixed sizes, and loads only when the codeId prop arrives.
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

public class TTAdBannerViewManager extends ViewGroupManager<TTAdView> {


  @Nonnull
  @Override
  protected TTAdView createViewInstance(@Nonnull ThemedReactContext reactContext) {

      String[] codeIds = {
        "929202524",
        "929202214",
        "929202727",
      };
      // Math.random() lies in [0,1), so the index is 0, 1 or 2; for example, 0.7 * 3 = 2.1
      // truncates to 2.
      String codeId = codeIds[(int) (Math.random()*codeIds.length)];

      HashMap<String, Integer> map= new HashMap<>();
      map.put("adCount",1);
      // EVASV and EVASV1 feed the express view size, and EVASI and EVASI1 the image size; the type
      // 1 passed below selects the banner request.
      map.put("EVASV",330 );
      map.put("EVASV1",0);
      map.put("EVASI",640);
      map.put("EVASI1",320);
      return new TTAdView(reactContext, codeId,map,1);

  }

  @Nonnull
  @Override
  public String getName() {
    return "TTAdBannerView";
  }

  @ReactProp(name = "source")
  public void setWidth(TTAdView adView, @Nullable ReadableMap rm) {
    if (rm!=null && rm.hasKey("width")) {
      int adWidth = rm.getInt("width");
      // Only sets a minimum width on the view; the requested ad width stays the fixed value above.
      adView.setMinimumWidth(adWidth);
    }
  }

  @ReactProp(name = "codeId")
  public void setCodeId(TTAdView adView,@Nullable  String codeId) {
    Log.i("TTAdBannerViewManager", "setCodeId: " + codeId);
    // A null value makes the view fall back to the randomly chosen id.
    adView.setCodeId(codeId);
  }
}
