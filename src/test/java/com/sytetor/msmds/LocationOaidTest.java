/*
 * Tests SystemLocationModule and OAIDModule as taken from the app's packages with a Host context,
 * driving Robolectric's location manager shadow for provider state, permissions and fixes. JS
 * callbacks are replaced by one that records each call's arguments as a string in answers, so the
 * tests check what JS would receive and in what order. Each test starts with both the GPS and
 * network providers disabled.
 */
package com.sytetor.msmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sytetor.msmds.amap.SystemLocationModule;
import com.sytetor.msmds.oaid.OAIDModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowArguments.class)
public class LocationOaidTest {

    private final List<String> answers = new ArrayList<>();
    /**
     * A call with code and message is recorded as [code, message]; a call with no arguments as [].
     */
    private final Callback js = args -> answers.add(Arrays.toString(args));
    private ReactApplicationContext react;
    private SystemLocationModule location;
    private ShadowLocationManager providers;

    @Before
    public void modules() throws Exception {
        react = Host.reactContext();
        location = Host.module(react, SystemLocationModule.class);
        providers = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        // Both providers start off, so unless a test enables one, the first answer is the
        // service-off one.
        providers.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        providers.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    private static Location fix() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        return fix;
    }

    @Test
    public void isLocationEnabledAnswersJsSynchronously() {
        // Enabling only the network provider is enough for the module to report location as
        // enabled.
        assertFalse(location.isLocationEnabled());
        providers.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(location.isLocationEnabled());
        String type = null;
        // The bridge's own method descriptors, over the module wrapped as React would wrap it,
        // show how JS calls isLocationEnabled.
        for (Object method : new JavaModuleWrapper(null, new ModuleHolder(location)).getMethodDescriptors()) {
            if ("isLocationEnabled".equals(ReflectionHelpers.getField(method, "name"))) {
                type = ReflectionHelpers.getField(method, "type");
            }
        }
        // sync means JS receives the boolean as a return value, not through a callback or promise.
        assertEquals("sync", type);
    }

    @Test
    public void systemLocationAnswersByServiceThenPermissionThenFix() {
        location.systemLocation(js);
        // Checks run in order: with the service off the answer is -1 before permission is looked
        // at.
        assertEquals("[-1, 未开启定位服务]", answers.remove(0));

        providers.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        location.systemLocation(js);
        // A provider on but no location permission gives -3.
        assertEquals("[-3, 未授予定位权限]", answers.remove(0));

        // Coarse permission plus a last known network fix is answered at once with code 0 and a
        // map holding latitude and longitude.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        providers.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix());
        location.systemLocation(js);
        String answer = answers.remove(0);
        assertTrue(answer, answer.startsWith("[0, {") && answer.contains("latitude=31.25") && answer.contains("longitude=121.5"));
    }

    @Test
    public void withoutFixEachCallIsAnsweredOnceByTheNextUpdate() throws Exception {
        providers.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With no last known fix, both calls wait; neither is answered before an update arrives.
        location.systemLocation(js);
        location.systemLocation(args -> answers.add("second"));
        assertTrue(answers.isEmpty());
        Location fix = fix();
        fix.setProvider(LocationManager.GPS_PROVIDER);
        providers.simulateLocation(fix);
        // One update answers both pending callbacks.
        Host.waitUntil(() -> answers.size() == 2);
        // A later fix at another latitude must reach neither callback again, since each call is
        // answered only once.
        fix.setTime(fix.getTime() + 60_000);
        fix.setLatitude(32.25);
        providers.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertTrue(answers.remove("second"));
        assertTrue(answers.get(0).contains("latitude=31.25"));
        // No listener is left registered once the pending calls are answered.
        assertTrue(providers.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void openLocationServiceOpensTheSettings() {
        // The activity is only created; onHostResume makes it the context's current activity, from
        // which the settings screen is started.
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        react.onHostResume(activity);
        location.openLocationService();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void oaidAnswersAtOnceWithNothingFromAndroid13() throws Exception {
        // No wait precedes the check, so the answer must come synchronously; answers reading [[]]
        // means one callback call with no arguments.
        Host.module(react, OAIDModule.class).getOAID(js);
        assertEquals("[[]]", answers.toString());
    }

    @Test
    public void oaidBelowAndroid13ComesFromUmeng() throws Exception {
        // Lowering SDK_INT sends the module down its older path, which answers asynchronously,
        // hence the wait below.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        Host.module(react, OAIDModule.class).getOAID(js);
        // No vendor ID service on this machine: Umeng answers null.
        Host.waitUntil(() -> answers.size() == 1);
        // [null] is one callback call whose single argument is null.
        assertEquals("[null]", answers.get(0));
    }
}
