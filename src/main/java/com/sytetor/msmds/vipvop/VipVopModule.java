/*
 * Exposes UnionSdk to React Native JavaScript as a native module called "VipVop". vipVopInit
 * copies its four string arguments into an init config and initialises the SDK with the React
 * application context. checkAuthorize, genCpsUrlGoVipPage and jumpCustomCpsUrl each start an SDK
 * call and report back through one JavaScript callback as a numeric status plus a message string:
 * 0 for success, -1 for failure, and 1 from checkAuthorize when an authorize dialog is shown.
 */
package com.sytetor.msmds.vipvop;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dalrevex.sdk.UnionSdk;
import com.dalrevex.sdk.api.params.GenCpsUrlReqConfig;
import com.dalrevex.sdk.api.params.JumpCustomUrlConfig;
import com.dalrevex.sdk.callback.CheckAuthorizeCallBack;
import com.dalrevex.sdk.callback.GenCpsUrlCallback;
import com.dalrevex.sdk.model.UnionInitConfig;

import javax.annotation.Nonnull;

public class VipVopModule extends ReactContextBaseJavaModule {

    /**
     * Set once in the constructor and used only by vipVopInit.
     */
    private Context context;

    public VipVopModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript finds the module by this exact string, so changing it breaks every caller.
        return "VipVop";
    }

    @ReactMethod
    public void vipVopInit(String appKey, String pid, String wxAppId, String openId) {
        UnionInitConfig config = new UnionInitConfig();
        // The access token and vendor-user flag are fixed, so only the four arguments vary between
        // init calls.
        config.accessToken = "";
        config.isVendorUser = "0";
        config.pid = pid;
        config.appKey = appKey;
        config.wxAppId = wxAppId;
        config.openId = openId;
        // Logs each of the four values separately at info level under the tag "vipVopInit".
        Log.i("vipVopInit", "vipVopInit: " + config.appKey);
        Log.i("vipVopInit", "vipVopInit: " + config.pid);
        Log.i("vipVopInit", "vipVopInit: " + config.wxAppId);
        Log.i("vipVopInit", "vipVopInit: " + config.openId);
        UnionSdk.init(context, config);
    }

    @ReactMethod
    public void checkAuthorize(Callback callback) {
        // A React Native callback may be invoked only once, and each SDK outcome below invokes it
        // exactly once with its own status.
        UnionSdk.checkAuthorize(new CheckAuthorizeCallBack() {
            @Override
            public void checkAuthorizeSuccess() {
                callback.invoke(0, "success");
            }

            @Override
            public void showAuthorizeDialog() {
                callback.invoke(1, "show authorize dialog");
            }

            @Override
            public void checkAuthorizeFail(int code, Exception e) {
                // Only the exception message reaches JavaScript; the integer code is dropped.
                callback.invoke(-1, e.getMessage());
            }
        });
    }

    @ReactMethod
    public void genCpsUrlGoVipPage(int type, String targetValue, String adSelfSid, Callback callback) {
        GenCpsUrlReqConfig config = new GenCpsUrlReqConfig();
        // Jump type is always PRIORITY here; only the target type and value depend on the
        // arguments.
        config.jumpType = GenCpsUrlReqConfig.JumpType .PRIORITY;
        // type 0 means targetValue is a goods id, anything else a URL
        if (type == 0) {
            config.targetType = GenCpsUrlReqConfig.TargetTag.GOODSID;
        } else {
            config.targetType = GenCpsUrlReqConfig.TargetTag.URL;
        }
        config.targetValue = targetValue;
        // Authority is always requested. For example, type 0 with "123" sends "123" as a goods id,
        // while type 2 with the same value sends it as a URL.
        config.needAuthority = "1";
        // Unlike init, this call gets the current activity, looked up when the method runs.
        UnionSdk.genCpsUrlGoVipPage(getCurrentActivity(), config, new GenCpsUrlCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(0, "success");
            }
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // As in checkAuthorize, only the message reaches JavaScript with -1; errorCode is
                // dropped.
                callback.invoke(-1, errorMsg);
            }
        });
    }

    @ReactMethod
    public void jumpCustomCpsUrl(String deeplinkUrl, String vipWxUrl, String url, Callback callback) {
        JumpCustomUrlConfig config = new JumpCustomUrlConfig();
        config.deeplinkUrl = deeplinkUrl;
        config.vipWxUrl = vipWxUrl;
        config.url = url;
        // Reuses the same callback type, so results map to the same 0 and -1 codes as
        // genCpsUrlGoVipPage.
        UnionSdk.jumpCustomCpsUrl(getCurrentActivity(), config, new GenCpsUrlCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(0, "success");
            }
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callback.invoke(-1, errorMsg);
            }
        });
    }
}
