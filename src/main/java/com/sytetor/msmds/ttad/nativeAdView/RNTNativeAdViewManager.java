/*
 * Exposes NativeAdView to React Native as RNTNativeAdView. Each instance is created plain, and the
 * codeId and adWidth props are forwarded to the view, which starts loading once both are valid.
 * The five event names are registered as bubbling events, so JavaScript handlers with the same
 * names receive what the view emits.
 */
package com.sytetor.msmds.ttad.nativeAdView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class RNTNativeAdViewManager extends SimpleViewManager<NativeAdView> {
  /**
   * Name JavaScript uses to look up this native component.
   */
  public static final String REACT_CLASS = "RNTNativeAdView";
  //事件
  public static final String EVENT_AD_LOADED = "onAdLoaded";
  /**
   * Each constant is both the event name NativeAdView sends and the bubbled handler name
   * registered below, so the two must stay equal.
   */
  public static final String EVENT_AD_SHOW = "onAdShow";
  public static final String EVENT_AD_CLICK = "onAdClick";
  public static final String EVENT_AD_RENDER_FAIL = "onAdRenderFail";
  public static final String EVENT_AD_DISLIKE = "onAdDislike";

@ReactProp(name = "codeId")
public void setCodeId(NativeAdView adView, @Nullable String codeId) {
    if (adView != null) {
      // A null codeId is passed through and keeps the view from loading.
      adView.setCodeId(codeId);
    }
}
  @ReactProp(name = "adWidth")
  public void setAdWidth(NativeAdView adView, float adWidth) {
    if (adView != null) {
      // A width of 0 or less is stored but never triggers a request.
      adView.setAdWidth(adWidth);
    }
  }
  @NonNull
  @Override
  protected NativeAdView createViewInstance(@NonNull ThemedReactContext reactContext) {
    return new NativeAdView(reactContext);
  }

  @Nullable
  @Override
  public Map getExportedCustomBubblingEventTypeConstants() {
    // Each entry maps an event to phasedRegistrationNames with only a bubbled name; for example,
    // onAdShow is delivered to the JavaScript prop onAdShow.
    return MapBuilder.builder()
      .put(
        EVENT_AD_LOADED,
        MapBuilder.of(
          "phasedRegistrationNames",
          MapBuilder.of("bubbled", EVENT_AD_LOADED)))
      .put(
        EVENT_AD_SHOW,
        MapBuilder.of(
          "phasedRegistrationNames",
          MapBuilder.of("bubbled", EVENT_AD_SHOW)))
      .put(
        EVENT_AD_CLICK,
        MapBuilder.of(
          "phasedRegistrationNames",
          MapBuilder.of("bubbled", EVENT_AD_CLICK)))
      .put(
        EVENT_AD_RENDER_FAIL,
        MapBuilder.of(
          "phasedRegistrationNames",
          MapBuilder.of("bubbled", EVENT_AD_RENDER_FAIL)))
      .put(
        EVENT_AD_DISLIKE,
        MapBuilder.of(
          "phasedRegistrationNames",
          MapBuilder.of("bubbled", EVENT_AD_DISLIKE)))
      .build();
  }


  @NonNull
  @Override
  public String getName() {
    return REACT_CLASS;
  }

}
