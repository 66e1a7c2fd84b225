/*
 * Starts the app as Android would: the package manager's launch intent names the first activity,
 * the SplashActivity it starts is built from that activity's next started intent, React's root
 * view is attached and the main looper drained. The texts of whichever activity is still showing,
 * plus those of any dialog fragments the splash holds, are printed rather than asserted.
 */
package com.sytetor.msmds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start in its host (README: mvn test -Dtest=AppLauncher): Android creates
 * MainApplication and launches the launcher activity, React attaches its root view, and the
 * visible texts of the screen reached are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.react")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Test mode lets React classes be built on the JVM without loading native libraries.
        SoLoader.setInTestMode();
        Application app = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher entry, so a change of launcher activity
        // needs no change here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The splash is built from the exact intent the main activity started, extras included.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        ((ReactRootView) content.getChildAt(0)).onAttachedToReactInstance();
        // Idling runs the work posted while attaching before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder screen = new StringBuilder();
        // Once the splash has finished, the main activity's screen is the one reached.
        Activity top = splash.isFinishing() ? main : splash;
        collect(top.getWindow().getDecorView(), screen);
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), screen);
            }
        }
        System.out.println("==== " + top.getClass().getSimpleName() + " ====\n" + screen);
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view's subtree is skipped whole; TextViews with empty text add nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
