package com.sytetor.msmds.oaid;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Asks the Umeng common SDK for the device's OAID and hands the answer (null when the device has
 * no ID service) to the updater.
 */
public class OAIDHelper {

    private final AppIdsUpdater updater;

    public OAIDHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        UMConfigure.getOaid(context, oaid -> {
            if (updater != null) {
                updater.onIdsValid(oaid);
            }
        });
    }

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }
}
