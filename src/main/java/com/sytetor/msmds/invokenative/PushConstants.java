/*
 * Holds the app keys and secrets that PushHelper passes to the Umeng SDK, its ACCS client and the
 * vendor push channel registrations.
 */
package com.sytetor.msmds.invokenative;

public class PushConstants {
    //友盟推送 id 密钥
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String APP_MASTER_SECRET = "YOUR_UMENG_MASTER_SECRET";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    //小米推送 id 密钥
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";

    //魅族推送 id 密钥
    public static final String MEI_ZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";

    //OPPO 推送
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";
}
