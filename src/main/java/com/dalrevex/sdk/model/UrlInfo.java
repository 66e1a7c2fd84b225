package com.dalrevex.sdk.model;

import java.io.Serializable;

/**
 * The links the union API made for one target, or the authorize page with the user's state.
 */
public class UrlInfo implements Serializable {
    private String url;
    private String shortUrl;
    private String deeplinkUrl;
    private String vipWxUrl;
    private String isAuthority;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getVipWxUrl() {
        return vipWxUrl;
    }

    public void setVipWxUrl(String vipWxUrl) {
        this.vipWxUrl = vipWxUrl;
    }

    /** "1" when the user has authorised. */
    public String getIsAuthority() {
        return isAuthority;
    }
}
