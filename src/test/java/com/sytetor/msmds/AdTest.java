/*
 * Robolectric tests that build the app's ad views through their registered view managers, and its
 * splash screen, then check what reaches JS through Host's recording bridge and what the views
 * contain. Ad loads are asynchronous, so each check waits with Host.waitUntil for a given count of
 * recorded JS calls before comparing exact strings. The splash tests run a local StatsServer whose
 * set of ad-free channels decides whether the splash shows an ad or finishes with none.
 */
package com.sytetor.msmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sytetor.msmds.nativeInfo.NativeInfo;
import com.sytetor.msmds.ttad.nativeAdView.RNTNativeAdViewManager;
import com.sytetor.msmds.ttad.ttadPerson.TTAdBannerViewManager;
import com.sytetor.msmds.ttad.ttadPerson.TTAdView;
import com.sytetor.msmds.ttad.ttadPerson.TTAdViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import server.StatsServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowArguments.class)
public class AdTest {

    private ReactApplicationContext react;

    @Before
    public void bridge() {
        // A new context clears Host.js, so the indexes in each test count from that test's first
        // recorded call.
        react = Host.reactContext();
    }

    /** A view as React creates it for JS, with these props. */
    private <V extends View> V view(Class<? extends ViewManager> type, Object... props) throws Exception {
        @SuppressWarnings("unchecked")
        ViewManager<V, ?> manager = Host.viewManager(react, type);
        // Tag 7 is the view id the receiveEvent assertions expect as their first argument; props
        // are passed as alternating key and value pairs.
        return manager.createView(7, new ThemedReactContext(react, react), new ReactStylesDiffMap(JavaOnlyMap.of(props)), null, null);
    }

    @Test
    public void nativeAdLoadsRendersAndCanBeDisliked() throws Exception {
        FrameLayout ad = view(RNTNativeAdViewManager.class, "codeId", "945000001", "adWidth", 300.0);
        // The load and show events arrive asynchronously, so the test waits for both before
        // reading them in order.
        Host.waitUntil(() -> Host.js.size() == 2);
        assertEquals("RCTEventEmitter.receiveEvent[7, onAdLoaded, {}]", Host.js.get(0));
        assertEquals("RCTEventEmitter.receiveEvent[7, onAdShow, {height=234.4}]", Host.js.get(1));
        assertEquals(1, ad.getChildCount());

        ((ViewGroup) ad.getChildAt(0)).getChildAt(0).performClick();
        // The click on the ad's inner view opens a dialog; its content view holds the dislike
        // reasons, the first of which is taken here.
        ViewGroup reasons = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        TextView first = (TextView) ((ViewGroup) reasons.getChildAt(0)).getChildAt(0);
        first.performClick();
        // Choosing a reason sends its text as dislikeWords and takes the ad out of its container.
        assertEquals("RCTEventEmitter.receiveEvent[7, onAdDislike, {dislikeWords=" + first.getText() + "}]", Host.js.get(2));
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void feedAndBannerViewsTellJsTheyShow() throws Exception {
        TTAdView feed = view(TTAdViewManager.class, "codeId", "929202320");
        Host.waitUntil(() -> Host.js.size() == 1);
        // Feed and banner views report through the device event emitter under their own event
        // names, not as receiveEvent on the view tag.
        assertEquals("RCTDeviceEventEmitter.emit[AdShowEvent, {isShow=140.0}]", Host.js.get(0));
        assertEquals(1, feed.getChildCount());
        // codeId set again: the new ad takes the old one's place.
        Host.viewManager(react, TTAdViewManager.class).updateProperties(feed, new ReactStylesDiffMap(JavaOnlyMap.of("codeId", "929202320")));
        // Waiting for the second show event before counting children ensures the replacement has
        // finished.
        Host.waitUntil(() -> Host.js.size() == 2);
        assertEquals(1, feed.getChildCount());

        // A banner view created from its own manager adds the third recorded call.
        view(TTAdBannerViewManager.class, "codeId", "929202524");
        Host.waitUntil(() -> Host.js.size() == 3);
        assertEquals("RCTDeviceEventEmitter.emit[AdShowBannerEvent, {isShow=165.0}]", Host.js.get(2));
    }

    /**
     * Sets the agree flag, clears any pending push action, then builds the splash between two
     * posts on the push bus: one before it is created and the attach signal after.
     */
    private SplashActivity agreedSplash() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putBoolean("agree", true).commit();
        MainApplication.action = null;
        LiveEventBus.get("umeng_msmds_push").post("none");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LiveEventBus.get("umeng_msmds_push").post("onAttachedToReactInstance");
        return splash;
    }

    private StatsServer stats(Set<String> adFreeChannels) throws Exception {
        StatsServer stats = new StatsServer(adFreeChannels);
        // Listens on 443, the default port of the https URLs the app and the warm-up request use.
        stats.start(443, System.getProperty("javax.net.ssl.trustStore"), "changeit");
        // The JVM's first TLS handshake is slow; SplashActivity allows 500 ms.
        HttpsURLConnection warmUp = (HttpsURLConnection) new URL("https://stats.example/jplus/api/platform/statistics").openConnection();
        assertEquals(200, warmUp.getResponseCode());
        return stats;
    }

    @Test
    public void splashAdShowsInItsContainerAndSkipLeaves() throws Exception {
        // With no ad-free channels, the stats allow the splash to load an ad.
        StatsServer stats = stats(Collections.emptySet());
        try {
            SplashActivity splash = agreedSplash();
            ViewGroup container = splash.findViewById(R.id.splash_container);
            // The loaded ad's view becomes the container's only child.
            Host.waitUntil(() -> container.getChildCount() == 1);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_layout).getVisibility());
            // The skip control is the first child of the ad's view; clicking it must finish the
            // splash.
            TextView skip = (TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
            skip.performClick();
            assertTrue(splash.isFinishing());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            stats.stop();
        }
    }

    @Test
    public void statsSayingNoLeavesWithoutAd() throws Exception {
        // With the default channel listed as ad-free, the splash is expected to finish with its
        // container still empty.
        StatsServer stats = stats(Collections.singleton(NativeInfo.DEFAULT_CHANNEL));
        try {
            SplashActivity splash = agreedSplash();
            Host.waitUntil(splash::isFinishing);
            assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        } finally {
            stats.stop();
        }
    }
}
