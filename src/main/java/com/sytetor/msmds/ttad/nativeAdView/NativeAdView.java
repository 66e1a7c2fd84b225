/*
 * Hosts one express template ad inside a React Native view. The codeId and adWidth setters both
 * lead into loadAdData, which requests a single ad once both values are valid. A loaded ad
 * replaces and destroys any earlier one, gets interaction and dislike listeners, and is rendered;
 * its view then becomes the only child, sized from dp to pixels and centred. Each step is reported
 * to JavaScript as an RCTEventEmitter event keyed by this view's id, but only when the context is
 * a ReactContext. Detaching from the window destroys the current ad.
 */
package com.sytetor.msmds.ttad.nativeAdView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sytetor.msmds.ttad.DislikeDialog;
import com.sytetor.msmds.ttad.TTAdManagerHolder;

import java.util.List;

public class NativeAdView extends FrameLayout {

  /**
   * Sent as the user id on every ad request built by loadAdData.
   */
  private static final String userId = "13374";
  /**
   * Width in dp for the template view; 0 counts as unset and blocks loading, as a null codeId
   * does.
   */
  float adWidth = 0;
  float adHeight = 0;
  String codeId=null;
  public NativeAdView(Context context) {
    super(context);
    init();
  }

  public NativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setFocusable(true);
    setFocusableInTouchMode(true);
    // Draws this view and its children with a software layer instead of hardware acceleration.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }
  /**
   * Either setter may arrive first. The request goes out when the second valid value lands, and
   * any later change to either value starts a fresh request.
   */
  public void setAdWidth(float adWidth) {
    this.adWidth = adWidth;
    //有代码位和宽度才调用loadAd接口
    loadAdData();

  }
  public void setCodeId(String code){
    this.codeId=code;
    //有代码位和宽度才调用loadAd接口
    loadAdData();
  }

  private void loadAdData(){
    // Example: with codeId set and adWidth 0 nothing happens; once adWidth becomes 320, one ad is
    // requested at 320 dp wide.
    if(adWidth > 0 && codeId != null) {

      Log.i("codeId", codeId);
      Log.i("codeId", String.valueOf(adWidth));
      // Any exception while creating the loader or building the slot is printed and swallowed, so
      // JavaScript gets no event for it.
      try {
      // The slot asks for height 0 next to the width; the real height is only known from
      // onRenderSuccess.
      TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());

      //创建广告请求参数AdSlot
      AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(codeId) //广告位id
        .setSupportDeepLink(true)
        .setAdCount(1)
        .setExpressViewAcceptedSize(adWidth,0) //期望模板广告view的size,单位dp
        .setImageAcceptedSize(375, 293)
        .setUserID(userId)//用户id
        .build();
        //请求模板广告，加载到广告后渲染
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
          @Override
          public void onError(int code, String message) {
            // Load failures are only logged; no event reaches JavaScript.
            Log.i("error", String.valueOf(code));
            Log.i("error", message);
          }

          @Override
          public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty result leaves the current ad and children untouched.
            if(ads == null || ads.size() == 0){
              return ;
            }
            // The previous ad is destroyed before the field is overwritten, so the view holds one
            // loaded ad at a time; only the first ad is used, matching the count of 1 requested.
            if (expressAd != null) {
              expressAd.destroy();
            }
            expressAd = ads.get(0);
            bindAdListener(expressAd);
            expressAd.render();
            Context context = getContext();
            if (context instanceof ReactContext) {
              // onAdLoaded fires with an empty payload as soon as rendering starts, before the
              // render outcome is known.
              WritableMap params = Arguments.createMap();
              ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), RNTNativeAdViewManager.EVENT_AD_LOADED, params);
            }

          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  /**
   * The ad this view currently owns; it is replaced on each load and destroyed on replacement or
   * detach.
   */
  private TTNativeExpressAd expressAd;
  private void bindAdListener(TTNativeExpressAd ad) {
    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
        //广告点击回调
        Context context = getContext();
        if (context instanceof ReactContext) {
          WritableMap params = Arguments.createMap();
          ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), RNTNativeAdViewManager.EVENT_AD_CLICK, params);
        }

      }

      @Override
      public void onAdShow(View view, int type) {
        //广告展示回调
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
        // 渲染失败
        Log.i("errcode", String.valueOf(code));
        Context context = getContext();
        if (context instanceof ReactContext) {
          WritableMap params = Arguments.createMap();
          ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), RNTNativeAdViewManager.EVENT_AD_RENDER_FAIL, params);
        }

      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        Log.i("width", String.valueOf(width));
        Log.i("success","广告加载成功");
        Log.i("height", String.valueOf(height));
        Context context = getContext();
        // JavaScript receives the rendered height as a string, in the units the callback reports.
        if (context instanceof ReactContext) {
          WritableMap params = Arguments.createMap();
          params.putString("height",String.valueOf(height));
          ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), RNTNativeAdViewManager.EVENT_AD_SHOW, params);
        }

        //返回view的宽高 单位 dp
        removeAllViews();
        // The reported size is converted to pixels, e.g. 300 x 250 at density 2.0 becomes 600 x
        // 500 px; old children are cleared first, so only this ad view remains.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp2px(getContext(),width), dp2px(getContext(),height));
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        addView(view);
      }
    });
    //dislike设置
    bindDislike(ad, true);
  }

  private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
    //使用自定义dislike弹窗
    if(customStyle){
      List<FilterWord> words = ad.getFilterWords();
      // Without filter words no custom dialog is attached, and no dislike event can be sent from
      // here.
      if (words == null || words.isEmpty()) {
        return;
      }

      //创建dislike弹窗
      DislikeDialog mDislikeDialog = new DislikeDialog(getContext(), words);
      mDislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
        @Override
        public void onItemClick(FilterWord filterWord) {
          //选择原因后的回调函数
          Context context = getContext();
          // The chosen reason's name goes to JavaScript as dislikeWords, then the ad view is
          // removed; the ad object stays until the next load or detach.
          if (context instanceof ReactContext) {
            WritableMap params =Arguments.createMap();
            params.putString("dislikeWords",filterWord.getName());
            ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), RNTNativeAdViewManager.EVENT_AD_DISLIKE, params);
          }
          removeAllViews();
        }
      });
      ad.setDislikeDialog(mDislikeDialog);
    }
  }

  /**
   * Rounds positive values to the nearest pixel by adding 0.5 before truncating: 100 dp at density
   * 2.625 is 262.5, plus 0.5 gives 263.
   */
  public static int dp2px(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  /**
   * The inverse with the same rounding: 263 px at density 2.625 is about 100.19, plus 0.5
   * truncates to 100.
   */
  public static int px2dp(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (pxValue / scale + 0.5f);
  }
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the current ad's resources when the view leaves the window.
    if (expressAd != null) {
      expressAd.destroy();
    }
  }
}
