/*
 * Makes a page's content extend under the status bar.
 */
package com.sytetor.msmds.flash253;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers for full-screen pages.
 */
public class AbScreenUtils {

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setWindowDecor(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent-status flag must be cleared so the window paints the bar itself;
            // this applies only from Lollipop on, and older versions are left unchanged.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // These layout flags put the content under the status bar without hiding the bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
