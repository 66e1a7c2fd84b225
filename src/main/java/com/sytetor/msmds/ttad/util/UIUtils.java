package com.sytetor.msmds.ttad.util;

import android.content.Context;

public class UIUtils {

    /**
     * Status bar height in px, 0 when the system gives none.
     */
    public static float getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
