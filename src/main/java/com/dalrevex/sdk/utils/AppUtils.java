/*
 * Checks installed packages through PackageManager; a NameNotFoundException is turned into null,
 * which isAppInstalled reads as not installed.
 */
package com.dalrevex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Flags 0 asks only for basic info, which is enough to test whether the package is
        // present.
        return getPackageInfo(context, packageName, 0) != null;
    }
}
