/*
 * Holds the deeplink, WeChat and web links, plus how to open them.
 */
package com.dalrevex.sdk.api.params;

public class JumpCustomUrlConfig {
    public String deeplinkUrl;
    public String vipWxUrl;
    public String url;
    public GenCpsUrlReqConfig.JumpType jumpType;
}
