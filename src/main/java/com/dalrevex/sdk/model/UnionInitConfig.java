/*
 * Values handed in to start the union SDK: keys, ids and user tokens.
 */
package com.dalrevex.sdk.model;

public class UnionInitConfig {
    public String appKey;
    public String pid;
    public String wxAppId;
    public String openId;
    public String accessToken;
    public String isVendorUser;
}
