/*
 * Sets up Umeng push and forwards notification taps to React Native. preInit configures the ACCS
 * client and Umeng pre-initialisation; in a non-main process it runs init right away, while in the
 * main process it stops there and leaves init to another caller. init starts Umeng and installs a
 * click handler that stores a message's "data" extra in MainApplication.action and emits it to JS
 * as "Upush_action" when a React context exists. It also registers for a device token, which is
 * kept in MainApplication.mDeviceToken, and, in the main process only, registers the vendor push
 * channels.
 */
package com.sytetor.msmds.invokenative;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.sytetor.msmds.MainApplication;
import com.sytetor.msmds.nativeInfo.NativeInfo;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * PushHelper用于设备推送信息初始化等
 */
public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();

    public static void preInit(Context context){
        // A failure while configuring ACCS is only printed, so UMConfigure.preInit below still
        // runs.
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS app key is the Umeng app key with "umeng:" in front.
            builder.setAppKey("umeng:" + PushConstants.APP_KEY);
            builder.setAppSecret(PushConstants.MESSAGE_SECRET);
            builder.setTag(AccsClientConfig.DEFAULT_CONFIGTAG);
            ACCSClient.init(context, builder.build());
            // The same default tag is used for the builder and for TaobaoRegister, so both refer
            // to the same ACCS configuration.
            TaobaoRegister.setAccsConfigTag(context, AccsClientConfig.DEFAULT_CONFIGTAG);
        }catch (Exception e){
            e.printStackTrace();
        }
        UMConfigure.preInit(context, PushConstants.APP_KEY, NativeInfo.getChannel(context));
        // 判断当前进程
        if (!isMainProcess(context)) {
            init(context);
        }
    }
    /**
     * 初始化友盟推送
     */
    public static void init(Context context) {
        //友盟原生推送
        UMConfigure.init(
                context, PushConstants.APP_KEY, //appid
                NativeInfo.getChannel(context),//channel
                UMConfigure.DEVICE_TYPE_PHONE,
                PushConstants.MESSAGE_SECRET);//Push secret

        PushAgent mPushAgent = PushAgent.getInstance(context);
        UmengNotificationClickHandler
                notificationClickHandler =
                new UmengNotificationClickHandler() {
                    @Override
                    public void launchApp(Context context, UMessage uMessage) {
                        // When refCount is above 0, the app is not relaunched and the tap only
                        // forwards its data.
                        if (MainApplication.refCount == 0) {
                            /*说明应用关闭状态*/
                            super.launchApp(context, uMessage);
                        }
                        // Missing "data" becomes an empty string. Before React has started, the
                        // action is only stored; SplashActivity hands it to JS once React attaches.
                        MainApplication.action = uMessage.extra.get("data") == null ? "" : uMessage.extra.get("data");

                        ReactContext reactContext = MainApplication.getInstance().getReactNativeHost()
                                .getReactInstanceManager().getCurrentReactContext();
                        if (reactContext != null) {
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("Upush_action", MainApplication.action);
                        }
                    }

                    @Override
                    public void openActivity(Context context, UMessage uMessage) {
                        // Handles taps the same way as launchApp but never launches the app: a
                        // missing "data" extra becomes an empty string, which is stored and
                        // emitted.
                        MainApplication.action = uMessage.extra.get("data") == null ? "" : uMessage.extra.get("data");

                        // Before React has started, the context is null, so nothing is emitted and
                        // the stored action is all that remains.
                        ReactContext reactContext = MainApplication.getInstance().getReactNativeHost()
                                .getReactInstanceManager().getCurrentReactContext();
                        if (reactContext != null) {
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("Upush_action", MainApplication.action);
                        }
                    }

                };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setPackageListenerEnable(false);

        //友盟原生推送注册
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "deviceToken --> " + deviceToken);
                // The token is kept in a static field for other code to read; on failure it is
                // left unchanged and the error is only logged.
                MainApplication.mDeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String code, String desc) {
                Log.e(TAG, "register failure：--> code:" + code + ",desc:" + desc);
            }
        });
        //仅在设备主进程配置并初始化设备推送通道
        if (isMainProcess(context)) {
            Log.i(TAG, "init: -----DeviceChannel");
            // Vendor channels are registered only in the main process, so other processes running
            // init skip this step.
            registerDeviceChannel(context);
        }
    }

    /**
     * 注册设备推送通道
     */
    private static void registerDeviceChannel(Context context) {
        MiPushRegistar.register(context, PushConstants.MI_ID, PushConstants.MI_KEY, false);
        // The Huawei registration takes an Application, hence the cast of the application context.
        HuaWeiRegister.register((Application) context.getApplicationContext());
        MeizuRegister.register(context, PushConstants.MEI_ZU_ID, PushConstants.MEI_ZU_KEY);
        OppoRegister.register(context, PushConstants.OPPO_KEY, PushConstants.OPPO_SECRET);
        VivoRegister.register(context);
    }


    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        // Delegates the main-process test to the Umeng utility.
        return UMUtils.isMainProgress(context);
    }

}
