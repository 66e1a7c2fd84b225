package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): it serves plain placeholder ad views
 * and calls the listeners it is given.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Empty in this stub, so the interval has no effect, whereas the real SDK uses it to rotate
     * banner ads.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public List<FilterWord> getFilterWords() {
        return Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容质量差"), new FilterWord("重复出现"));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    /**
     * Builds the placeholder (the accepted width in dp; without an accepted height, the image's
     * aspect) and reports it rendered, or reports a failure when no width was accepted.
     */
    public void render() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            float width = slot.expressWidth;
            float height = slot.expressHeight > 0 ? slot.expressHeight
                    : slot.imageWidth > 0 ? width * slot.imageHeight / slot.imageWidth : width / 2;
            FrameLayout view = new FrameLayout(context);
            if (width <= 0) {
                listener.onRenderFail(view, "express view width is 0", 40001);
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            view.setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
            view.setMinimumWidth((int) (width * density));
            view.setMinimumHeight((int) (height * density));
            view.setOnClickListener(v -> listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER));
            TextView close = new TextView(context);
            close.setText("不喜欢");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
            close.setOnClickListener(v -> {
                if (dislikeDialog != null) {
                    dislikeDialog.show();
                }
            });
            view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            listener.onRenderSuccess(view, width, height);
            listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(android.view.View view, int type);

        void onAdShow(android.view.View view, int type);

        void onRenderFail(android.view.View view, String msg, int code);

        void onRenderSuccess(android.view.View view, float width, float height);
    }
}
