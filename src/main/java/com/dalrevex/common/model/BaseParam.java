package com.dalrevex.common.model;

/**
 * Fields that every union API request may carry for the user; the API adds the app's own.
 */
public class BaseParam {
    public String openId;
    public String isVendorUser;
    public String accessToken;
}
