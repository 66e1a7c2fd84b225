/*
 * Exposes device location to React Native JavaScript through Android's LocationManager, which is
 * fetched once in the constructor and shared by every method. isLocationEnabled and
 * openLocationService let JS check whether the GPS or network provider is on and open the system
 * location settings. systemLocation answers through one callback: a negative code with a message
 * on failure, or 0 with a latitude/longitude map. That map comes from the provider's last known
 * fix or, when there is none, from the first fresh fix delivered to a one-shot listener.
 */
package com.sytetor.msmds.amap;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class SystemLocationModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    /**
     * The latest systemLocation call's listener; each call replaces the previous one, and each
     * listener unregisters itself.
     */
    LocationListener locationListener;
    LocationManager locationManager;

    SystemLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        locationManager = (LocationManager) reactContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Runs synchronously, so JS gets the boolean straight back while its thread waits; true when
     * either the GPS or the network provider is on.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isLocationEnabled() {
        boolean enabled = false;
        //定位是否开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            enabled = true;
        }
        return enabled;
    }

    @ReactMethod
    public void openLocationService() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // With no current activity the settings screen is simply not opened and JS gets no error.
        if (reactContext.getCurrentActivity() != null) {
            reactContext.getCurrentActivity().startActivity(intent);
        }
    }

    //获取最新定位信息
    @ReactMethod
    public void systemLocation(final Callback callback) {
        //是否开了定位服务
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Log.d("定位", "未开启定位服务");
            // -1 未开启定位服务
            callback.invoke(-1, "未开启定位服务");
        } else {
            //是否授予了手机定位权限
            boolean hasLocationPermission = checkLocationPermission(reactContext);
            // Permission is only checked once services are known to be on, so a device with both
            // providers off reports -1 even without permission.
            if (!hasLocationPermission) {
                Log.d("定位", "未授予定位权限");
                // -3 未授予定位权限
                callback.invoke(-3,"未授予定位权限");
            } else {
                //获取最佳定位提供者
                String locationProvider = "";
                //两种模式用哪个
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) { //判断网络
                    // Network is preferred over GPS: with both enabled, the network provider is
                    // used.
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationProvider = LocationManager.GPS_PROVIDER;
                } else {
                    // Reached only if both providers were turned off between the first check and
                    // this one.
                    Log.d("定位", "没有可用的定位提供者");
                    // -2 没有可用的定位提供者
                    callback.invoke(-2, "没有可用的定位提供者");
                    return;
                }
                // Sends the first fresh fix as code 0 plus a latitude/longitude map, then
                // unregisters itself, because a React Native callback can be invoked only once.
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        Log.d("定位", "requestLocationUpdates");
                        //获取经纬度
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        WritableMap map = Arguments.createMap();
                        map.putDouble("latitude", latitude);
                        map.putDouble("longitude", longitude);
                        if (callback != null) {
                            callback.invoke(0, map);
                        }
                        locationManager.removeUpdates(this);
                    }

                };
                // A cached fix from the chosen provider is returned at once with no check of its
                // age, and no listener is registered in that case.
                Location location = locationManager.getLastKnownLocation(locationProvider);
                if (location != null) {
                    //获取经纬度
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    WritableMap map = Arguments.createMap();
                    map.putDouble("latitude", latitude);
                    map.putDouble("longitude", longitude);
                    callback.invoke(0, map);
                } else {
                    //监视地理位置变化
                    Log.d("定位", "requestLocationUpdates" + "-" + locationProvider);
                    // Asks for updates no more often than every 3000 ms and 200 m; if no fix ever
                    // arrives, the callback is never invoked.
                    locationManager.requestLocationUpdates(locationProvider, 1000 * 3, 200, locationListener);
                }
            }

        }
    }

    /**
     * Either fine or coarse location permission is enough for this to return true.
     */
    public static boolean checkLocationPermission(Context context) {
        //是否开启定位权限
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getName() {
        // JS looks the module up under this name.
        return "SystemLocationModule";
    }
}
