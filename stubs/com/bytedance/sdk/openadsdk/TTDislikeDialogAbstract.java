package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): it serves plain placeholder ad views
 * and calls the listeners it is given.
 */
public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
