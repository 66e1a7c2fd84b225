package com.dalrevex.sdk.api.params;

/**
 * What to link to, and how to open the link.
 */
public class GenCpsUrlReqConfig {

    public TargetTag targetType;
    public String targetValue;
    /** "1" asks for a link bound to the user's openId. */
    public String needAuthority;
    public String statParam;
    public JumpType jumpType;

    public enum TargetTag {
        GOODSID, URL
    }

    /** PRIORITY tries the shopping app, then the WeChat mini program, then the web page. */
    public enum JumpType {
        PRIORITY, VIP, WX
    }
}
