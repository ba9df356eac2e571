/*
 * Holds the App the ping graph is built from and supplies its bindings to the generated factories
 * through package-private methods. Each call to providePingClient or provideGson builds a new
 * object.
 */
package com.zalmenia.cglrbkyrk.ping.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalmenia.cglrbkyrk.App;
import com.zalmenia.cglrbkyrk.ping.client.PingClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PingModule {

    private App app;

    public PingModule(App app) {
        this.app = app;
    }

    App getApp() {
        return app;
    }

    PingClient providePingClient() {
        return new PingClient();
    }

    /**
     * Uses the default preferences file of the App passed in, which the component takes from
     * getApp.
     */
    SharedPreferences providePreferences(App application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    Gson provideGson() {
        return new GsonBuilder().create();
    }

    Context provideContext() {
        return app.getApplicationContext();
    }
}
