/*
 * Lists ad callback events, each carrying an event name such as onAdShow; toString returns that
 * name rather than the constant name, so a constant can be used where the name string is needed.
 */
package com.sytetor.msmds.ttad.constants;

public enum Events {
    /**
     * 批量加载广告回调
     */
    EVENT_AD_LOADED("onAdLoaded"),
    /**
     * 广告展现
     */
    EVENT_AD_SHOW("onAdShow"),
    /**
     * 广告点击
     */
    EVENT_AD_CLICK("onAdClick"),

    /**
     * 模版渲染失败，需要接入方移除视图
     */
    EVENT_AD_RENDER_FAIL("onAdRenderFail"),
    /**
     * '不喜欢'点击后回调
     */
    EVENT_AD_DISLIKE("onAdDislike");

    private final String mName;

    Events(final String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
