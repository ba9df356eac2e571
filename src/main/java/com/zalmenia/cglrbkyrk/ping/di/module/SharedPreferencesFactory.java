/*
 * Dagger factory for SharedPreferences that depends on another provider. Each get pulls an App
 * from appProvider and passes it to PingModule.providePreferences, rejecting a null result.
 */
package com.zalmenia.cglrbkyrk.ping.di.module;

import android.content.SharedPreferences;

import com.zalmenia.cglrbkyrk.App;

public final class SharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
    private final PingModule module;
    private final javax.inject.Provider<App> appProvider;

    public SharedPreferencesFactory(PingModule module,
                                    javax.inject.Provider<App> appProvider) {
        assert module != null;
        this.module = module;
        assert appProvider != null;
        this.appProvider = appProvider;
    }

    @Override
    public SharedPreferences get() {
        return createSharedPreferences();
    }

    /**
     * appProvider.get is called on every creation. The component passes a DoubleCheck-wrapped
     * provider, so every call receives the same App, and the factory itself is also cached there.
     */
    public SharedPreferences createSharedPreferences() {
        return dagger.internal.Preconditions.checkNotNull(
                module.providePreferences(appProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<SharedPreferences> create(PingModule module,
                                                  javax.inject.Provider<App> appProvider) {
        return new SharedPreferencesFactory(module, appProvider);
    }
}
