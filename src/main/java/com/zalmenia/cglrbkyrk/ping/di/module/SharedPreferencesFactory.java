package com.zalmenia.cglrbkyrk.ping.di.module;

import android.content.SharedPreferences;

import com.zalmenia.cglrbkyrk.App;

/**
 * Builds the App's default shared preferences. appProvider is read on every call, so the result
 * follows whatever App that provider yields.
 */
public final class SharedPreferencesFactory implements a.a.b_2 {
    private final PingModule module;
    private final javax.a.a_2<App> appProvider;

    public SharedPreferencesFactory(PingModule module,
                                    javax.a.a_2<App> appProvider) {
        // These asserts run only with assertions enabled. Otherwise a null module or provider
        // fails at first use.
        assert module != null;
        this.module = module;
        assert appProvider != null;
        this.appProvider = appProvider;
    }

    @Override
    public Object b() {
        return createSharedPreferences();
    }

    public SharedPreferences createSharedPreferences() {
        return a.a.c.a(
                module.providePreferences(appProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<SharedPreferences> create(PingModule module,
                                                  javax.a.a_2<App> appProvider) {
        return new SharedPreferencesFactory(module, appProvider);
    }
}
