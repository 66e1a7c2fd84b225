/*
 * A React Native container that loads one express ad, as a feed ad when type is 0 and as a banner
 * otherwise, and shows its rendered view as its only child. Construction only stores the context,
 * size map, type and fallback slot id. Nothing is requested until setCodeId runs initView, which
 * builds the AdSlot from the map and hands it to the feed or banner loader with the matching event
 * name. Render success and dislike are reported through TTAdUtil.sendEvent under that name.
 */
package com.sytetor.msmds.ttad.ttadPerson;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.react.bridge.ReactContext;
import com.sytetor.msmds.ttad.DislikeDialog;
import com.sytetor.msmds.ttad.TTAdManagerHolder;
import com.sytetor.msmds.ttad.ttadUtil.TTAdUtil;

import java.util.HashMap;
import java.util.List;

public class TTAdView extends RelativeLayout {

  private final String TAG = getClass().getSimpleName();
  private String userId = "13374";
  private TTNativeExpressAd mExpressAd;
  /**
   * Cast to ReactContext whenever an event is sent, so the view must be built with a React
   * context, as both managers here do.
   */
  private Context context;
  /**
   * Must hold adCount, EVASV, EVASV1, EVASI and EVASI1, because initView unboxes each one.
   */
  private HashMap<String, Integer> map;
  /**
   * 0 requests a feed ad; any other value requests a banner.
   */
  private int type;
  /**
   * Fallback slot id, used when setCodeId receives null.
   */
  private String codeId;

  public TTAdView(Context context,@Nullable AttributeSet attrs, int defStyle,String codeId,HashMap<String, Integer> map,int type) {
    super(context, attrs, defStyle);
    this.context = context;
    this.map = map;
    this.type = type;
    this.codeId = codeId;
  }

  public TTAdView(Context context,String codeId,HashMap<String, Integer> map,int type) {
    this(context, null,codeId,map,type);
  }

  public TTAdView(Context context,@Nullable AttributeSet attrs,String codeId,HashMap<String, Integer> map,int type) {
    this(context, attrs, 0,codeId,map,type);
  }

  /**
   * The passed id is not stored. Each call issues a new request, and a null id falls back to the
   * constructor's id.
   */
  public void setCodeId(String codeId){
    initView(context,codeId,map,type);
  }

  /**
   * Feed path; the event name is carried into the listeners so render and dislike events are sent
   * under it.
   */
  private void adSlotFeedBuilderInitView(TTAdNative mTTAdNative,AdSlot adSlot,final String eventName){
    mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int code, String message) {
        Log.i("error", String.valueOf(code));
        Log.i("error", message);
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Null or empty results keep the current ad and children.
        if(ads == null || ads.size() == 0){
          return ;
        }
        // The old ad is destroyed before being replaced, so this view owns at most one; only the
        // first returned ad is used.
        if (mExpressAd != null) {
          mExpressAd.destroy();
        }
        mExpressAd = ads.get(0);
        bindAdListener(mExpressAd,eventName);
        mExpressAd.render();
      }
    });
  }

  private void adSlotBannerInitView(TTAdNative mTTAdNative,AdSlot adSlot,final String eventName){
    // Banner path; it differs from the feed path only in the loader call and the slide interval
    // set on the loaded ad.
    mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int code, String message) {
        Log.i("bannerError", String.valueOf(code));
        Log.i("bannerError", message);
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if(ads == null || ads.size() == 0){
          return ;
        }
        if (mExpressAd != null) {
          mExpressAd.destroy();
        }
        mExpressAd = ads.get(0);
        // 30 * 1000 is 30 seconds expressed in milliseconds.
        mExpressAd.setSlideIntervalTime(30*1000);
        bindAdListener(mExpressAd,eventName);
        mExpressAd.render();
      }
    });

  }
  private void initView(Context context,String codeId,HashMap<String, Integer> map,int type) {
    //未传入广告位id时使用构造时的广告位id
    if(codeId==null){
      codeId=this.codeId;
    }
    Log.i("广告位id",codeId);
    // Unboxing a missing map key throws NullPointerException, which this catch prints, so no
    // request is made and no event is sent.
    try {
      TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
      //创建广告请求参数AdSlot
      AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(codeId) //广告位id
        .setSupportDeepLink(true)
        .setAdCount(map.get("adCount"))
        .setExpressViewAcceptedSize(map.get("EVASV"), map.get("EVASV1")) //期望模板广告view的size,单位dp
        .setImageAcceptedSize(map.get("EVASI"), map.get("EVASI1"))
        .setUserID(userId)//用户id
        .build();
      //type为0时请求信息流广告，否则请求banner广告
      if (type == 0) {
        // AdShowEvent and AdShowBannerEvent are the names JavaScript listens to for this view's
        // render and dislike events.
        adSlotFeedBuilderInitView(mTTAdNative, adSlot, "AdShowEvent");
      } else {
        adSlotBannerInitView(mTTAdNative, adSlot, "AdShowBannerEvent");
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Measures this view at exactly its current width and height, then lays it out at its current
   * bounds, so children added later, such as the rendered ad, get measured and positioned within
   * those bounds.
   */
  private final Runnable measureAndLayout = new Runnable() {
    @Override
    public void run() {
      measure(
        MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
      layout(getLeft(), getTop(), getRight(), getBottom());
    }
  };

  @Override
  public void requestLayout() {
    super.requestLayout();
    // Posting defers the pass to a later turn of the message loop, after the pending change has
    // been applied.
    post(measureAndLayout);
  }

  private void bindAdListener(TTNativeExpressAd ad,final String eventName) {
    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
        //广告点击回调

      }
      @Override
      public void onAdShow(View view, int type) {
        //广告展示回调
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
        // 渲染失败
        Log.i("errcode", String.valueOf(code));

      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        Log.i("width", String.valueOf(width));
        Log.i("success","广告加载成功");
        Log.i("height", String.valueOf(height));

        // isShow carries the rendered height as a string, e.g. "250.0"; the dislike handler sends
        // "0" under the same key, so a non-zero value means the ad is shown.
        HashMap<String, String> map = new HashMap<>();
        map.put("isShow",String.valueOf(height));
        TTAdUtil.sendEvent((ReactContext) context, eventName, map);
        // The ad view wraps its content and is centred in this layout.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        view.setLayoutParams(params);
        // Earlier children are removed, so only the latest ad is shown.
        removeAllViews();
        addView(view);
      }
    });
    //dislike设置
    bindDislike(ad, true,eventName);
  }

  private void bindDislike(TTNativeExpressAd ad, boolean customStyle,final String eventName) {

    //使用自定义dislike弹窗
    if(customStyle){
      List<FilterWord> words = ad.getFilterWords();
      // Without filter words no custom dialog is attached.
      if (words == null || words.isEmpty()) {
        return;
      }

      //创建dislike弹窗
      DislikeDialog mDislikeDialog = new DislikeDialog(context, words);
      mDislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
        @Override
        public void onItemClick(FilterWord filterWord) {
          //选择原因后的回调函数

          HashMap<String, String> map = new HashMap<>();
          // Tells JavaScript the ad is hidden with isShow "0", then removes the ad view; the ad
          // object is kept until the next load or detach.
          map.put("isShow",String.valueOf(0));
          TTAdUtil.sendEvent((ReactContext) context, eventName, map);
          removeAllViews();
        }
      });
      ad.setDislikeDialog(mDislikeDialog);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the current ad when the view leaves the window.
    if (mExpressAd != null) {
      mExpressAd.destroy();
    }
  }
}
