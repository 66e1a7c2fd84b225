package com.sytetor.msmds.ttad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sytetor.msmds.ttad.config.Const;

/**
 * Initialises the ad SDK once and hands out its manager.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    /**
     * @throws RuntimeException when init has not run, so callers fall back to no ads
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(Const.UNICORN_APP_ID).build());
            sInit = true;
        }
    }
}
