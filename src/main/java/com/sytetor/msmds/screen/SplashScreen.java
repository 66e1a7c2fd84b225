package com.sytetor.msmds.screen;

import android.app.Activity;
import android.content.Intent;

/**
 * Controls for displaying a SplashScreen defined in native code
 */
@SuppressWarnings("unused")
public class SplashScreen {

    /**
     * Shows a SplashScreen
     *
     * @param activity Main application activity
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, FullScreenActivity.class);
        // Opened with no start animation. overridePendingTransition below also drops the caller's
        // transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }

    /**
     * Hides SplashScreen
     */
    public static void hide() {
        // Finishes every activity ActivityCollector holds, each without a closing animation.
        for (Activity activity : ActivityCollector.INSTANCE.getActivities()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
