/*
 * Dagger factory for the Context binding. DaggerPingComponent wraps it in DoubleCheck, so
 * provideContext runs at most once per component.
 */
package com.zalmenia.cglrbkyrk.ping.di.module;

import android.content.Context;

/**
 * Supplies the application context from PingModule's App. get() and
 * createContext both return it.
 */
public final class ContextFactory implements dagger.internal.Factory<Context> {
    private final PingModule module;

    public ContextFactory(PingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Context get() {
        return createContext();
    }

    public Context createContext() {
        // checkNotNull turns a null from provideContext into a NullPointerException carrying this
        // message, so get never returns null.
        return dagger.internal.Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<Context> create(PingModule module) {
        return new ContextFactory(module);
    }
}
