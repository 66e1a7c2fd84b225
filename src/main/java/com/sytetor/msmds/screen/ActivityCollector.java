package com.sytetor.msmds.screen;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the native splash screens that are open, so SplashScreen.hide can finish them.
 */
public class ActivityCollector {

    public static final ActivityCollector INSTANCE = new ActivityCollector();

    private final List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** A copy, so callers may finish activities while iterating. */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }
}
