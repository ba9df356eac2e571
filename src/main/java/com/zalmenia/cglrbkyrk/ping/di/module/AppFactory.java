/*
 * Dagger factory that hands out PingModule's App. get delegates to createApp, which throws a
 * NullPointerException with the given message if the module holds a null App.
 */
package com.zalmenia.cglrbkyrk.ping.di.module;

import com.zalmenia.cglrbkyrk.App;

public final class AppFactory implements dagger.internal.Factory<App> {
    private final PingModule module;

    public AppFactory(PingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public App get() {
        return createApp();
    }

    public App createApp() {
        return dagger.internal.Preconditions.checkNotNull(module.getApp(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<App> create(PingModule module) {
        return new AppFactory(module);
    }
}
