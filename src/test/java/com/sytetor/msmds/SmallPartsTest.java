/*
 * Small checks with no shared fixture: a TopMessageEvent dispatched through Host's recording
 * emitter, TToast showing a text and then, after reset, given a null context, and two build
 * values, the release app id constant and the FileProvider URI of a cache file.
 */
package com.sytetor.msmds;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sytetor.msmds.msmdsWebView.events.TopMessageEvent;
import com.sytetor.msmds.ttad.config.Const;
import com.sytetor.msmds.ttad.util.TToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void topMessageReachesJsUnderItsView() {
        // The recorded call shows the view tag, event name and payload as receiveEvent's
        // arguments.
        RCTEventEmitter emitter = Host.reactContext().getJSModule(RCTEventEmitter.class);
        new TopMessageEvent(12, JavaOnlyMap.of("data", "hi")).dispatch(emitter);
        assertEquals("[RCTEventEmitter.receiveEvent[12, topMessage, {data=hi}]]", Host.js.toString());
    }

    @Test
    public void toastShowsAndWithoutContextOnlyLogsAfterReset() {
        TToast.show(app, "已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // After reset, a null context shows nothing, so the count stays at the one earlier toast.
        TToast.reset();
        TToast.show(null, "lost");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void releaseIdsOutsideDebugBuildsAndFilesShareThroughTheProvider() {
        assertEquals("RELEASE_APP_ID", Const.UNICORN_APP_ID);
        // The expected URI shows the cache directory served under the shared path of this provider
        // authority.
        Uri uri = FileProvider.getUriForFile(app, "com.sytetor.msmds.fileprovider", new File(app.getCacheDir(), "a.png"));
        assertEquals("content://com.sytetor.msmds.fileprovider/shared/a.png", uri.toString());
    }
}
