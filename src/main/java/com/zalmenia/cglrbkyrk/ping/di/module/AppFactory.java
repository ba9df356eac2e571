package com.zalmenia.cglrbkyrk.ping.di.module;

import com.zalmenia.cglrbkyrk.App;

/**
 * Exposes the App given to PingModule. The component uses it only to build
 * SharedPreferencesFactory.
 */
public final class AppFactory implements a.a.b_2 {
    private final PingModule module;

    public AppFactory(PingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object b() {
        return createApp();
    }

    public App createApp() {
        return a.a.c.a(module.getApp(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<App> create(PingModule module) {
        return new AppFactory(module);
    }
}
