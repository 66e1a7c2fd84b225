/*
 * Robolectric tests of the splash and consent flow. SplashActivity shows a consent dialog, the
 * fragment tagged "TDialog", once "onAttachedToReactInstance" is posted on the "umeng_msmds_push"
 * bus. The dialog's links swap a policy web page in and out of the same dialog. Agreeing stores
 * "agree" in the "userInfo" preferences and finishes the splash, and declining posts to
 * "finish_main_activity". With no React event, a timer finishes the splash instead.
 * MainApplication.action and the bus's last value outlive a single test, so @Before resets both.
 */
package com.sytetor.msmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sytetor.msmds.screen.FullScreenActivity;
import com.sytetor.msmds.screen.SplashScreenModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Set by consent(), or directly in the timer test, and read by the assertions that follow.
     */
    private SplashActivity splash;

    @Before
    public void noPendingEvent() {
        // A static field, so a value left by an earlier test in the same sandbox would carry into
        // this one.
        MainApplication.action = null;
        // LiveEventBus keeps its last value across tests of one sandbox: replace it.
        LiveEventBus.get("umeng_msmds_push").post("none");
    }

    /**
     * Builds and resumes SplashActivity and posts the event that makes it ask for consent. Idling
     * the main looper delivers the post and commits the dialog fragment, so its view exists when
     * it is looked up. Call this before using splash.
     */
    private View consent() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LiveEventBus.get("umeng_msmds_push").post("onAttachedToReactInstance");
        shadowOf(Looper.getMainLooper()).idle();
        return splash.getSupportFragmentManager().findFragmentByTag("TDialog").getView();
    }

    @Test
    public void linksOpenTheirPageInTheDialogAndBackReturns() {
        View dialog = consent();
        TextView desc = dialog.findViewById(R.id.privilege_desc);
        Spanned text = (Spanned) desc.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans, in text order: the user agreement first and the privacy
        // policy second. The indices below rely on that order.
        assertEquals(2, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私权政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // The policy link switches the same dialog to its web page rather than opening a new
        // screen: content hides, content_tow shows and the WebView loads the policy URL.
        links[1].onClick(desc);
        TextView title = dialog.findViewById(R.id.title);
        assertEquals("用户隐私政策", title.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.content_tow).getVisibility());
        WebView web = dialog.findViewById(R.id.privilege_desc_webview);
        assertEquals("https://privacy.example/policy", shadowOf(web).getLastLoadedUrl());

        // Back restores the first page, its "温馨提示" title, and hides the back icon itself.
        dialog.findViewById(R.id.back_icon).performClick();
        assertEquals("温馨提示", title.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.content_tow).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.back_icon).getVisibility());
    }

    @Test
    public void agreeSavesConsentAndLeaves() throws Exception {
        consent().findViewById(R.id.confirm).performClick();
        assertTrue(splash.getSharedPreferences("userInfo", 0).getBoolean("agree", false));
        // The test waits for finishing rather than asserting right after the click.
        Host.waitUntil(() -> splash.isFinishing());
    }

    @Test
    public void declineClosesTheApp() {
        List<Object> finishMain = new ArrayList<>();
        // Collects every value posted to this key; the decline is expected to post exactly one.
        LiveEventBus.get("finish_main_activity").observeForever(finishMain::add);
        consent().findViewById(R.id.cancel).performClick();
        // The bus post is delivered through the main looper, so it must be idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finishMain.size());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutReactTheTimerLeavesAfterOneSecond() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Worked timing: at 900 ms the timer has not fired, and after another 200 ms (1100 ms in
        // all) it has, so its delay lies between 900 and 1100 ms. No React event is posted here,
        // so the timer is the only way out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void protocolPageShowsItsTitleAndUrlAndBackCloses() {
        Intent intent = new Intent().putExtra(ProtocolWebViewActivity.EXTRA_URL, "https://privacy.example/agreement")
                .putExtra(ProtocolWebViewActivity.EXTRA_TITLE, "用户协议");
        ProtocolWebViewActivity page = Robolectric.buildActivity(ProtocolWebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("https://privacy.example/agreement", shadowOf((WebView) page.findViewById(R.id.protocol_webview)).getLastLoadedUrl());
        page.findViewById(R.id.back_icon).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void jsShowsAndHidesTheNativeSplash() throws Exception {
        ReactApplicationContext react = Host.reactContext();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // The module acts on the current activity. onHostResume makes the unstarted MainActivity
        // that activity, and show() starts FullScreenActivity from it.
        react.onHostResume(main.get());
        SplashScreenModule module = Host.module(react, SplashScreenModule.class);

        module.show();
        Intent shown = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), shown.getComponent().getClassName());
        // Robolectric only records startActivity, so the test builds the screen from the recorded
        // intent itself before hide() can finish it.
        FullScreenActivity screen = Robolectric.buildActivity(FullScreenActivity.class, shown).setup().get();
        module.hide();
        assertTrue(screen.isFinishing());
    }
}
