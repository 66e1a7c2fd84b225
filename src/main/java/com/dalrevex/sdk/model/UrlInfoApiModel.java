package com.dalrevex.sdk.model;

/**
 * A union API answer: code "0" with data, or another code with a message.
 */
public class UrlInfoApiModel {
    private String code;
    private String msg;
    private UrlInfo data;

    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UrlInfo getData() {
        return data;
    }
}
