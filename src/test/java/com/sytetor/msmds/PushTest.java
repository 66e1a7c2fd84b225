/*
 * Tests push registration, push clicks and the channel read from the APK, against
 * MainApplication's static state, which closedApp resets before each test. Clicks are fed to the
 * push agent's onNotificationClicked and checked through the next started activity,
 * MainApplication.action and the calls Host records; whether attachToApp runs before the click
 * decides if React is already there to receive them. The last test builds an APK by hand with an
 * APK Signing Block and has NativeInfo read the channel from it.
 */
package com.sytetor.msmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.soloader.SoLoader;
import com.sytetor.msmds.nativeInfo.NativeInfo;
import com.sytetor.msmds.nativeInfo.PayloadReader;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.react")
public class PushTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainApplication app;

    @Before
    public void closedApp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // These statics are cleared so no earlier test's token, action or count carries over.
        MainApplication.action = null;
        MainApplication.mDeviceToken = null;
        MainApplication.refCount = 0;
    }

    private void startWithConsent() {
        // onCreate reads the agree flag, so it is written before the call.
        app.getSharedPreferences("userInfo", 0).edit().putBoolean("agree", true).commit();
        app.onCreate();
    }

    @Test
    public void pushRegistersOnlyOnceConsentIsGiven() {
        // Without the agree flag, onCreate leaves the device token unset; a second onCreate after
        // consent sets it.
        app.onCreate();
        assertNull(MainApplication.mDeviceToken);
        startWithConsent();
        assertNotNull(MainApplication.mDeviceToken);
    }

    private static UMessage message(String data, String afterOpen) {
        UMessage message = new UMessage();
        message.extra.put("data", data);
        message.extra.put("after_open", afterOpen);
        return message;
    }

    @Test
    public void clickWhileClosedLaunchesTheAppAndTellsJs() throws Exception {
        // React is attached before the click, so the action is emitted to JS straight away as well
        // as kept in MainApplication.action.
        Host.attachToApp();
        startWithConsent();
        PushAgent.getInstance(app).onNotificationClicked(message("goods/6917", "go_app"));
        // after_open go_app starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("goods/6917", MainApplication.action);
        assertEquals("[RCTDeviceEventEmitter.emit[Upush_action, goods/6917]]", Host.js.toString());
    }

    @Test
    public void tapBeforeReactIsHandedToJsBySplashOnceReactAttaches() throws Exception {
        // No context is attached before the click, so nothing reaches JS yet; the action waits in
        // MainApplication.action.
        SoLoader.setInTestMode();
        startWithConsent();
        PushAgent.getInstance(app).onNotificationClicked(message("goods/7", "go_app"));
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("goods/7", MainApplication.action);

        // MainActivity is built from the launched intent, and the splash from the intent
        // MainActivity starts in turn.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launched).setup().get();
        Robolectric.buildActivity(SplashActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Host.attachToApp();
        ViewGroup content = main.findViewById(android.R.id.content);
        ((ReactRootView) content.getChildAt(0)).onAttachedToReactInstance();
        // Idling after the root view reports attachment lets the stored action reach JS, exactly
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[RCTDeviceEventEmitter.emit[Upush_action, goods/7]]", Host.js.toString());
    }

    @Test
    public void openActivityTellsJsWithoutLaunching() throws Exception {
        Host.attachToApp();
        startWithConsent();
        PushAgent.getInstance(app).onNotificationClicked(message("page/2", "go_activity"));
        // go_activity starts no activity; only the stored action and the JS event follow.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("page/2", MainApplication.action);
        assertEquals("[RCTDeviceEventEmitter.emit[Upush_action, page/2]]", Host.js.toString());
    }

    /** A zip, and the same zip with an APK Signing Block holding the channel. */
    @Test
    public void channelIsReadFromTheApkSigningBlock() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write(new byte[]{1, 2, 3});
        }
        // A one-entry zip with no signing block, in which PayloadReader must find no channel.
        byte[] plain = zip.toByteArray();
        File unsigned = folder.newFile("plain.apk");
        Files.write(unsigned.toPath(), plain);
        // The zip has no comment, so its End of Central Directory record is the last 22 bytes;
        // offset 16 holds where the central directory starts.
        ByteBuffer eocd = ByteBuffer.wrap(plain, plain.length - 22, 22).slice().order(ByteOrder.LITTLE_ENDIAN);
        int centralDir = eocd.getInt(16);
        byte[] value = "huawei".getBytes(StandardCharsets.UTF_8);
        // Layout: size (8), pair length (8), id (4), value, size again (8), 16-byte magic; for a
        // 6-byte value the capacity is 50, both size fields 42 and the pair length 10.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(block.capacity() - 8).putLong(4 + value.length).putInt(NativeInfo.CHANNEL_BLOCK_ID).put(value)
                .putLong(block.capacity() - 8).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // eocd slices plain itself, so this write patches plain; the unsigned file was already
        // saved and keeps the old offset, while the signed copy points past the inserted block.
        eocd.putInt(16, centralDir + block.capacity());
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // Entries first, then the block, then the central directory and the patched record, so the
        // block sits right before the directory.
        apk.write(plain, 0, centralDir);
        apk.write(block.array());
        apk.write(plain, centralDir, plain.length - centralDir);

        File signed = folder.newFile("signed.apk");
        Files.write(signed.toPath(), apk.toByteArray());
        assertNull(PayloadReader.getString(unsigned, NativeInfo.CHANNEL_BLOCK_ID));
        // Pointing sourceDir at the signed file makes getChannel read this APK.
        app.getApplicationInfo().sourceDir = signed.getPath();
        assertEquals("huawei", NativeInfo.getChannel(app));
    }
}
