/*
 * Static facade over a link-generation and jump SDK that keeps all state in the singleton
 * sInstance. init must run first: it stores the application context, package name, version name
 * and UnionInitConfig, and sets up CommonUtils; validateConfig rejects calls made before then.
 * genCpsUrlGoVipPage asks CpsApi for a link and hands the returned UrlInfo to jumpByType, while
 * jumpCustomCpsUrl builds the UrlInfo from caller URLs. jumpByType opens the vip app deep link, a
 * WeChat mini program or an in-app web view, returning the URL used or "" when nothing was
 * launched. checkAuthorize asks AuthApi and opens AuthorizeActivity when the user is not
 * authorized, and the public entry points report events through StatUtils.track.
 */
package com.dalrevex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalrevex.common.api.BaseApiCallback;
import com.dalrevex.common.model.BaseParam;
import com.dalrevex.common.utils.CommonUtils;
import com.dalrevex.sdk.api.params.GenCpsUrlReqConfig;
import com.dalrevex.sdk.api.params.GenCpsUrlReqParam;
import com.dalrevex.sdk.api.params.JumpCustomUrlConfig;
import com.dalrevex.sdk.callback.CheckAuthorizeCallBack;
import com.dalrevex.sdk.callback.CheckInstallCallback;
import com.dalrevex.sdk.callback.GenCpsUrlCallback;
import com.dalrevex.sdk.model.UnionInitConfig;
import com.dalrevex.sdk.model.UrlInfo;
import com.dalrevex.sdk.model.UrlInfoApiModel;
import com.dalrevex.sdk.ui.AuthorizeActivity;
import com.dalrevex.sdk.ui.SimpleWebViewActivity;
import com.dalrevex.sdk.utils.AppUtils;

import f.AuthApi;

import f.CpsApi;

import g.EnvHolder;

import g.StatUtils;

import java.util.HashMap;

public class UnionSdk {

    /**
     * Eagerly created singleton; every static method reads and writes this instance, so its fields
     * stay null until init runs.
     */
    public static final UnionSdk sInstance = new UnionSdk();
    public Context context;
    public String versionName;
    public String packageName;
    /**
     * Null before init; read through getConfig, which substitutes an empty config so the reads in
     * the static methods do not throw.
     */
    public UnionInitConfig config;

    /**
     * Fields are filled before logCommonParams runs at the end, because that method reads
     * packageName, versionName and config. The application context is stored, so the singleton
     * does not keep the passed Activity alive.
     */
    public static void init(Context context, UnionInitConfig config) {
        sInstance.context = context.getApplicationContext();
        sInstance.packageName = context.getPackageName();
        sInstance.versionName = getVersionName(context);
        sInstance.config = config;

        EnvHolder.set(EnvHolder.get());
        CommonUtils.getInstance().setAppKey(config.appKey);
        // The same version literal is also logged by logCommonParams, so both must change
        // together.
        CommonUtils.getInstance().setSdkVersion("2.1.0");
        CommonUtils.getInstance().init(context);
        CommonUtils.getInstance().setPid(config.pid);

        StatUtils.track("wxk_sdk_start", logCommonParams());
    }

    /**
     * Returns "" when the package info is missing, has an empty versionName, or the lookup throws.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = AppUtils.getPackageInfo(
                    context, context.getPackageName(), 0);
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            //TODO ignore
        }
        return versionName;
    }

    /**
     * Returns null until init has set the context.
     */
    public static Context contextOf(UnionSdk sdk) {
        return sdk.context;
    }

    /**
     * 更新openId
     */
    public static void updateOpenId(String openId) {
        if (sInstance.config != null) {
            sInstance.config.openId = openId;
        } else {
            throw new RuntimeException("请先调用SDK初始化方法");
        }
    }

    /**
     * 软件是否安装
     */
    public static boolean isVipInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.achievo.vipshop");
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeiXinInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 软件是否安装
     */
    public static void isVipAppInstalled(Context context, CheckInstallCallback callback) {
        if (callback != null) {
            callback.isInstalled(AppUtils.isAppInstalled(context, "com.achievo.vipshop"));
        }
    }

