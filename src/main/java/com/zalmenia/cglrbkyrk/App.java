/*
 * Application entry point that builds the app-wide Dagger ping component once in onCreate and
 * keeps it in a static field, where getPingComponent hands it to fragments for injection; it also
 * starts Firebase Analytics.
 */
package com.zalmenia.cglrbkyrk;

import android.app.Application;

import com.zalmenia.cglrbkyrk.ping.di.component.DaggerPingComponent;
import com.zalmenia.cglrbkyrk.ping.di.component.PingComponent;
import com.zalmenia.cglrbkyrk.ping.di.module.PingModule;
import com.google.firebase.analytics.FirebaseAnalytics;

public class App extends Application {
    private FirebaseAnalytics analytics;
    private static PingComponent pingComponent;

    public static PingComponent getPingComponent() {
        return pingComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pingComponent = DaggerPingComponent.builder().setPingModule(new PingModule(this)).build();

        //initialize analytics
        analytics = FirebaseAnalytics.getInstance(this);
    }

}
