/*
 * Follows the app's launch chain. MainActivity starts SplashActivity, and the React root view's
 * attach hook makes the splash ask for consent. A later post on "finish_main_activity" then
 * finishes MainActivity. SoLoader test mode is set first, before any React code loads native
 * libraries.
 */
package com.sytetor.msmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sytetor.msmds.authDialog.TDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.react")
public class StartTest {

    @Test
    public void launcherOpensSplashWhichAsksConsentOnceReactAttaches() {
        SoLoader.setInTestMode();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();

        ViewGroup content = main.get().findViewById(android.R.id.content);
        ((ReactRootView) content.getChildAt(0)).onAttachedToReactInstance();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag("TDialog"));
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("TDialog") instanceof TDialog);

        // Checked before the post, so the finish below is shown to come from the bus event.
        assertFalse(main.get().isFinishing());
        LiveEventBus.get("finish_main_activity").post("finishMainActivity");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
    }
}
