package com.dalrevex.sdk.api.params;

import com.dalrevex.common.model.BaseParam;

public class GenCpsUrlReqParam extends BaseParam {
    public String targetType;
    public String targetValue;
    public String needAuthority;
    public String statParam;
    /** Set by CpsApi when the request is sent. */
    public String requestId;
}
