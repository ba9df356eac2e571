package com.zalmenia.cglrbkyrk.ping.di.module;

import android.content.Context;

/**
 * Supplies the application context from PingModule's App. b() is the untyped entry point and
 * createContext is the typed one.
 */
public final class ContextFactory implements a.a.b_2 {
    private final PingModule module;

    public ContextFactory(PingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object b() {
        return createContext();
    }

    public Context createContext() {
        return a.a.c.a(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<Context> create(PingModule module) {
        return new ContextFactory(module);
    }
}
