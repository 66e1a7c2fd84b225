/*
 * Tests VipVopModule's bridge to the union SDK against a local UnionApiServer. Before each test
 * the server's start() result goes into EnvHolder, and MainActivity becomes the React host. Each
 * JS callback is kept as text in a list for answer() to read. Goods links open a web page, or a
 * deep link when the shopping app's package is installed. The authorize check shows
 * AuthorizeActivity until the authorize page has been fetched. Calls made before init or without a
 * target are refused with -1.
 */
package com.sytetor.msmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalrevex.sdk.UnionSdk;
import com.dalrevex.sdk.model.UrlInfo;
import com.dalrevex.sdk.ui.AuthorizeActivity;
import com.dalrevex.sdk.ui.SimpleWebViewActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sytetor.msmds.vipvop.VipVopModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import g.EnvHolder;
import server.UnionApiServer;

@RunWith(RobolectricTestRunner.class)
public class UnionTest {

    /**
     * A fresh server for each test instance; stop() ends it after every test, including any test
     * that stopped it already.
     */
    private final UnionApiServer server = new UnionApiServer();
    private final List<String> answers = new ArrayList<>();
    /**
     * Each call is kept as Arrays.toString of its arguments, so (0, "success") becomes "[0,
     * success]", the form the assertions compare.
     */
    private final Callback js = args -> answers.add(Arrays.toString(args));
    private VipVopModule vip;
    private Activity activity;

    @Before
    public void start() throws Exception {
        EnvHolder.set(server.start());
        ReactApplicationContext react = Host.reactContext();
        // Built but never set up: it only serves as the host's current activity, from which the
        // web page and deep link intents are started.
        activity = Robolectric.buildActivity(MainActivity.class).get();
        react.onHostResume(activity);
        vip = Host.module(react, VipVopModule.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits until some answer exists, then removes the oldest, so consecutive calls are read in
     * the order they answered.
     */
    private String answer() throws Exception {
        Host.waitUntil(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void goodsLinkOpensTheWebPageWhenNoAppIsInstalledAndIsCounted() throws Exception {
        vip.vipVopInit("app-key", "pid-1", "wx-app", "open-1");
        vip.genCpsUrlGoVipPage(0, "6917", "", js);
        assertEquals("[0, success]", answer());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), page.getComponent().getClassName());
        HttpURLConnection link = (HttpURLConnection) new URL(page.getStringExtra("url")).openConnection();
        // Redirects are not followed so the Location header can be read; it must point at the
        // goods page carrying the pid given at init.
        link.setInstanceFollowRedirects(false);
        assertTrue(link.getHeaderField("Location").contains("/goods/6917.html?pid=pid-1"));
        // The conversion report can reach the server after the callback, so the test waits for an
        // entry with this event, target 6917 and landing type "wap".
        Host.waitUntil(() -> server.stats().stream().anyMatch(e -> "wxk_sdk_trans_url".equals(e.get("event"))
                && "6917".equals(e.get("targetValue")) && "wap".equals(e.get("landingtype"))));
    }

    @Test
    public void goodsLinkOpensTheShoppingAppWhenInstalled() throws Exception {
        PackageInfo app = new PackageInfo();
        // Installing this package in the shadow PackageManager is what turns the same call into an
        // ACTION_VIEW deep link instead of the web page.
        app.packageName = "com.achievo.vipshop";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        vip.vipVopInit("app-key", "pid-1", "wx-app", "open-1");
        vip.genCpsUrlGoVipPage(0, "6917", "", js);
        assertEquals("[0, success]", answer());
        Intent deepLink = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertTrue(deepLink.getDataString().startsWith("vipshop://showGoodsDetail?goodsId=6917&pid=pid-1"));
    }

    @Test
    public void authorizeScreenUntilTheUserAuthorisesThenSuccess() throws Exception {
        // With "open-2" the first check answers 1 and shows the authorize screen, while the goods
        // tests with "open-1" succeed without it.
        vip.vipVopInit("app-key", "pid-1", "wx-app", "open-2");
        vip.checkAuthorize(js);
        assertEquals("[1, show authorize dialog]", answer());
        // The authorize screen is started from the application context, so the application's
        // shadow records it, not the activity's.
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), screen.getComponent().getClassName());

        URL page = new URL(((UrlInfo) screen.getSerializableExtra("url_Info")).getUrl());
        // Loading the authorize page plays the user's part; after it the same check answers 0.
        assertEquals(200, ((HttpURLConnection) page.openConnection()).getResponseCode());
        vip.checkAuthorize(js);
        assertEquals("[0, success]", answer());

        // With the server stopped, the check answers -1 followed by an error message.
        server.stop();
        vip.checkAuthorize(js);
        assertTrue(answer().startsWith("[-1, "));
    }

    @Test
    public void refusedBeforeInitAndWithoutATarget() throws Exception {
        // Clearing the SDK singleton's context makes it look uninitialised, although @Before built
        // the module.
        UnionSdk.sInstance.context = null;
        vip.checkAuthorize(js);
        assertEquals("[-1, 请先初始化SDK]", answer());

        vip.vipVopInit("app-key", "pid-1", "wx-app", "open-1");
        vip.jumpCustomCpsUrl("", "", "", js);
        assertEquals("[-1, deeplinkUrl and vipWxUrl and url is empty!]", answer());
        vip.genCpsUrlGoVipPage(0, "", "", js);
        assertEquals("[-1, config.targetValue is null or empty!]", answer());
    }
}