    /**
     * 微信是否安装
     */
    public static void isWeiXinAppInstalled(Context context, CheckInstallCallback callback) {
        if (callback != null) {
            callback.isInstalled(AppUtils.isAppInstalled(context, "com.tencent.mm"));
        }
    }

    /**
     * 生成链接并跳到商品页
     *
     * @param activity 跳转页面Activity实例
     * @param config   生成链接请求参数实体类
     * @param callback 回调
     */
    public static void genCpsUrlGoVipPage(Activity activity, GenCpsUrlReqConfig config, GenCpsUrlCallback callback) {
        try {
            validateConfig();

            if (config == null) {
                throw new Exception("reqParams config is null!");
            }

            if (config.targetType == null) {
                throw new Exception("config.targetType is empty!");
            }

            if (TextUtils.isEmpty(config.targetValue)) {
                throw new Exception("config.targetValue is null or empty!");
            }

            if (config.jumpType == null) {
                throw new Exception("config.jumpType is empty!");
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed("-1000", e.getMessage());
            }
            return;
        }

        GenCpsUrlReqParam params = new GenCpsUrlReqParam();
        params.targetType = config.targetType.toString();
        params.targetValue = config.targetValue;
        // openId is attached only when needAuthority is exactly "1"; any other non-empty value is
        // forwarded without an openId.
        if (!TextUtils.isEmpty(config.needAuthority)) {
            params.needAuthority = config.needAuthority;
            if (TextUtils.equals("1", config.needAuthority)) {
                params.openId = sInstance.getConfig().openId;
            }
        }

        if (!TextUtils.isEmpty(config.statParam)) {
            params.statParam = config.statParam;
        }

        if (!TextUtils.isEmpty(sInstance.getConfig().isVendorUser)) {
            params.isVendorUser = sInstance.getConfig().isVendorUser;
        }

        if (!TextUtils.isEmpty(sInstance.getConfig().accessToken)){
            params.accessToken = sInstance.getConfig().accessToken;
        }

        new CpsApi().request(params, new BaseApiCallback<UrlInfoApiModel>(UrlInfoApiModel.class) {
            @Override
            public void onSucc(UrlInfoApiModel response) {
                // A fresh map per response; the jump lambda below fills landingtype and result
                // into it before the stat is sent.
                HashMap<String, String> log = logCommonParams();

                if (response.isSuccess()) {
                    UrlInfo info = response.getData();

                    if (info != null) {
                        // The jump methods call the JumpCallback before returning, so the log
                        // entries exist by the time the stat is sent. When no target is launched,
                        // the callback is not called, and the log carries no result key, only an
                        // empty transUrl.
                        String url = jumpToUrl(activity, info, config.jumpType, (landingType, result) -> {
                            if (result) {
                                log.put("landingtype", landingType);
                            }
                            log.put("result", result ? "1" : "0");
                        });

                        log.put("transUrl", url);
                        if (!TextUtils.isEmpty(url)) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed("10000", "系统原因跳转失败，也许是指定App未安装");
                            }
                        }
                        // requestId is read from params after the request; whatever CpsApi stored
                        // there is logged.
                        log.put("request_id", params.requestId);
                        sendTransUrlStat(log, config);
                        return;
                    } else {
                        if (callback != null) {
                            callback.onFailed(response.getCode(), "data is empty!");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(response.getCode(), response.getMsg());
                    }
                }

                sendTransUrlStat(log, config);
            }

            @Override
            public void onFail(int code, Exception e) {
                if (callback != null) {
                    callback.onFailed(String.valueOf(code), e == null ? "" : e.getMessage());
                }
            }
        });
    }

    /**
     * Thin wrapper that forwards to reportTransUrl.
     */
    public static void sendTransUrlStat(HashMap<String, String> log, GenCpsUrlReqConfig config) {
        reportTransUrl(log, config);
    }

    /**
     * 校验授权
     *
     * @param callback 回调
     */
    public static void checkAuthorize(CheckAuthorizeCallBack callback) {
        try {
            validateConfig();
        } catch (Exception e) {
            if (callback != null) {
                callback.checkAuthorizeFail(-1000, e);
            }

            return;
        }

        BaseParam params = new BaseParam();
        params.openId = sInstance.getConfig().openId;
        if (!TextUtils.isEmpty(sInstance.getConfig().isVendorUser)) {
            params.isVendorUser = sInstance.getConfig().isVendorUser;
        }
        if (!TextUtils.isEmpty(sInstance.getConfig().accessToken)) {
            params.accessToken = sInstance.getConfig().accessToken;
        }
        new AuthApi().request(params, new BaseApiCallback<UrlInfoApiModel>(UrlInfoApiModel.class) {
            @Override
            public void onSucc(UrlInfoApiModel response) {
                if (callback != null) {
                    if (response.isSuccess() && response.getData() != null) {
                        UrlInfo info = response.getData();
                        // Only an isAuthority value of exactly "1" counts as authorized; anything
                        // else, including null, triggers the dialog callback and opens
                        // AuthorizeActivity.
                        if (TextUtils.equals("1", info.getIsAuthority())) {
                            callback.checkAuthorizeSuccess();
                        } else {
                            callback.showAuthorizeDialog();
                            // Passes the stored application context, so startAuthorizeActivity
                            // adds FLAG_ACTIVITY_NEW_TASK.
                            startAuthorizeActivity(sInstance.context, info);
                        }
                    } else {
                        int code;

                        try {
                            // A non-numeric or null response code becomes -1; for example, "20001"
                            // gives 20001 and "abc" gives -1.
                            code = Integer.parseInt(response.getCode());
                        } catch (Exception e) {
                            code = -1;
                        }

                        callback.checkAuthorizeFail(code, new Exception(response.getMsg()));
                    }
                }
            }

            @Override
            public void onFail(int code, Exception e) {
                if (callback != null) {
                    callback.checkAuthorizeFail(code, e);
                }
            }
        });
    }

    /**
     * 拼装链接并直接发起跳转处理
     *
     * @param activity 跳转页面Activity实例
     * @param config   自定义跳转链接参数
     * @param callback 回调
     */
    public static void jumpCustomCpsUrl(Activity activity, JumpCustomUrlConfig config, GenCpsUrlCallback callback) {
        try {
            validateConfig();

            if (config == null) {
                throw new Exception("reqParams config is null!");
            }

            if (TextUtils.isEmpty(config.deeplinkUrl) && TextUtils.isEmpty(config.vipWxUrl) && TextUtils.isEmpty(config.url)) {
                throw new Exception("deeplinkUrl and vipWxUrl and url is empty!");
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed("-1000", e.getMessage());
            }
            return;
        }

        UrlInfo info = new UrlInfo();
        info.setDeeplinkUrl(config.deeplinkUrl);
        info.setVipWxUrl(config.vipWxUrl);
        info.setUrl(config.url);
        // The web view path reads getShortUrl, so url is copied there too; without it a WAP jump
        // would get no URL.
        info.setShortUrl(config.url);
        HashMap<String, String> log = logCommonParams();
        String url = jumpByType(activity, info, config.jumpType, (landingType, result) -> {
            if (result) {
                log.put("landingtype", landingType);
            }
            log.put("result", result ? "1" : "0");
        });

        log.put("transUrl", url);
        if (!TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailed("10000", "系统原因跳转失败，也许是指定App未安装");
            }
        }
        // jumpType may be null here, so it is logged as "" instead of calling toString on null.
        log.put("jumpType", config.jumpType == null ? "" : config.jumpType.toString());
        StatUtils.track("wxk_sdk_trans_custom", log);
    }

    /**
     * 拼装链接并直接发起跳转处理
     *
     * @param activity 跳转页面Activity实例
     * @param url      直接跳转URL，支持http(s)
     * @return 返回生成链接
     */
    public static String jumpWap(Activity activity, String url, JumpCallback callback) {
        // Succeeds whenever the URL is non-empty; the page is opened in SimpleWebViewActivity
        // inside this app.
        if (!TextUtils.isEmpty(url)) {
            startWebView(activity, url);

            if (callback != null) {
                callback.onJumpResult(JumpCallback.TYPE_WAP, true);
            }

            return url;
        }
        return "";
    }

    /**
     * 拼装链接并发起跳转处理
     *
     * @param activity 跳转页面Activity实例
     * @param urlInfo  url封装实体
     * @return 生成链接
     */
    public static String jumpToUrl(Activity activity, UrlInfo urlInfo, GenCpsUrlReqConfig.JumpType jumpType, JumpCallback callback) {
        return jumpByType(activity, urlInfo, jumpType, callback);
    }

    /**
     * 拼装链接并发起微信小程序页跳转
     *
     * @param activity   跳转页面Activity实例
     * @param weiXinPath 微信小程序商品mina
     * @return 生成链接
     */
    public static String jumpWeiXinMiniProgram(Activity activity, String weiXinPath, JumpCallback callback) {
        // All three conditions must hold: a non-empty path, a configured wxAppId, and WeChat
        // installed. Otherwise nothing is launched and "" is returned.
        if (!TextUtils.isEmpty(weiXinPath) && !TextUtils.isEmpty(sInstance.getConfig().wxAppId)
                && AppUtils.isAppInstalled(sInstance.context, "com.tencent.mm")) {
            launchMiniProgram(activity, weiXinPath, callback);

            return weiXinPath;
        }
        return "";
    }

    /**
     * 拼装链接并发起vip跳转
     *
     * @param activity          跳转页面Activity实例
     * @param androidDeepLink   vip平台App 协议，有先打开
     */
    public static String jumpVipApp(Activity activity, String androidDeepLink, JumpCallback callback) {
        // Launches only if the deep link is non-empty and the vip app package is installed;
        // otherwise returns "" without calling the callback.
        if (!TextUtils.isEmpty(androidDeepLink) && AppUtils.isAppInstalled(sInstance.context, "com.achievo.vipshop")) {
            jumpToBrowser(activity, androidDeepLink, callback);

            return androidDeepLink;
        }

        return "";
    }

    /**
     * 根据渠道按照选择拼装URL并发起跳转处理
     *
     * @param activity 跳转页面Activity实例
     * @param urlInfo  url封装实体
     * @return 跳转实际使用的url
     */
    public static String jumpByType(Activity activity, UrlInfo urlInfo, GenCpsUrlReqConfig.JumpType jumpType, JumpCallback callback) {
        // PRIORITY tries every target in turn; VIP and WX try a single target with no fallback.
        // Any other value, including null, opens the short URL in the web view.
        if (jumpType == GenCpsUrlReqConfig.JumpType.PRIORITY) {
            return goVipPageByPriority(activity, urlInfo, callback);
        } else if (jumpType == GenCpsUrlReqConfig.JumpType.VIP) {
            return jumpVipApp(activity, urlInfo.getDeeplinkUrl(), callback);
        } else if (jumpType == GenCpsUrlReqConfig.JumpType.WX) {
            return jumpWeiXinMiniProgram(activity, urlInfo.getVipWxUrl(), callback);
        }else {
            return jumpWap(activity, urlInfo.getShortUrl(), callback);
        }
    }

    /**
     * The puts are wrapped because config or its fields may be null; an exception skips the
     * remaining puts but the event is still tracked.
     */
    public static void reportTransUrl(HashMap<String, String> log, GenCpsUrlReqConfig config) {
        try {
            log.put("targetType", config.targetType.toString());
            log.put("targetValue", config.targetValue);
            log.put("jumpType", config.jumpType.toString());
            log.put("stat_param", config.statParam);
        } catch (Exception e) {
            //TODO ignore
        }

        StatUtils.track("wxk_sdk_trans_url", log);
    }

    /**
     * Values may be null, which HashMap accepts. getConfig guarantees a config object, so this
     * does not throw before init, though packageName and versionName are then null.
     */
    public static HashMap<String, String> logCommonParams() {
        HashMap<String, String> log = new HashMap<>();
        log.put("mid", CommonUtils.getInstance().getMid());
        log.put("appkey", CommonUtils.getInstance().getAppKey());
        log.put("sdk_version", "2.1.0");
        log.put("packageName", sInstance.packageName);
        log.put("packageVersion", sInstance.versionName);
        log.put("is_vendor_user", sInstance.getConfig().isVendorUser);
        log.put("open_id", sInstance.getConfig().openId);
        log.put("pid", sInstance.getConfig().pid);
        log.put("access_token", sInstance.getConfig().accessToken);

        return log;
    }

    /**
     * 优先级 VIP->小程序->web
     *
     * @param activity 跳转页面Activity实例
     * @param urlInfo  url封装实体
     * @return 跳转实际使用的url
     */
    public static String goVipPageByPriority(Activity activity, UrlInfo urlInfo, JumpCallback callback) {
        if (urlInfo == null || activity == null) {
            return "";
        }

        String url;
        url = jumpVipApp(activity, urlInfo.getDeeplinkUrl(), callback);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        url = jumpWeiXinMiniProgram(activity, urlInfo.getVipWxUrl(), callback);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        // Last fallback; if the short URL is empty too, nothing launches and "" is returned.
        return jumpWap(activity, urlInfo.getShortUrl(), callback);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Checks run in order: a missing context means init was never called; appKey and pid must then
     * be non-empty.
     */
    public static void validateConfig() throws Exception {
        if (sInstance.getContext() == null) {
            throw new Exception("请先初始化SDK");
        }

        if (TextUtils.isEmpty(sInstance.getConfig().appKey)) {
            throw new Exception("required param appKey is null!");
        }

        if (TextUtils.isEmpty(sInstance.getConfig().pid)) {
            throw new Exception("required param pid is null!");
        }
    }

    public static void openAuthorize(Context context, UrlInfo urlInfo) {
        startAuthorizeActivity(context, urlInfo);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as the application context.
     */
    public static void startAuthorizeActivity(Context context, UrlInfo urlInfo) {
        Intent intent = new Intent(context, AuthorizeActivity.class);
        intent.putExtra("url_Info", urlInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWebView(Activity activity, String url) {
        Intent h5Intent = new Intent(activity, SimpleWebViewActivity.class);
        h5Intent.putExtra("url", url);
        activity.startActivity(h5Intent);
    }

    /**
     * Uses an implicit ACTION_VIEW intent, so the system picks the handler for the URI scheme,
     * such as the vip app for its deep link.
     */
    public static void openInBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void jumpToBrowser(Activity activity, String url, JumpCallback callback) {
        openInBrowser(activity, url);
        if (callback != null) {
            callback.onJumpResult(JumpCallback.TYPE_ANDROID, true);
        }
    }

    /**
     * The API object is registered with wxAppId, used for one request and then detached. The
     * callback reports success as soon as the request is sent.
     */
    public static void launchMiniProgram(Activity activity, String path, JumpCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, sInstance.getConfig().wxAppId);
        api.registerApp(sInstance.getConfig().wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_xxxxxxxxxxxx"; // 小程序原始Id
        req.path = path;
        api.sendReq(req);
        api.detach();

        if (callback != null) {
            callback.onJumpResult(JumpCallback.TYPE_WEIXIN_MINA, true);
        }
    }

    /**
     * Lazily creates an empty config so callers never receive null; it then stays in the field.
     */
    public UnionInitConfig getConfig() {
        if (config == null) {
            config = new UnionInitConfig();
        }

        return config;
    }

    public static void setDebug(boolean debug) {
        CommonUtils.getInstance().setDebug(debug);
    }

    /**
     * Every call in this class passes true as the result, so a failed jump shows up as an empty
     * returned URL rather than a false result. type is one of the three constants below.
     */
    public interface JumpCallback {

        String TYPE_ANDROID = "android";
        String TYPE_WEIXIN_MINA = "shop_weixin_mina";
        String TYPE_WAP = "wap";

        void onJumpResult(String type, boolean result);
    }
}
