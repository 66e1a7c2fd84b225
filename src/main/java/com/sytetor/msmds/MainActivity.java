/*
 * React Native host screen for the "msmds" JS component. It finishes itself when a
 * "finish_main_activity" event arrives. Its root view posts to "umeng_msmds_push" once it is
 * attached to a React instance.
 */
package com.sytetor.msmds;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "msmds";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SplashActivity covers the React screen until it routes to consent, ads or main.
        startActivity(new Intent(this, SplashActivity.class));
        // Observing with this activity as the owner ties the subscription to its lifecycle.
        LiveEventBus.get("finish_main_activity").observe(this, o -> finish());
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected ReactRootView createRootView() {
                return new ReactRootView(getContext()) {
                    @Override
                    public void onAttachedToReactInstance() {
                        super.onAttachedToReactInstance();
                        // Listeners on this channel learn that the root view is now attached, so
                        // the React instance can take events.
                        LiveEventBus.get("umeng_msmds_push").post("onAttachedToReactInstance");
                    }
                };
            }
        };
    }
}
