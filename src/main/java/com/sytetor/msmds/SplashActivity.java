/*
 * Shows a launch screen that waits for an "onAttachedToReactInstance" message on the event bus,
 * asks once for privacy consent, may show a splash ad, and then finishes. A one-second timer
 * closes the screen if that message does not arrive. When the message does arrive, the timer is
 * cancelled, and the stored consent flag and MainApplication.action choose between the consent
 * dialog, a remote check that gates the ad, or closing at once. Every exit path ends in
 * goToMainActivity, which finishes only while mForceGoMain is set. The lifecycle methods flip that
 * flag, so a close requested while the activity is paused is carried out on the next resume.
 * Network work runs on a background thread and posts its outcome back to the UI thread.
 */
package com.sytetor.msmds;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sytetor.msmds.authDialog.TDialog;
import com.sytetor.msmds.authDialog.base.BindViewHolder;
import com.sytetor.msmds.authDialog.listener.OnBindViewListener;
import com.sytetor.msmds.authDialog.listener.OnViewClickListener;
import com.sytetor.msmds.nativeInfo.NativeInfo;
import com.sytetor.msmds.ttad.TTAdManagerHolder;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.sytetor.msmds.screen.SplashScreen;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 500;
    /**
     * Holds the ad's view. It is cleared before the loaded splash view is added, so only one ad
     * view is ever attached.
     */
    private FrameLayout container;
    private TextView countDownText;
    private LinearLayout skipBtn;
    private ConstraintLayout splashLayout;
    /**
     * One-shot fallback timer. It is cancelled when the readiness message arrives and in
     * onDestroy, so its onFinish cannot close the screen afterwards.
     */
    private CountDownTimer timer;
    /**
     * Gate for goToMainActivity. It is false from creation until the first onResume and again
     * while paused. A close requested while it is false only sets it to true, and the next
     * onResume then performs the close. Example: an ad callback that fires while the app is in the
     * background sets the flag, and returning to the app finishes the splash.
     */
    private boolean mForceGoMain = false;
    private SharedPreferences pref;
    /**
     * These dialog views are assigned in bindView and are null until the dialog binds.
     * TextViewSpan.onClick and the back_icon handler use them to swap panes.
     */
    private WebView privilege_desc_webview;
    private ImageView privilegeBack;
    private ScrollView privilegeDescOneView;
    private ScrollView privilegeDescTwoView;
    private TextView title;
    private LinearLayout clickDetail;
    private TDialog mDialog;
    /**
     * Stays null if ad SDK creation throws in onCreate. In that case loadSplashAd throws when it
     * uses this field, and its catch block closes the screen.
     */
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.sytetor.msmds.SplashActivity", "onCreate", true);
        // Runs before super.onCreate, together with the decor background, so the window already
        // has the cutout mode and the loading drawable before the layout is inflated.
        setNotch();
        getWindow().getDecorView().setBackground(ContextCompat.getDrawable(this, R.drawable.splash_loading));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashLayout = findViewById(R.id.splash_layout);
        // The "agree" key here records consent and decides whether the dialog appears.
        pref = getSharedPreferences("userInfo", MODE_PRIVATE);
        try {
            // If setup throws here, goToMainActivity runs before the first onResume, so it only
            // sets mForceGoMain. The first onResume then finishes the activity.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        } catch (Exception e) {
            goToMainActivity();
            e.printStackTrace();
        }
        container = findViewById(R.id.splash_container);
        clickDetail = findViewById(R.id.click_detail);


        // observeSticky also delivers a message posted before this observer was registered, so the
        // readiness signal still arrives even if it was sent first. Any other message on this
        // channel is ignored.
        LiveEventBus.get("umeng_msmds_push", String.class).observeSticky(this, (message) -> {
            if ("onAttachedToReactInstance".equalsIgnoreCase(message)) {
                if (timer != null) {
                    // Stops the one-second fallback so it cannot close the screen while the dialog
                    // or ad is in progress.
                    timer.cancel();
                }
                if (pref.getBoolean("agree", false)) {
                    // When a push action is pending, the ad is skipped and goToMainActivity
                    // forwards the action to JavaScript.
                    if (MainApplication.action == null) {
                        showAds();
                    } else {
                        goToMainActivity();
                    }
                } else {
                    showPrivilegeDesc();
                }
            }
        });

        // Total time and tick interval are both 1000 ms and onTick is empty, so this fires
        // onFinish once after one second unless it is cancelled first.
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                goToMainActivity();
            }
        };
        timer.start();
        ActivityAgent.onTrace("com.sytetor.msmds.SplashActivity", "onCreate", false);
    }

    @Override
    protected void onResume() {
        ActivityAgent.onTrace("com.sytetor.msmds.SplashActivity", "onResume", true);
        super.onResume();
        // Carries out a close that was requested while paused or before the first resume. It then
        // arms the flag so later goToMainActivity calls finish immediately.
        if (mForceGoMain) {
            goToMainActivity();
        }
        mForceGoMain = true;
        ActivityAgent.onTrace("com.sytetor.msmds.SplashActivity", "onResume", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarms the flag so that closes requested while in the background wait for onResume.
        mForceGoMain = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //开屏页面屏蔽返回键和Home键
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Prevents the fallback timer from calling goToMainActivity on a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void showPrivilegeDesc() {

        // Builds the consent dialog: centered, sized by setWidth and a 0.8 screen-width aspect,
        // and not dismissed by touching outside. Clicks on confirm, cancel and back_icon are
        // routed to onViewClick.
        mDialog = new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.privilege_layout)
                .setGravity(Gravity.CENTER)
                .setWidth(600)
                .setScreenWidthAspect(this, 0.8f)
                .setCancelableOutside(false)
                .addOnClickListener(R.id.confirm, R.id.cancel, R.id.back_icon)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        privilege_desc_webview = viewHolder.getView(R.id.privilege_desc_webview);
                        String privilegeString = getString(R.string.privilege_string);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(privilegeString);
                        TextViewSpan clickSpanOne = new TextViewSpan("https://privacy.example/agreement", "用户协议");
                        TextViewSpan clickSpanTwo = new TextViewSpan("https://privacy.example/policy", "用户隐私政策");
                        // The first link runs from the first 《 through the first 》; the +1 is
                        // needed because setSpan's end is exclusive. The string resource must
                        // contain these marks: indexOf returns -1 when a mark is absent, and
                        // setSpan rejects the resulting range.
                        ssb.setSpan(clickSpanOne, privilegeString.indexOf("《"), privilegeString.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The second link starts one character before 隐私权政策 and ends six past that
                        // word's start, covering its five characters plus one on each side.
                        // Example: if the word starts at index 20, the span runs from 19 to 26,
                        // which is seven characters.
                        ssb.setSpan(clickSpanTwo, privilegeString.indexOf("隐私权政策") - 1, privilegeString.indexOf("隐私权政策") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tv = viewHolder.getView(R.id.privilege_desc);
                        tv.setText(ssb);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());  //设置超链接可以点击
                        privilegeDescOneView = viewHolder.getView(R.id.content);
                        // content is the first pane and content_tow the second.
                        // TextViewSpan.onClick switches to the second pane and back_icon switches
                        // back.
                        privilegeDescTwoView = viewHolder.getView(R.id.content_tow);
                        privilegeBack = viewHolder.getView(R.id.back_icon);
                        title = viewHolder.getView(R.id.title);
                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.confirm:
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("agree", true);
                                // apply writes to disk asynchronously but updates the in-memory
                                // value at once, so later getBoolean("agree") calls in this
                                // process see true.
                                editor.apply();
                                mDialog.dismiss();
                                showAds();
                                break;
                            case R.id.cancel:
                                mDialog.dismiss();
                                // Declining posts a finish request for the main activity and
                                // closes this one. Because agree stays false, the dialog shows
                                // again at the next readiness message.
                                LiveEventBus.get( "finish_main_activity").post("finishMainActivity");
                                finish();
                                break;
                            case R.id.back_icon:
                                // Returns from the linked-document pane to the first pane, hides
                                // the back icon and restores the default title.
                                privilegeDescOneView.setVisibility(View.VISIBLE);
                                privilegeDescTwoView.setVisibility(View.GONE);
                                privilegeBack.setVisibility(View.GONE);
                                title.setText("温馨提示");
                                break;
                        }
                    }
                })
                .create();

        mDialog.show();
    }

    /**
     * Asks the statistics endpoint whether to show an ad, sending channel as c and version name as
     * v. Only a successful response whose JSON field data is boolean true leads to loadSplashAd. A
     * non-2xx code, a false value, a missing or non-boolean data field (getBoolean throws
     * JSONException), a timeout or any other exception ends in goToMainActivity.
     */
    public void showAds() {
        new Thread(new Runnable() {   // 在子线程中请求统计接口，避免阻塞主线程
            @Override
            public void run() {
                try {
                    Log.i("vvv", "https://stats.example/jplus/api/platform/statistics");

                    FormBody.Builder builderRegister = new FormBody.Builder();
                    builderRegister.add("c", NativeInfo.getChannel(getApplicationContext()));
                    builderRegister.add("v", NativeInfo.getVersionName(getApplicationContext()));
                    String url = "https://stats.example/jplus/api/platform/statistics";
                    // Connect and read are each limited to 500 ms. Exceeding either limit throws,
                    // and the catch below closes the splash.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(500, TimeUnit.MILLISECONDS)
                            .readTimeout(500, TimeUnit.MILLISECONDS);
                    OkHttpClient client = OkHttp3Instrumentation.build(builder);
                    Request request = new Request.Builder()
                            .url(url)
                            .post(builderRegister.build())
                            .build();
                    Call call = client.newCall(request);
                    Response response = call.execute();
                    if (response.isSuccessful()){
                        Log.i("vvv", "response.code()==" + response.code());
                        Log.i("vvv", "response.message()==" + response.message());
                        // string() reads the whole body and closes it, so this branch needs no
                        // separate close.
                        String res = response.body().string();

                        JSONObject jsonObject = new JSONObject(res);
                        boolean flag = jsonObject.getBoolean("data");
                        if (flag){
                            // loadSplashAd and goToMainActivity both touch views and the activity,
                            // so each outcome is handed back to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadSplashAd();
                                }
                            });
                        } else {
                            runOnUiThread(SplashActivity.this::goToMainActivity);
                        }
                    } else {
                        Log.i("vvv", "response" + response);
                        response.close();
                        runOnUiThread(SplashActivity.this::goToMainActivity);
                    }
                } catch (Exception e) {
                    Log.i("vvv", "e"+e);
                    e.printStackTrace();
                    runOnUiThread(SplashActivity.this::goToMainActivity);
                }

            }
        }).start();
    }

    /**
     * Requests a splash ad sized 1080x1920 with deep links enabled, passing AD_TIME_OUT as the
     * load timeout. onError, onTimeout, skip, countdown end and any exception thrown during setup
     * all lead to goToMainActivity.
     */
    private void loadSplashAd() {
        try {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_SPLASH_CODE_ID")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            Log.i(TAG, "loadSplashAd: " + adSlot.getCodeId());
            Log.i(TAG, "loadSplashAd: " + TTAdSdk.getAdManager().getSDKVersion());
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @MainThread
                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, "" + message);
                    goToMainActivity();
                }

                @MainThread
                @Override
                public void onTimeout() {
                    Log.d(TAG, "开屏广告加载超时");
                    goToMainActivity();
                }

                @MainThread
                @Override
                public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                    Log.d(TAG, "开屏广告请求成功");
                    // The native splash is hidden and the layout shown before the null check, so
                    // even a null ad hides the native splash before the screen closes.
                    SplashScreen.hide();
                    splashLayout.setVisibility(View.VISIBLE);
                    clickDetail.setVisibility(View.VISIBLE);
                    if (ttSplashAd == null) {
                        goToMainActivity();
                        return;
                    }

                    View view = ttSplashAd.getSplashView();
                    // The ad view is attached only if it exists, the container was found and the
                    // activity is not already finishing; otherwise the splash closes. The
                    // interaction listeners below are still set in that case.
                    if (view != null && container != null && !SplashActivity.this.isFinishing()) {
                        container.removeAllViews();
                        container.addView(view);
                    } else {
                        goToMainActivity();
                    }

                    // Only skip and countdown end close the screen; clicks and impressions only
                    // log.
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(TAG, "开屏广告点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(TAG, "开屏广告展示");
                        }

                        @Override
                        public void onAdSkip() {
                            Log.d(TAG, "开屏广告跳过");
                            goToMainActivity();
                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.d(TAG, "开屏广告倒计时结束");
                            goToMainActivity();
                        }
                    });
                    // Ads of download type get a listener that only logs progress. Other
                    // interaction types get none.
                    if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                            // Per-listener flag that limits the in-progress log to the first
                            // onDownloadActive call.
                            boolean hasShow = false;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!hasShow) {
                                    Log.d(TAG, "下载中...");
                                    hasShow = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d(TAG, "下载暂停...");

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d(TAG, "下载失败...");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }

                        });
                    }
                }
            }, AD_TIME_OUT);
        } catch (Exception e) {
            e.printStackTrace();
            goToMainActivity();
        }
    }

    /**
     * Finishes only when mForceGoMain is set; otherwise it arms the flag, so the next call or the
     * next onResume performs the close. Example: after the first onResume the flag is true and a
     * call finishes at once; during onCreate it is false and a call only sets it.
     */
    private void goToMainActivity() {
        if (mForceGoMain) {
            finish();
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            try {
                // A pending push action is sent to JavaScript as the Upush_action event. Any
                // exception along the call chain, such as a missing current React context, is
                // caught and printed, and finish has already been called.
                if (MainApplication.action != null) {
                    MainApplication.getInstance().getReactNativeHost()
                            .getReactInstanceManager().getCurrentReactContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("Upush_action", MainApplication.action);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mForceGoMain = true;
        }
    }

    private void setNotch() {
        // On API 28 and above, lets the window extend into the display cutout on the short edges.
        // Older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.sytetor.msmds.SplashActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.sytetor.msmds.SplashActivity", "onRestart", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.sytetor.msmds.SplashActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.sytetor.msmds.SplashActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.sytetor.msmds.SplashActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Clickable link in the consent text, drawn in the privilege_text color without an underline.
     * A click loads its URL into the dialog's web view, switches to the second pane, shows the
     * back icon and sets the title to this link's title. It relies on bindView having already
     * assigned the view fields.
     */
    private class TextViewSpan extends ClickableSpan {

        private String loadUrl;
        private String dialogTitle;

        TextViewSpan(String url, String title) {
            loadUrl = url;
            dialogTitle = title;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.privilege_text));
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View widget) {
            if (privilege_desc_webview != null) {
                privilege_desc_webview.loadUrl(loadUrl);
            }
            Log.i(TAG, "TextViewSpan: -----------");
            privilegeDescOneView.setVisibility(View.GONE);
            privilegeDescTwoView.setVisibility(View.VISIBLE);
            privilegeBack.setVisibility(View.VISIBLE);
            title.setText(dialogTitle);

        }

    }
}
