package com.zalmenia.cglrbkyrk.ping.di.module;

import com.google.gson.Gson;

/**
 * Supplies Gson from PingModule. get() and createGson both ask the module, which builds a new Gson
 * each time.
 */
public final class GsonFactory implements dagger.internal.Factory<Gson> {
    private final PingModule module;

    public GsonFactory(PingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Gson get() {
        return createGson();
    }

    public Gson createGson() {
        return dagger.internal.Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<Gson> create(PingModule module) {
        return new GsonFactory(module);
    }
}
